/*
 * Reads the name and number of a picked phone contact through the content resolver.
 */
package tech.mango.database;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Reads the phone's contacts.
 */
public class DataBaseHelper {

    /** The {name, number} of the picked phone contact, or null when it cannot be read. */
    public static String[] readContact(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor on every path. Only the first row is read, with
        // columns in projection order: name first, then number.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new String[]{cursor.getString(0), cursor.getString(1)};
        }
    }
}
