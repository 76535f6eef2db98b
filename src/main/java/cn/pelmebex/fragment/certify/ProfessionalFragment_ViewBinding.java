/*
 * Connects the fragment's view fields to the views in its inflated layout and clears them again.
 * The constructor looks up each id under source, requiring the view to exist and to have the
 * expected type, and assigns it to the matching field on target. unbind nulls every one of those
 * fields and the stored target, which makes the binding usable only once.
 */
package cn.pelmebex.fragment.certify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.mango.widget.SpanButton;

public class ProfessionalFragment_ViewBinding implements Unbinder {
    private ProfessionalFragment target;

    public ProfessionalFragment_ViewBinding(ProfessionalFragment target, View source) {
        this.target = target;

        target.mJobTypeBtn = Utils.findRequiredViewAsType(source, R.id.lifes_jobtype_btn, "field 'mJobTypeBtn'", SpanButton.class);
        target.mIncomeBtn = Utils.findRequiredViewAsType(source, R.id.lifes_income_btn, "field 'mIncomeBtn'", SpanButton.class);
        target.mCompanyNameEt = Utils.findRequiredViewAsType(source, R.id.et_companyname, "field 'mCompanyNameEt'", EditText.class);
        target.mRegionBtn = Utils.findRequiredViewAsType(source, R.id.lifes_region_btn, "field 'mRegionBtn'", SpanButton.class);
        target.mCompanyAddressEt = Utils.findRequiredViewAsType(source, R.id.et_companyaddress, "field 'mCompanyAddressEt'", EditText.class);
        target.mCompanyTelEt = Utils.findRequiredViewAsType(source, R.id.et_company_tel, "field 'mCompanyTelEt'", EditText.class);
        target.mWorkIDBtn = Utils.findRequiredViewAsType(source, R.id.lifes_workid_btn, "field 'mWorkIDBtn'", ImageButton.class);
        target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mSubmitBtn'", Button.class);
        target.mTvRegion = Utils.findRequiredViewAsType(source , R.id.tv_region, "field 'mTvRegion'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfessionalFragment target = this.target;
        // A second call finds target already null and throws, so unbind must run at most once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the check above catches any later call even though the fields are
        // still being reset below.
        this.target = null;

        target.mJobTypeBtn = null;
        target.mIncomeBtn = null;
        target.mCompanyNameEt = null;
        target.mRegionBtn = null;
        target.mCompanyAddressEt = null;
        target.mCompanyTelEt = null;
        target.mWorkIDBtn = null;
        target.mSubmitBtn = null;
        target.mTvRegion = null;
    }
}
