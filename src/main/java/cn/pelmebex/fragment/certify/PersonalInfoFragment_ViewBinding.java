/*
 * Assigns each bound field of the fragment to the view with its id in the inflated layout, and
 * clears those fields on unbind. findRequiredViewAsType fails if an id is missing or the view is
 * of another type, and the quoted field name appears in that error.
 */
package cn.pelmebex.fragment.certify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.mango.widget.SpanButton;

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private PersonalInfoFragment target;

  public PersonalInfoFragment_ViewBinding(PersonalInfoFragment target, View source) {
    this.target = target;

    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'mNameEt'", EditText.class);
    target.mKTPNoEt = Utils.findRequiredViewAsType(source, R.id.ed_ktp, "field 'mKTPNoEt'", EditText.class);
    // The gender control is bound as an EditText to match its field type, though the fragment
    // handles it as a clickable choice.
    target.mGenderBtn = Utils.findRequiredViewAsType(source, R.id.ed_gender, "field 'mGenderBtn'", EditText.class);
    target.mEducationBtn = Utils.findRequiredViewAsType(source, R.id.spbtn_education, "field 'mEducationBtn'", SpanButton.class);
    target.mMaritalBtn = Utils.findRequiredViewAsType(source, R.id.spbtn_marital_status, "field 'mMaritalBtn'", SpanButton.class);
    target.mChildrenCountBtn = Utils.findRequiredViewAsType(source, R.id.spbtn_children, "field 'mChildrenCountBtn'", SpanButton.class);
    target.mRegionBtn = Utils.findRequiredViewAsType(source, R.id.spbtn_region, "field 'mRegionBtn'", SpanButton.class);
    target.mAddressEt = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'mAddressEt'", EditText.class);
    target.mLiveTimeBtn = Utils.findRequiredViewAsType(source, R.id.spbtn_end_step1, "field 'mLiveTimeBtn'", SpanButton.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.btn_end_step1, "field 'mSubmitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    PersonalInfoFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the fragment with no references into the old view tree.
    target.mNameEt = null;
    target.mKTPNoEt = null;
    target.mGenderBtn = null;
    target.mEducationBtn = null;
    target.mMaritalBtn = null;
    target.mChildrenCountBtn = null;
    target.mRegionBtn = null;
    target.mAddressEt = null;
    target.mLiveTimeBtn = null;
    target.mSubmitBtn = null;
  }
}
