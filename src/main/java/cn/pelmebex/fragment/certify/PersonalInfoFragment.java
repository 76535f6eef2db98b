/*
 * Loads the user's saved personal record from the server and fills the form from it or from the
 * identity values passed in as arguments. The user picks options from list dialogs and a region
 * screen, then the form is written back into the same record and submitted. Every request goes
 * through the presenter under an action key, and onHttpSuccess handles each response by that key.
 * On a successful submit the stored user's name is updated and the contact-info step opens.
 */
package cn.pelmebex.fragment.certify;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import tech.mango.base.BaseFragment;
import tech.mango.mvp.beans.PersonalInfoServerBean;
import tech.mango.mvp.beans.SysDictBean;
import tech.mango.mvp.beans.UserBean;
import tech.mango.mvp.ui.activity.RegionActivity;
import tech.mango.mvp.ui.fragment.RegionFragment;
import tech.mango.utils.UserManager;
import tech.mango.utils.UpperCaseTransformation;
import tech.mango.widget.SpanButton;
import tech.mango.widget.TopBar;

import unnamed.AccountPresenter;
import unnamed.ClickListener;
import unnamed.ClickUtils;
import unnamed.DialogUtils;
import unnamed.GenderOptions;

public class PersonalInfoFragment extends BaseFragment {

    @BindView(R.id.ed_name)
    EditText mNameEt;
    @BindView(R.id.ed_ktp)
    EditText mKTPNoEt;
    @BindView(R.id.ed_gender)
    EditText mGenderBtn;
    @BindView(R.id.spbtn_education)
    SpanButton mEducationBtn;
    @BindView(R.id.spbtn_marital_status)
    SpanButton mMaritalBtn;
    @BindView(R.id.spbtn_children)
    SpanButton mChildrenCountBtn;
    @BindView(R.id.spbtn_region)
    SpanButton mRegionBtn;
    @BindView(R.id.ed_address)
    EditText mAddressEt;
    @BindView(R.id.spbtn_end_step1)
    SpanButton mLiveTimeBtn;
    @BindView(R.id.btn_end_step1)
    Button mSubmitBtn;
    /**
     * Shared by the load response, the region callback and submit; the load response swaps in a
     * new object, so a region chosen before that response arrives is not kept.
     */
    private PersonalInfoServerBean personalInfo = new PersonalInfoServerBean();

    /**
     * Stores each identity value under a string key that submitPersonalInfo and onHttpSuccess read
     * back. Any value may be null or empty, and empty names, credential type or birthday make
     * submit fall back to the loaded record.
     */
    public static PersonalInfoFragment newInstance(String id_number,
                                                   String gender,  String firstName,
                                                   String middleName, String lastName,String credentialType,
                                                   String birthday, String useMiddle) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("firstName", firstName);
        bundle.putString("middleName", middleName);
        bundle.putString("lastName", lastName);
        bundle.putString("id_number", id_number);
        bundle.putString("gender", gender);
        bundle.putString("credentialType", credentialType);
        bundle.putString("birthday", birthday);
        bundle.putString("useMiddle", useMiddle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 提交认证
     */
    public void submitPersonalInfo() {
        Log.i(TAG, "submitPersonalInfo: " + getArguments().getString("credentialType"));
        // The name field is not part of this check; for SpanButtons the inner content view is
        // checked, which is where showOptionDialog writes the choice.
        View[] needCheckEmptyViews = new View[]{mKTPNoEt, mGenderBtn, mEducationBtn.getCotentView(),
                mMaritalBtn.getCotentView(), mChildrenCountBtn.getCotentView(),
                mRegionBtn.getCotentView(), mAddressEt,
                mLiveTimeBtn.getCotentView()};

        // If any listed view is empty, a toast is shown and nothing is sent.
        if (ClickUtils.isAnyEmpty(needCheckEmptyViews)) {
            ClickUtils.showToast(getActivity(), getString(R.string.toast_text_incomplete_data));
            return;
        }
        // personalInfo is empty until the "action_personalInfo" response replaces it with the
        // saved copy. Submitting writes into that object, keeping fields such as province and city
        // that were set elsewhere.
        personalInfo.setFullName(mNameEt.getText().toString());
        //persona中证件姓名为空,则取后台approve信息
        personalInfo.setFirstName(TextUtils.isEmpty(getArguments().getString("firstName")) ? personalInfo.getFirstName() : getArguments().getString("firstName"));
        // useMiddle "0" forces an empty middle name; otherwise the argument is used, or "" when it
        // is empty, with no fallback to the record. After the load swaps the arguments, useMiddle
        // is gone and middleName holds the server value, so with server middle "DEWI" this sends
        // "DEWI".
        personalInfo.setMiddleName("0".equals(getArguments().get("useMiddle")) ? "" : TextUtils.isEmpty(getArguments().getString("middleName")) ? "" : getArguments().getString("middleName"));
        personalInfo.setLastName(TextUtils.isEmpty(getArguments().getString("lastName")) ? personalInfo.getLastName() : getArguments().getString("lastName"));
        personalInfo.setCredentialNo(mKTPNoEt.getText().toString());
        // Credential type and birthday have no form field, so they come only from the arguments or
        // the loaded record.
        personalInfo.setCredentialType(TextUtils.isEmpty(getArguments().getString("credentialType")) ? personalInfo.getCredentialType() : getArguments().getString("credentialType"));
        personalInfo.setBirthday(TextUtils.isEmpty(getArguments().getString("birthday")) ? personalInfo.getBirthday() : getArguments().getString("birthday"));
        // GenderOptions turns displayed labels back into codes here; the load path uses its
        // matching label methods for marital, children and residence, so a label shown on load
        // maps back to the same code.
        personalInfo.setGender(GenderOptions.genderCode(getActivity(), mGenderBtn.getText().toString()));
        // Education is sent as the displayed text, the dictionary value picked in the dialog, with
        // no code conversion.
        personalInfo.setLastEducation(mEducationBtn.getText().toString());
        personalInfo.setMaritalStatus(GenderOptions.maritalCode(getActivity(), mMaritalBtn.getText().toString()));
        personalInfo.setChildrenNumber(GenderOptions.childrenCode(getActivity(), mChildrenCountBtn.getText().toString()));
        personalInfo.setAddress(mAddressEt.getText().toString());
        personalInfo.setResidenceDuration(GenderOptions.residenceCode(getActivity(), mLiveTimeBtn.getText().toString()));
        //提交个人认证信息
        getPresenter(AccountPresenter.class).submit("action_submitInfo", personalInfo);
    }

    @Override
    public void initView(ViewGroup view) {
        // A transformation method changes only the displayed text, so getText still returns the
        // typed case and submit sends that.
        mNameEt.setTransformationMethod(new UpperCaseTransformation());
        //请求个人认证信息
        getPresenter(AccountPresenter.class).requestPersonalInfo("action_personalInfo");

        // One listener serves every view listed at the end of the call and dispatches on the
        // clicked view's id.
        ClickUtils.bindClicks(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                switch (view.getId()) {
                    case R.id.spbtn_education:
                        // Education options come from the server; the dialog opens only when the
                        // "action_education" response reaches onHttpSuccess.
                        getPresenter(AccountPresenter.class).requestOptions("action_education");
                        return;
                    case R.id.spbtn_marital_status:
                        // Marital, children and residence options are fixed lists from
                        // GenderOptions and open at once.
                        String[] maritals = GenderOptions.maritalOptions(getContext()).getLabels();
                        showOptionDialog(mMaritalBtn.getCotentView(), maritals);
                        break;
                    case R.id.spbtn_children:
                        String[] children = GenderOptions.childrenOptions(getContext()).getLabels();
                        showOptionDialog(mChildrenCountBtn.getCotentView(), children);
                        break;
                    case R.id.spbtn_end_step1:
                        String[] residenceTimes = GenderOptions.residenceOptions(getContext()).getLabels();
                        showOptionDialog(mLiveTimeBtn.getCotentView(), residenceTimes);
                        break;
                    case R.id.spbtn_region:
                        // A non-null result carries a RegionInfo; the button shows its toString
                        // while each null part is stored in the record as "".
                        RegionActivity.startForResult(getActivity(), 0, (requestCode, resultCode, data) -> {
                            if (data != null) {
                                RegionFragment.RegionInfo regionInfo = (RegionFragment.RegionInfo) data.getSerializableExtra("region_info");
                                mRegionBtn.setText(regionInfo.toString());
                                personalInfo.setProvince((regionInfo.province == null ? "" : regionInfo.province));
                                personalInfo.setCity((regionInfo.city == null ? "" : regionInfo.city));
                                personalInfo.setDistrict((regionInfo.district == null ? "" : regionInfo.district));
                                personalInfo.setArea((regionInfo.area == null ? "" : regionInfo.area));
                            }
                        });
                        break;
                    case R.id.btn_end_step1:
                        submitPersonalInfo();
                        break;
                    default:
                        break;
                }
            }
        }, mSubmitBtn, mEducationBtn, mGenderBtn, mMaritalBtn, mChildrenCountBtn, mRegionBtn, mLiveTimeBtn);
    }

    /**
     * Shows a list dialog and writes the tapped entry into tv; which is the index into available.
     * A null view, a null array or an empty array shows nothing.
     */
    public void showOptionDialog(TextView tv, String[] available) {
        if (tv == null || available == null || available.length <= 0)
            return;
        DialogUtils.createListDialog(getActivity(),
                available,
                (dialog, which) -> {
                    tv.setText(available[which]);
                    dialog.dismiss();
                }).show();
    }

    @Override
    protected void initTopBar(TopBar topBar) {
        super.initTopBar(topBar);
        topBar.getTitleBar().setTitle(R.string.title_personal_data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_info;
    }

    @Override
    public boolean needsTopBar() {
        return true;
    }

    @Override
    public boolean keepsAliveOnPause() {
        return true;
    }


    @Override
    public void onHttpError(String requestKey, String errorMsg) {
        // Any failed request, whatever its key, shows the same dialog with the server's message;
        // the form and record stay as they were.
        DialogUtils.createMessageDialog(getContext(),
                getString(R.string.error_approve_failed_title),
                errorMsg,
                getString(R.string.text_btn_ok))
                .show();
    }

    @Override
    public void onHttpSuccess(String requestKey, Object data) {
        switch (requestKey) {
            case "action_personalInfo": //个人认证信息
                personalInfo = (PersonalInfoServerBean) data;
                // A null response becomes an empty record, so the getters below and the fallbacks
                // in submit read nulls instead of failing.
                if (personalInfo == null) personalInfo = new PersonalInfoServerBean();
                // Server data fills name, credential number and gender only when all four of these
                // arguments are empty. The server's names then replace the argument names, and the
                // middle-name flag that told of them, so the fallbacks in submitPersonalInfo read
                // them; credential type and birthday stay.
                if (TextUtils.isEmpty(getArguments().getString("firstName")) && TextUtils.isEmpty(getArguments().getString("lastName")) && TextUtils.isEmpty(getArguments().getString("id_number")) && TextUtils.isEmpty(getArguments().getString("gender"))) {
                    mNameEt.setText(personalInfo.getFullName());
                    mKTPNoEt.setText(personalInfo.getCredentialNo());
                    // Only the codes "MALE" and "FEMALE" map to labels; any other value, null
                    // included, leaves the gender field empty.
                    mGenderBtn.setText("MALE".equals(personalInfo.getGender()) ? getResources().getString(R.string.gender_male) : "FEMALE".equals(personalInfo.getGender()) ? getResources().getString(R.string.gender_female) : "");
                    // Copying the arguments keeps the other keys such as credentialType and
                    // birthday while the name keys are replaced.
                    Bundle extras = new Bundle(getArguments());
                    extras.remove("useMiddle");
                    extras.putString("firstName", personalInfo.getFirstName());
                    extras.putString("middleName", personalInfo.getMiddleName());
                    extras.putString("lastName", personalInfo.getLastName());
                    setArguments(extras);
                } else {
                    // Builds first·middle·last, or first·last without a middle name; first "ADI",
                    // middle "", last "PUTRA" shows "ADI·PUTRA".
                    String middle = TextUtils.isEmpty(getArguments().getString("middleName"))? "" : getArguments().getString("middleName")+"·";
                    mNameEt.setText(getArguments().getString("firstName") + "·" +middle+ getArguments().getString("lastName"));
                    mKTPNoEt.setText(getArguments().getString("id_number"));
                    // The gender argument is shown as given, not mapped from MALE or FEMALE, and
                    // submit passes this text to genderCode.
                    mGenderBtn.setText(getArguments().getString("gender"));
                }
                // These fields come from the loaded record in both branches above.
                mEducationBtn.setText(personalInfo.getLastEducation());
                mMaritalBtn.setText(GenderOptions.maritalLabel(getActivity(), personalInfo.getMaritalStatus()));
                mChildrenCountBtn.setText(GenderOptions.childrenLabel(getActivity(), personalInfo.getChildrenNumber()));
                mRegionBtn.setText(personalInfo.getRegion());
                mAddressEt.setText(personalInfo.getAddress());
                mLiveTimeBtn.setText(GenderOptions.residenceLabel(getActivity(), personalInfo.getResidenceDuration()));
                break;
            case "action_education"://在证件信息中弹出选择学历的框
                // Each dictionary entry is shown by its value; an empty list opens no dialog
                // because showOptionDialog returns early.
                List<SysDictBean> sysDictBeans = (List<SysDictBean>) data;
                String[] items = new String[sysDictBeans.size()];
                for (int i = 0; i < sysDictBeans.size(); i++) {
                    items[i] = sysDictBeans.get(i).getValue();
                }
                showOptionDialog(mEducationBtn.getCotentView(), items);
                break;
            case "action_submitInfo"://信用认证下一步，个人信息提交后
                // The locally saved user takes the submitted full name before the contact-info
                // step opens.
                UserBean userBean = UserManager.getInstance().getUser();
                userBean.setName(personalInfo.getFullName());
                UserManager.getInstance().saveUser(userBean);
                startFragment(ContactInfoFragment.newInstance(), true);
                break;
            default:
                break;
        }
    }
}
