/*
 * Connects the fragment's nine view fields to views found by id in a given root view, and clears
 * them again on unbind. Each bound field stays null until this constructor assigns it, so the
 * constructor must run before the fragment uses those fields. unbind may be called only once: it
 * drops its fragment reference first, so a second call finds none and throws.
 */
package cn.pelmebex.fragment.certify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelmebex.R;

import tech.mango.widget.SpanButton;

public class IdentityInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is what marks the bindings as
     * already cleared.
     */
    private IdentityInfoFragment target;

    public IdentityInfoFragment_ViewBinding(IdentityInfoFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing from source or the view is not
        // of the given class. The quoted field name appears in that error text.
        target.mFirstNameEt = Utils.findRequiredViewAsType(source, R.id.ktp_first_name, "field 'mFirstNameEt'", EditText.class);
        target.mMiddleNameEt = Utils.findRequiredViewAsType(source, R.id.ktp_middle_name, "field 'mMiddleNameEt'", EditText.class);
        target.mLastNameEt = Utils.findRequiredViewAsType(source, R.id.ktp_last_name, "field 'mLastNameEt'", EditText.class);
        target.mKTPNoEt = Utils.findRequiredViewAsType(source, R.id.ktp_no, "field 'mKTPNoEt'", EditText.class);
        target.mKtpBtn = Utils.findRequiredViewAsType(source, R.id.ktp_photo_btn, "field 'mKtpBtn'", ImageButton.class);
        target.mGenderBtn = Utils.findRequiredViewAsType(source, R.id.personal_info_sex_btn, "field 'mGenderBtn'", SpanButton.class);
        target.mCredentialTypeBtn = Utils.findRequiredViewAsType(source, R.id.personal_info_certificate_type_btn, "field 'mCredentialTypeBtn'", SpanButton.class);
        target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
        target.mBirthdayBtn = Utils.findRequiredViewAsType(source, R.id.personal_info_birthday_btn, "field 'mBirthdayBtn'", SpanButton.class);
    }

    @Override
    public void unbind() {
        IdentityInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a repeated call stops at the check above.
        this.target = null;

        target.mFirstNameEt = null;
        target.mMiddleNameEt = null;
        target.mLastNameEt = null;
        target.mKTPNoEt = null;
        target.mKtpBtn = null;
        target.mGenderBtn = null;
        target.mCredentialTypeBtn = null;
        target.mSubmitBtn = null;
        target.mBirthdayBtn = null;
    }
}
