/*
 * Builds the app's AlertDialogs from one builder factory: message, confirm, list, custom-layout
 * and permission dialogs, each returned created but not shown, while show and showMessage also
 * display. Button callbacks arrive through DialogInterface listeners or through the
 * ConfirmListener and CustomBinder interfaces defined here.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import cn.pelmebex.R;

/**
 * The app's dialogs, all AppCompat AlertDialogs. The create methods return the dialog unshown.
 */
public class DialogUtils {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static Dialog show(AlertDialog.Builder builder) {
        // AlertDialog.Builder.show creates the dialog and shows it in one step.
        return builder.show();
    }

    /** A message with one button; the button closes the dialog. */
    public static Dialog createMessageDialog(Context context, String title, String message, String button) {
        // The default listener only dismisses; AlertDialog buttons also dismiss the dialog on
        // their own after their listener runs.
        return createMessageDialog(context, title, message, button, (dialog, which) -> dialog.dismiss());
    }

    public static Dialog createMessageDialog(Context context, String title, String message, String button,
                                             DialogInterface.OnClickListener listener) {
        return createBuilder(context).setTitle(title).setMessage(message).setPositiveButton(button, listener).create();
    }

    /** A question: ok answers confirmed true, cancel answers false. */
    public static Dialog createConfirmDialog(Context context, String title, String message, String ok,
                                             String cancel, ConfirmListener listener) {
        // Both buttons go through the same listener, so one callback handles both answers. Closing
        // the dialog with back or a tap outside calls neither.
        return createBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> listener.onConfirm(dialog, true))
                .setNegativeButton(cancel, (dialog, which) -> listener.onConfirm(dialog, false))
                .create();
    }

    /** A list to pick one item from; which is the item's index. */
    public static Dialog createListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // A tap on an item reports that item's index in items as which, and the dialog closes.
        return createBuilder(context).setItems(items, listener).create();
    }

    /** A dialog showing layout; binder gets it with a holder over its view. */
    public static Dialog createCustomDialog(Activity activity, int layout, CustomBinder binder) {
        // Inflated without a parent, since the dialog built next hosts the view.
        View view = LayoutInflater.from(activity).inflate(layout, null);
        Dialog dialog = createBuilder(activity).setView(view).create();
        // binder runs before the dialog is shown, so it can set texts and wire buttons that
        // dismiss the dialog.
        binder.bind(dialog, new BaseViewHolder(view));
        return dialog;
    }

    public static void showMessage(Context context, String message) {
        // Shown at once, titled with the hint string and with an ok button that dismisses it.
        createMessageDialog(context, context.getString(R.string.hint), message, context.getString(R.string.ok)).show();
    }

    /** Asks the user to give the app a permission; confirmed is false for cancel. */
    public static Dialog createPermissionDialog(Activity activity, String content, ConfirmListener listener) {
        // Uses the permission_title string with ok and cancel buttons; the caller decides what
        // confirming leads to.
        return createConfirmDialog(activity, activity.getString(R.string.permission_title), content,
                activity.getString(R.string.ok), activity.getString(R.string.cancel), listener);
    }

    public interface ConfirmListener {
        /**
         * confirmed is true for the positive button and false for the negative one.
         */
        void onConfirm(DialogInterface dialog, boolean confirmed);
    }

    public interface CustomBinder {
        void bind(Dialog dialog, BaseViewHolder holder);
    }
}
