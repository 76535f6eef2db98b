/*
 * Builds and shows the home screen's popups from one dialog_message layout: an image, a text and
 * one button that dismisses the dialog and then runs an optional action. The approval, closed and
 * rejection popups set PersonalInfoHolder's message-shown flag before showing; the update popup
 * leaves the flag as it is.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelmebex.R;

import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.mvp.beans.UpdateBean;
import tech.mango.utils.PersonalInfoHolder;

/**
 * The popups of the home screen. The loan-status ones mark the message shown, so each new status
 * of the newest application shows its popup once.
 */
public class MessageHelper {

    /** The approval popup. */
    public static Dialog showImagePopup(Activity activity, int imageId) {
        PersonalInfoHolder.getInstance().setMessageShown(true);
        return show(activity, imageId, activity.getString(R.string.popup_approved), activity.getString(R.string.ok), null);
    }

    public static Dialog showLoanClosedPopup(Activity activity, int imageId, LatestLoanAppBean loanApp) {
        PersonalInfoHolder.getInstance().setMessageShown(true);
        // The application id is filled into the popup_closed format string.
        return show(activity, imageId, activity.getString(R.string.popup_closed, loanApp.getLoanAppId()),
                activity.getString(R.string.ok), null);
    }

    /** The rejection notice. */
    public static Dialog showImageNotice(Activity activity, int imageId) {
        PersonalInfoHolder.getInstance().setMessageShown(true);
        return show(activity, imageId, activity.getString(R.string.popup_rejected), activity.getString(R.string.ok), null);
    }

    /** Tells of a newer version; its button runs onUpdate. */
    public static Dialog showUpdatePopup(Activity activity, int imageId, UpdateBean update, View.OnClickListener onUpdate) {
        // The version name and the content go on two lines; e.g. name "2.0" and content "Fixes"
        // show as "2.0" above "Fixes".
        return show(activity, imageId, update.getVersionName() + "\n" + update.getContent(),
                activity.getString(R.string.update), onUpdate);
    }

    private static Dialog show(Activity activity, int imageId, String text, String button, View.OnClickListener onButton) {
        // Inflated without a parent, since the dialog built below hosts it.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_message, null);
        ((ImageView) view.findViewById(R.id.popup_image)).setImageResource(imageId);
        ((TextView) view.findViewById(R.id.popup_text)).setText(text);
        TextView buttonView = view.findViewById(R.id.popup_btn);
        buttonView.setText(button);
        Dialog dialog = DialogUtils.createBuilder(activity).setView(view).create();
        // Dismisses first, so the action runs with the popup already gone; with a null onButton
        // the button only closes it.
        buttonView.setOnClickListener(v -> {
            dialog.dismiss();
            if (onButton != null) {
                onButton.onClick(v);
            }
        });
        // Shown here, unlike the DialogUtils create methods, and returned so the caller can
        // dismiss it later.
        dialog.show();
        return dialog;
    }
}
