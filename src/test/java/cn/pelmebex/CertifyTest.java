/*
 * Walks a logged-in user through the certification screens: the overview that unlocks steps,
 * identity with the KTP photo and ID-number checks, personal info, contacts picked from the phone,
 * professional info and account channels. Each test logs in through AppTest, opens a step with
 * CertifyProgressActivity.start and next, and fills in views by id. It then checks both what the
 * screen shows (dialogs, toasts, the fragment in R.id.lyt_content) and what the server stored,
 * read back through api. Server state is often posted directly with api before a screen opens so
 * that the screen loads it. Closing a step and opening it again shows what was persisted. The
 * Contacts provider answers the contact picker's result URIs with fixed rows.
 */
package cn.pelmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelmebex.activity.CertifyActiviy;
import cn.pelmebex.activity.CertifyProgressActivity;
import cn.pelmebex.activity.CertifyProgressActivity.CertifyType;
import cn.pelmebex.activity.MainActivity;
import cn.pelmebex.fragment.certify.ContactInfoFragment;
import cn.pelmebex.fragment.certify.PersonalInfoFragment;
import cn.pelmebex.fragment.certify.ProfessionalFragment;

import tech.mango.mvp.ui.activity.RegionActivity;
import tech.mango.mvp.ui.activity.TakePhotoActivity;
import tech.mango.utils.UserManager;
import tech.mango.widget.SpanButton;

public class CertifyTest extends AppTest {
    /**
     * Every test logs in with this number against a fresh server.
     */
    private static final String PHONE = "09176660001";
    /**
     * A complete personal record in the server's field names and codes. Tests post it to skip the
     * earlier steps. fullName is upper case with '·' between the names, which is what lets
     * replace("Ana", "") blank only firstName.
     */
    private static final String PERSONAL = "{\"fullName\":\"ANA·CRUZ\",\"firstName\":\"Ana\",\"lastName\":\"Cruz\","
            + "\"credentialType\":\"UMID\",\"credentialNo\":\"123456789012\",\"gender\":\"FEMALE\","
            + "\"birthday\":\"1990-05-17\",\"lastEducation\":\"College\",\"maritalStatus\":\"SINGLE\","
            + "\"childrenNumber\":\"ZERO\",\"province\":\"Metro Manila\",\"address\":\"12 Rizal St\","
            + "\"residenceDuration\":\"ONE_TO_3_YEARS\"}";

    private MainActivity loggedIn() {
        MainActivity main = launch();
        login(main, PHONE);
        // Granted after login so that the photo and contact flows find both permissions already
        // held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        return main;
    }

    private CertifyProgressActivity step(MainActivity main, CertifyType type) {
        CertifyProgressActivity.start(main, type);
        // next asserts that the started screen is a CertifyProgressActivity and creates it with
        // the intent carrying the type.
        return next(main, CertifyProgressActivity.class);
    }

    private static Fragment top(CertifyProgressActivity step) {
        // The fragment currently in the content container, which shows which step the screen has
        // moved on to.
        return step.getSupportFragmentManager().findFragmentById(R.id.lyt_content);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * A SpanButton's text is read through its own getText, and every other view is treated as a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        Object view = activity.findViewById(id);
        return (view instanceof SpanButton ? ((SpanButton) view).getText() : ((TextView) view).getText()).toString();
    }

    /** Shows the message, then closes it. */
    private static void showsMessage(String message) {
        // Fails if no dialog shows the message. The positive button closes it.
        press(dialogWith(message), DialogInterface.BUTTON_POSITIVE);
    }

    /** Takes a photo through TakePhotoActivity from the photo button buttonId. */
    private void takePhoto(CertifyProgressActivity step, int buttonId) {
        // The photo button opens a chooser dialog holding R.id.take_photo. The TakePhotoActivity
        // that starts is answered by the system camera, and its result is then handed back to the
        // step.
        tap(step, buttonId);
        dialogWith(step.getString(R.string.take_photo)).findViewById(R.id.take_photo).performClick();
        settle();
        TakePhotoActivity camera = next(step, TakePhotoActivity.class);
        answerCamera(camera);
        finish(step, camera);
    }

    /** Picks the first region at each level. */
    private void pickRegion(CertifyProgressActivity step, int buttonId) {
        tap(step, buttonId);
        RegionActivity regions = next(step, RegionActivity.class);
        // Four levels, taking the first row at each. The lookup is repeated every time because
        // each pick is expected to bring the next level into region_content. The first rows give
        // "Metro Manila Quezon City Diliman Teachers Village".
        for (int level = 0; level < 4; level++) {
            clickItem(regions.getSupportFragmentManager().findFragmentById(R.id.region_content)
                    .getView().findViewById(R.id.region_rv), 0);
        }
        finish(step, regions);
    }

    @Test
    public void theOverviewUnlocksEachStepAfterTheOneBefore() {
        MainActivity main = loggedIn();
        main.findViewById(R.id.mApplyByFaceTv).performClick();
        CertifyActiviy overview = next(main, CertifyActiviy.class);
        int[] entries = {R.id.lyt_certify_1, R.id.lyt_certify_2, R.id.lyt_certify_3, R.id.lyt_certify_4, R.id.lyt_certify_5};
        // At the start only the second entry is clickable. Each later round posts one step's data
        // straight to the server, then opens a step from the overview and closes it before
        // checking again.
        assertUnlocked(overview, entries, false, true, false, false, false);
        api("file/upload?fileType=KTP_PHOTO", "photo");
        api("user/personal/submit", PERSONAL);
        tap(overview, R.id.lyt_certify_2);
        close(next(overview, CertifyProgressActivity.class));
        // After the photo and personal data, entries 1 and 4 unlock. The contact data then unlocks
        // entry 3, and the employment data unlocks entry 5, so the entry numbers do not follow the
        // order of the steps.
        assertUnlocked(overview, entries, true, true, false, true, false);
        api("user/contact/submit", "{\"parentName\":\"Maria\",\"parentMobile\":\"0917\",\"friendName\":\"Jose\",\"friendMobile\":\"0918\"}");
        tap(overview, R.id.lyt_certify_4);
        close(next(overview, CertifyProgressActivity.class));
        assertUnlocked(overview, entries, true, true, true, true, false);
        api("user/employment/submit", "{\"profession\":\"EMPLOYEE\",\"salary\":\"INCOME_2\"}");
        tap(overview, R.id.lyt_certify_3);
        close(next(overview, CertifyProgressActivity.class));
        assertUnlocked(overview, entries, true, true, true, true, true);
        tap(overview, R.id.lyt_certify_5);
        // The last entry opens the account step, which the "certigy_type" extra of its intent
        // shows.
        assertEquals(CertifyType.CERTIFY_ACCOUNT, next(overview, CertifyProgressActivity.class)
                .getIntent().getSerializableExtra("certigy_type"));
    }

    private static void assertUnlocked(Activity overview, int[] entries, boolean... unlocked) {
        for (int i = 0; i < entries.length; i++) {
            // Being clickable stands for being unlocked. The failure message names the entry
            // counting from 1.
            assertEquals("entry " + (i + 1), unlocked[i], overview.findViewById(entries[i]).isClickable());
        }
    }

    @Test
    public void identityTakesTheKtpPhotoAndOpensPersonalInfoWithTheValues() {
        CertifyProgressActivity step = step(loggedIn(), CertifyType.CERTIFY_IDENTITY);
        takePhoto(step, R.id.ktp_photo_btn);
        // The uploaded photo is checked on the server, not on the screen.
        assertTrue(api("user/files", "{}").toString().contains("KTP_PHOTO"));
        type(step, R.id.ktp_first_name, "Ana");
        type(step, R.id.ktp_last_name, "Cruz");
        type(step, R.id.ktp_no, "123456789012");
        tap(step, R.id.personal_info_certificate_type_btn);
        pick(ShadowDialog.getLatestDialog(), "UMID");
        tap(step, R.id.personal_info_sex_btn);
        pick(ShadowDialog.getLatestDialog(), "Female");
        tap(step, R.id.personal_info_birthday_btn);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on 1990. updateDate takes a zero-based month, so month 4 is May, and
        // the button then reads "1991-05-17".
        assertEquals(1990, birthday.getDatePicker().getYear());
        birthday.updateDate(1991, 4, 17);
        press(birthday, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1991-05-17", text(step, R.id.personal_info_birthday_btn));
        tap(step, R.id.submit_btn);
        assertEquals(PersonalInfoFragment.class, top(step).getClass());
        // The next fragment joins the typed first and last names with '·', giving "Ana·Cruz".
        assertEquals("Ana·Cruz", text(step, R.id.ed_name));
        assertEquals("Female", text(step, R.id.ed_gender));
        // Neither the ID number nor the surname may appear in the device log.
        assertFalse(logged("123456789012") || logged("Cruz"));
    }

    @Test
    public void identityChecksThePhotoTheFieldsThenTheNumberFormatOfEachType() {
        MainActivity main = loggedIn();
        CertifyProgressActivity step = step(main, CertifyType.CERTIFY_IDENTITY);
        // With no photo uploaded, the photo hint comes first, before any field check.
        tap(step, R.id.submit_btn);
        showsMessage(step.getString(R.string.personal_info_hint_please_pick_ktp_photo));
        api("file/upload?fileType=KTP_PHOTO", "photo");
        // A stored record with a one-digit ID number and no gender. After the step is reopened,
        // the sex button is empty and the fields are still incomplete.
        api("user/personal/submit", "{\"fullName\":\"ANA·CRUZ\",\"credentialNo\":\"1\"}");
        close(step);
        step = step(main, CertifyType.CERTIFY_IDENTITY);
        assertEquals("", text(step, R.id.personal_info_sex_btn));
        type(step, R.id.ktp_first_name, "Ana");
        type(step, R.id.ktp_last_name, "Cruz");
        tap(step, R.id.submit_btn);
        showsMessage(step.getString(R.string.please_complete_data));
        tap(step, R.id.personal_info_sex_btn);
        pick(ShadowDialog.getLatestDialog(), "Male");
        String numberFormat = step.getString(R.string.please_enter_correct_format_kpt_no);
        String wordFormat = step.getString(R.string.please_enter_correct_format_passport_no);
        // Each row holds the type label, a number that must be rejected, a number that must be
        // accepted, and the expected message. For UMID, 11 digits are rejected and 12 accepted.
        // Passport uses the passport message, and Student ID rejects the hyphen.
        String[][] cases = {{"UMID", "12345678901", "123456789012", numberFormat},
                {"TIN", "1234567890", "12345678901234", numberFormat},
                {"SSS", "123456789", "1234567890", numberFormat},
                {"Driver's license", "12345678901", "1234567890", numberFormat},
                {"Passport", "AB12345", "AB1234567", wordFormat},
                {"GSIS", "12345", "1234567", numberFormat},
                {"Student ID", "AB-1234", "AB12345", numberFormat},
                {"Others", "123456", "1234567", numberFormat}};
        for (String[] c : cases) {
            tap(step, R.id.personal_info_certificate_type_btn);
            pick(ShadowDialog.getLatestDialog(), c[0]);
            type(step, R.id.ktp_no, c[1]);
            tap(step, R.id.submit_btn);
            showsMessage(c[3]);
            type(step, R.id.ktp_no, c[2]);
            tap(step, R.id.submit_btn);
            assertEquals(c[0], PersonalInfoFragment.class, top(step).getClass());
            // Back returns from PersonalInfoFragment to the identity form, so the next case starts
            // there with the typed fields still filled in.
            step.onBackPressed();
            settle();
        }
    }

    @Test
    public void personalInfoSendsTheCodesRenamesTheUserAndOpensContact() {
        MainActivity main = loggedIn();
        // The replace is case-sensitive, so firstName becomes "" while fullName stays "ANA·CRUZ".
        api("user/personal/submit", PERSONAL.replace("Ana", ""));
        CertifyProgressActivity step = step(main, CertifyType.CERTIFY_PERSONAL_INFO);
        assertEquals("ANA·CRUZ", text(step, R.id.ed_name));
        // The stored code SINGLE is shown as the label "Single".
        assertEquals("Single", text(step, R.id.spbtn_marital_status));
        type(step, R.id.ed_address, "");
        tap(step, R.id.btn_end_step1);
        // An empty address stops the submit with a toast, and the server still holds the old
        // address.
        assertEquals(step.getString(R.string.toast_text_incomplete_data), ShadowToast.getTextOfLatestToast());
        assertTrue(api("user/personal", "{}").toString().contains("12 Rizal St"));
        type(step, R.id.ed_name, "ANA·MARIA·CRUZ");
        type(step, R.id.ed_address, "7 Mabini St");
        tap(step, R.id.spbtn_education);
        pick(ShadowDialog.getLatestDialog(), "Postgraduate");
        tap(step, R.id.spbtn_marital_status);
        pick(ShadowDialog.getLatestDialog(), "Married");
        tap(step, R.id.spbtn_children);
        pick(ShadowDialog.getLatestDialog(), "2");
        tap(step, R.id.spbtn_end_step1);
        pick(ShadowDialog.getLatestDialog(), "More than 3 years");
        pickRegion(step, R.id.spbtn_region);
        assertEquals("Metro Manila Quezon City Diliman Teachers Village", text(step, R.id.spbtn_region));
        tap(step, R.id.btn_end_step1);
        assertEquals(ContactInfoFragment.class, top(step).getClass());
        String saved = api("user/personal", "{}").toString();
        // The labels are sent as codes: "Married" becomes MARRIED, "2" becomes TWO and "More than
        // 3 years" becomes MORE_THAN_3_YEARS. The gender, the blank firstName and the lastName are
        // kept from the stored record even though the full name was edited.
        assertTrue(saved, saved.contains("\"maritalStatus\":\"MARRIED\"") && saved.contains("\"childrenNumber\":\"TWO\"")
                && saved.contains("\"residenceDuration\":\"MORE_THAN_3_YEARS\"") && saved.contains("\"gender\":\"FEMALE\"")
                && saved.contains("\"district\":\"Diliman\"") && saved.contains("Postgraduate")
                && saved.contains("\"firstName\":\"\",") && saved.contains("\"lastName\":\"Cruz\""));
        // The local user's name follows the submitted full name.
        assertEquals("ANA·MARIA·CRUZ", UserManager.getInstance().getUser().getName());
        assertFalse(logged("CRUZ"));
    }

    @Test
    public void personalInfoIsSentWhenItsSavedCopyCouldNotLoad() {
        MainActivity main = loggedIn();
        // Down only while the step opens, so loading the saved copy fails and the form stays
        // empty.
        server.stop();
        CertifyProgressActivity step = step(main, CertifyType.CERTIFY_PERSONAL_INFO);
        server.start(8090);
        type(step, R.id.ed_name, "ANA·CRUZ");
        type(step, R.id.ed_ktp, "123456789012");
        type(step, R.id.ed_gender, "Female");
        type(step, R.id.ed_address, "7 Mabini St");
        int[] options = {R.id.spbtn_education, R.id.spbtn_marital_status, R.id.spbtn_children, R.id.spbtn_end_step1};
        String[] labels = {"College", "Single", "None", "1 to 3 years"};
        for (int i = 0; i < options.length; i++) {
            ((SpanButton) step.findViewById(options[i])).setText(labels[i]);
        }
        pickRegion(step, R.id.spbtn_region);
        tap(step, R.id.btn_end_step1);
        assertEquals(ContactInfoFragment.class, top(step).getClass());
        // The submit still reaches the server, and the city comes from the picked region.
        assertTrue(api("user/personal", "{}").toString().contains("\"city\":\"Quezon City\""));
    }

    /** The phone's contacts: 1 and 2 share a number, 3 has another. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever projection the caller asks for, while each row has exactly
            // two values (name, number). addRow throws if the projection does not have two
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            String[][] rows = {{"Maria Santos", "0917 111 2222"}, {"Jose Reyes", "09171112222"}, {"Jose Reyes", "0918 333 4444"}};
            // The last path segment is a row number counting from 1, so ".../data/3" gives "Jose
            // Reyes", "0918 333 4444". Rows 1 and 2 have the same number written differently, and
            // rows 2 and 3 have the same name.
            cursor.addRow(rows[Integer.parseInt(uri.getLastPathSegment()) - 1]);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up. The rows are built on every query.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The picker's result points into the "com.android.contacts" authority, which
     * setupContentProvider maps to Contacts.
     */
    private void pickContact(CertifyProgressActivity step, int buttonId, int contact) {
        tap(step, buttonId);
        ShadowActivity.IntentForResult picker = shadowOf(step).getNextStartedActivityForResult();
        shadowOf(step).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(step).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/" + contact)));
        settle();
    }

    @Test
    public void contactIsPrefilledPickedFromThePhoneAndSubmitted() {
        // Registered before login so that every contact query in the test reaches Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        MainActivity main = loggedIn();
        // Stored contacts that the step must prefill when it opens.
        api("user/contact/submit", "{\"parentName\":\"Old\",\"parentMobile\":\"0917\",\"friendName\":\"Jose Reyes\",\"friendMobile\":\"0918 333 4444\"}");
        CertifyProgressActivity step = step(main, CertifyType.CERTIFY_CONTACT);
        assertEquals("Old", text(step, R.id.parent_name_et));
        // R.id.parent_img fills the parent, and R.id.right_image_view1 fills the friend.
        pickContact(step, R.id.parent_img, 1);
        assertEquals("Maria Santos", text(step, R.id.parent_name_et));
        type(step, R.id.friend_tel_et, "");
        tap(step, R.id.next_btn);
        // An emptied friend number stops the submit with a toast.
        assertEquals(step.getString(R.string.certify_incomplete_info), ShadowToast.getTextOfLatestToast());
        pickContact(step, R.id.right_image_view1, 3);
        tap(step, R.id.next_btn);
        // A complete contact form moves on to ProfessionalFragment, and the server holds the
        // picked parent.
        assertEquals(ProfessionalFragment.class, top(step).getClass());
        assertTrue(api("user/contact", "{}").toString().contains("\"parentName\":\"Maria Santos\""));
    }

    @Test
    public void aContactWithTheOtherOnesNameOrNumberIsRefused() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        CertifyProgressActivity step = step(loggedIn(), CertifyType.CERTIFY_CONTACT);
        pickContact(step, R.id.parent_img, 1);
        pickContact(step, R.id.right_image_view1, 2);
        // Row 2 gives the friend the parent's number with different spacing, so it is refused and
        // the friend's name stays empty.
        showsMessage(step.getString(R.string.same_tel));
        assertEquals("", text(step, R.id.friend_name_et));
        pickContact(step, R.id.right_image_view1, 3);
        pickContact(step, R.id.parent_img, 3);
        // Picking the friend's contact as the parent is refused, and the parent keeps Maria
        // Santos.
        showsMessage(step.getString(R.string.same_friend));
        assertEquals("Maria Santos", text(step, R.id.parent_name_et));
    }

    @Test
    public void professionalNeedsItsFieldsAndTheWorkCardThenSendsThem() {
        CertifyProgressActivity step = step(loggedIn(), CertifyType.CERTIFY_PROFESSIONAL);
        // The region label must not show "null" before a region is picked.
        assertFalse(text(step, R.id.tv_region).contains("null"));
        tap(step, R.id.btn_ok);
        assertEquals(step.getString(R.string.please_fill_required), ShadowToast.getTextOfLatestToast());
        tap(step, R.id.lifes_jobtype_btn);
        pick(ShadowDialog.getLatestDialog(), "Self-employed");
        tap(step, R.id.lifes_income_btn);
        pick(ShadowDialog.getLatestDialog(), "Above ₱30,000");
        type(step, R.id.et_companyname, "Cruz Bakery");
        type(step, R.id.et_company_tel, "028123456");
        type(step, R.id.et_companyaddress, "3 Luna St");
        pickRegion(step, R.id.lifes_region_btn);
        tap(step, R.id.btn_ok);
        // With every field filled in, the work-card photo is still required.
        showsMessage(step.getString(R.string.please_take_work_card_photo));
        takePhoto(step, R.id.lifes_workid_btn);
        tap(step, R.id.btn_ok);
        assertTrue(step.isFinishing());
        String saved = api("user/employment", "{}").toString();
        // "Self-employed" is sent as SELF_EMPLOYED and "Above ₱30,000" as INCOME_3. The city comes
        // from the picked region, and the photo is stored as a link under "api/file/".
        assertTrue(saved, saved.contains("\"profession\":\"SELF_EMPLOYED\"") && saved.contains("\"salary\":\"INCOME_3\"")
                && saved.contains("\"companyCity\":\"Quezon City\"") && saved.contains("api/file/"));
    }

    @Test
    public void accountChannelsAreAuthorisedThroughTheChannelsOwnScreen() {
        MainActivity main = loggedIn();
        CertifyProgressActivity step = step(main, CertifyType.CERTIFY_ACCOUNT);
        tap(step, R.id.facebook_item);
        // Without personal data on the server, a channel fails with certify_failure.
        showsMessage(step.getString(R.string.certify_failure));
        close(step);
        api("user/personal/submit", PERSONAL);
        step = step(main, CertifyType.CERTIFY_ACCOUNT);
        tap(step, R.id.gojek_item);
        // After the personal data is posted, a channel asks for confirmation in a dialog showing
        // the full name. Accepting selects the channel's icon.
        press(dialogWith("ANA·CRUZ"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(step.findViewById(R.id.gojek_img).isSelected());
        tap(step, R.id.tokopedia_item);
        press(dialogWith("ANA·CRUZ"), DialogInterface.BUTTON_NEGATIVE);
        // Declining ends with submit_failure, and the icon stays unselected.
        showsMessage(step.getString(R.string.submit_failure));
        assertFalse(step.findViewById(R.id.tokopedia_img).isSelected());
        close(step);
        step = step(main, CertifyType.CERTIFY_ACCOUNT);
        // Reopening the step shows only the channel that was accepted as authorised.
        assertTrue(step.findViewById(R.id.gojek_img).isSelected());
        assertFalse(step.findViewById(R.id.facebook_img).isSelected());
        // An authorised channel draws option_unchecked behind its icon and colours its name
        // colorPrimary. An unauthorised one has colour 0 behind its icon and text_primary for its
        // name.
        assertEquals(step.getColor(R.color.option_unchecked), behind(step, R.id.gojek_img));
        assertEquals(step.getColor(R.color.colorPrimary), nameColor(step, R.id.gojek_container));
        assertEquals(0, behind(step, R.id.facebook_img));
        assertEquals(step.getColor(R.color.text_primary), nameColor(step, R.id.facebook_container));
    }

    /** The colour drawn behind a channel's icon. */
    private static int behind(Activity step, int icon) {
        // Reads the drawable for the current state, which must be a ColorDrawable or the cast
        // fails.
        return ((ColorDrawable) step.findViewById(icon).getBackground().getCurrent()).getColor();
    }

    /** The colour of a channel's name, the first text of its column. */
    private static int nameColor(Activity step, int texts) {
        return ((TextView) ((ViewGroup) step.findViewById(texts)).getChildAt(0)).getCurrentTextColor();
    }
}
