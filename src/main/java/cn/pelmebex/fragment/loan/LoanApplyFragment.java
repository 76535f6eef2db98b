/*
 * Drives a loan application from the amount and period choice to submission. initView reads the
 * product from the arguments, starts it at its maximum amount and period, and requests a cost
 * breakdown again whenever a radio choice changes. The plan button starts a chain of HTTP results
 * in onHttpSuccess: personal info, then certification progress, then either a jump to the first
 * incomplete certification step or a qualification check. After that come a location check, a face
 * dialog with permissions, and FaceDetectActivity. A FACE_SUCCESS event triggers faceVerify, and a
 * non-empty returned id leads to submitLoan, which posts the finished application as a
 * CertifyStatusEvent built with 1.
 */
package cn.pelmebex.fragment.loan;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.Permission;

import cn.pelmebex.activity.CertifyProgressActivity;
import cn.pelmebex.activity.FaceDetectActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tech.mango.base.BaseFragment;
import tech.mango.base.ViewFinder;
import tech.mango.broadcast.ActionEnum;
import tech.mango.mvp.beans.BasicAck;
import tech.mango.mvp.beans.DisplayBean;
import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.mvp.beans.LoaningAmoutBean;
import tech.mango.mvp.beans.PersonalInfoServerBean;
import tech.mango.mvp.beans.ProductBean;
import tech.mango.mvp.beans.ProgressBean;
import tech.mango.mvp.ui.activity.RepaymentGuideActivity;
import tech.mango.utils.NetworkUtils;
import tech.mango.utils.PersonalInfoHolder;
import tech.mango.utils.collection.LoanIdCache;
import tech.mango.utils.context_utils.ArgumentsBuilder;
import tech.mango.utils.context_utils.PermissionUtils;

import unnamed.AccountPresenter;
import unnamed.BankPresenter;
import unnamed.ClickListener;
import unnamed.CertifyStatusEvent;
import unnamed.ClickUtils;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.UploadRequester;

/**
 * 借款申请：选择金额和期限，检查认证进度与资格后进行活体认证并提交申请
 */
public class LoanApplyFragment extends BaseFragment {
    /**
     * Created in initView over the root view and used only by the action_loanDetail branch to fill
     * the cost text views.
     */
    ViewFinder viewFinder;

    @BindView(R.id.app_loan_amount)
    RadioGroup mAmountRg;
    @BindView(R.id.app_loan_period)
    RadioGroup mPeriodRg;
    @BindView(R.id.app_max_amount_btn)
    RadioButton mMaxAmountBtn;
    @BindView(R.id.app_min_amount_btn)
    RadioButton mMinAmountBtn;
    @BindView(R.id.app_max_period_btn)
    RadioButton mMaxPeriodBtn;
    @BindView(R.id.app_min_period_btn)
    RadioButton mMinPeriodBtn;
    /**
     * Written by the action_personalInfo result and read by the following
     * action_getCertifyProgress result. While it is still null, that branch treats identity as
     * incomplete.
     */
    private PersonalInfoServerBean personalInfo;
    private int requestCode = 1993;
    /**
     * Taken from the arguments and mutated in place to hold the current amount and period choice.
     * It stays null when the arguments lack it, and FACE_SUCCESS and the submit path dereference
     * it, so both require initView to have found a product.
     */
    private ProductBean product;

    /**
     * The key must match the one read in initView; the product travels as a Serializable.
     */
    public static Bundle newArguments(ProductBean product) {
        return new ArgumentsBuilder.Builder().put("product_info", product).build();
    }

    /**
     * Tapping the dialog's view dismisses the dialog first and then asks for permissions.
     * FaceDetectActivity starts only when nothing was denied. It is started through the host
     * activity with request code 0, so its result goes to the activity rather than to this
     * fragment.
     */
    private void showFaceDialog() {
        Dialog faceDialog = DialogUtils.createCustomDialog(getActivity(),
                R.layout.dailog_face_certify,
                (dialog, helper) -> {
                    helper.getView(R.id.face_certify_tv).setOnClickListener(
                            view -> {
                                dialog.dismiss();
                                PermissionUtils.requestPermissions(getActivity(),
                                        new PermissionUtils.PermissionCallback() {

                                            @Override
                                            public void onPermissionResult(Permission[] granted,
                                                                           Permission[] denied,
                                                                           Permission[] deniedForever) {
                                                // If any permission is denied, even just for now,
                                                // nothing further happens and the user must open the
                                                // dialog again.
                                                if (denied.length == 0
                                                        && deniedForever.length == 0) {
                                                    getActivity().startActivityForResult(
                                                            new Intent(getActivity(), FaceDetectActivity.class),
                                                            0);
                                                }
                                            }
                                        });

                            });
                });
        faceDialog.show();
    }

    /**
     * basicAck's data is the loan application id returned by faceVerify. The id is cached and the
     * event posted only if READ_CONTACTS is fully granted; otherwise nothing is saved or posted.
     */
    private void submitLoan(BasicAck basicAck) {
        PermissionUtils.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS},
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionResult(Permission[] granted,
                                                   Permission[] denied,
                                                   Permission[] deniedForever) {
                        if (denied.length == 0 && deniedForever.length == 0) {
                            LoanIdCache.save(basicAck.getData());
                            // The liveness data of the passed face check is no longer needed.
                            PersonalInfoHolder.getInstance().setLivenessData(null);
                            // Amount and period are read from product's current selection, the
                            // same fields faceVerify was sent.
                            LatestLoanAppBean latestLoanAppBean = new LatestLoanAppBean();
                            latestLoanAppBean.setLoanAppId(basicAck.getData());
                            latestLoanAppBean.setAmount(product.getCheckedAmount());
                            latestLoanAppBean.setPeriod(product.getCheckedPeriod());
                            latestLoanAppBean.setPeriodUnit(product.getPeriodUnit());
                            latestLoanAppBean.setProductId(product.getId());
                            new CertifyStatusEvent.Builder(1)
                                    .setData(latestLoanAppBean).build().post();
                        }
                    }
                });

    }

    @Override
    public void initView(ViewGroup mRootView) {
        // EventBus throws when an object registers twice; that case is ignored so a repeated
        // initView does not crash. onDestroy unregisters.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        viewFinder = new ViewFinder(mRootView);
        // With no arguments, or no product in them, initView sets no listeners and sends no
        // requests, so the screen keeps its layout defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("product_info") == null) {
                return;
            }
            product = (ProductBean) arguments.getSerializable("product_info");
            // The maximum values are the starting selection, so the first loanDetail request below
            // prices the maximum amount over the maximum period.
            product.setCheckedAmount(product.getMaxAmount());
            product.setCheckedPeriod(product.getMaxPeriod());
            getPresenter(BankPresenter.class).getLoanDetail("action_loanDetail", product);
            getPresenter(AccountPresenter.class).getDisplayInfo("action_getCustomerMsg");
            mMaxAmountBtn.setText(DateUtils.formatAmount(getActivity(), product.getMaxAmount()));
            // The minimum button is made visible only when max exceeds min by more than 0.1. For
            // example, max 5000 and min 5000 give 0, so only the max button is used. getTextSize
            // returns pixels, hence COMPLEX_UNIT_PX: 40px becomes 40 + 20 = 60px.
            if (product.getMaxAmount() - product.getMinAmount() > 0.1f) {
                mMinAmountBtn.setVisibility(View.VISIBLE);
                mMinAmountBtn.setText(DateUtils.formatAmount(getActivity(), product.getMinAmount()));
            } else {
                // 只有一个选项时，字号放大一半
                mMaxAmountBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mMaxAmountBtn.getTextSize() + mMaxAmountBtn.getTextSize() / 2);
            }
            mMaxPeriodBtn.setText(DateUtils.formatPeriod(getActivity(),
                    product.getMaxPeriod(), product.getPeriodUnit()));
            // Same rule for the period. For example, max 30 and min 30 leave the min button hidden
            // and enlarge the max label.
            if (product.getMaxPeriod() - product.getMinPeriod() > 0.1f) {
                mMinPeriodBtn.setVisibility(View.VISIBLE);
                mMinPeriodBtn.setText(DateUtils.formatPeriod(getActivity(), product.getMinPeriod(),
                        product.getPeriodUnit()));
            } else {
                mMaxPeriodBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mMaxPeriodBtn.getTextSize() + mMaxPeriodBtn.getTextSize() / 2);
            }
            // Each change writes the choice into product and re-requests the breakdown. An unknown
            // id leaves the amount unchanged but still sends a request.
            mAmountRg.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.app_min_amount_btn:
                        product.setCheckedAmount(product.getMinAmount());
                        break;
                    case R.id.app_max_amount_btn:
                        product.setCheckedAmount(product.getMaxAmount());
                        break;
                    default:
                        break;
                }
                getPresenter(BankPresenter.class).getLoanDetail("action_loanDetail", product);
            });
            mPeriodRg.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.app_min_period_btn:
                        product.setCheckedPeriod(product.getMinPeriod());
                        break;
                    case R.id.app_max_period_btn:
                        product.setCheckedPeriod(product.getMaxPeriod());
                        break;
                    default:
                        break;
                }
                getPresenter(BankPresenter.class).getLoanDetail("action_loanDetail", product);
            });
            // The listener is bound only to the two ids listed after it.
            ClickUtils.bindClicks(getContentView(), new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    switch (view.getId()) {
                        case R.id.repayment_guide_btn:
                            RepaymentGuideActivity.start(getActivity());
                            break;
                        case R.id.repayment_plan_btn:
                            // 先查询个人信息，再检查认证进度
                            getPresenter(AccountPresenter.class).requestPersonalInfo("action_personalInfo");
                            break;
                    }
                }
            }, R.id.repayment_plan_btn, R.id.repayment_guide_btn);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan_apply;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Subscribed with EventBus's default thread mode, so it runs on whichever thread posts the
     * ActionEnum.
     */
    @Subscribe
    public void onEvent(ActionEnum event) {
        switch (event) {
            case OPEN_FACE:
                showFaceDialog();// 活体认证
                break;
            case FACE_SUCCESS:// 认证成功以后
                // Sends the currently checked amount and period with the product id. The result
                // arrives as action_faceVerify.
                getPresenter(UploadRequester.class).faceVerify("action_faceVerify", getActivity(), product.getCheckedAmount(), product.getCheckedPeriod(), product.getId());
                break;
            case FACE_FAILD:
                Dialog faceDialog = DialogUtils.createMessageDialog(getActivity(), getString(R.string.hint), getString(R.string.face_verify_not_match), getString(R.string.re_verify));
                faceDialog.show();
                break;
        }
    }

    /**
     * Only a failed qualification check shows the server's message in a dialog. Errors for any
     * other tag are only logged.
     */
    @Override
    public void onHttpError(String actionTag, String errorMsg) {
        switch (actionTag) {
            case "action_checkQualification":
                Dialog gpsDialog = DialogUtils.createMessageDialog(getActivity(), getString(R.string.hint), errorMsg, getString(R.string.re_verify));
                gpsDialog.show();
                break;
        }
        Log.i(TAG, "onHttpError: " + actionTag);
        Log.i(TAG, "onHttpError: " + errorMsg);
    }

    @Override
    public void onHttpSuccess(String actionTag, Object response) {
        // Stays null unless some certification part is incomplete, in which case no jump happens.
        CertifyProgressActivity.CertifyType certifyType = null;
        switch (actionTag) {
            case "action_personalInfo":
                personalInfo = (PersonalInfoServerBean) response;
                getPresenter(BankPresenter.class).getCertifyProgress("action_getCertifyProgress");
                break;
            case "action_getCertifyProgress":
                ProgressBean progressBean = (ProgressBean) response;
                // The checks run in a fixed order and the first incomplete part wins. For example,
                // if identity is complete and both personal info and employment are incomplete,
                // the user goes to CERTIFY_PERSONAL_INFO.
                if (!progressBean.isFilePart() || personalInfo == null
                        || TextUtils.isEmpty(personalInfo.getFullName())
                        || TextUtils.isEmpty(personalInfo.getBirthday())
                        || TextUtils.isEmpty(personalInfo.getCredentialType())
                        || TextUtils.isEmpty(personalInfo.getCredentialNo())
                        || TextUtils.isEmpty(personalInfo.getGender())) {
                    certifyType = CertifyProgressActivity.CertifyType.CERTIFY_IDENTITY;
                } else if (!progressBean.isPersonalInfoPart()) {
                    certifyType = CertifyProgressActivity.CertifyType.CERTIFY_PERSONAL_INFO;
                } else if (!progressBean.isEmploymentPart()) {
                    certifyType = CertifyProgressActivity.CertifyType.CERTIFY_PROFESSIONAL;
                } else if(!progressBean.isContactPart()){
                    certifyType = CertifyProgressActivity.CertifyType.CERTIFY_CONTACT;
                }else{
                    // Reached only when all four parts are complete. certifyType then stays null,
                    // so no certification screen opens.
                    getPresenter(BankPresenter.class).checkQualification("action_checkQualification");
                }
                if (certifyType != null){
                    CertifyProgressActivity.start(getActivity(), certifyType);// 跳转到未完成的认证项
                }
                break;
            case "action_checkQualification":
                // With location off, the dialog offers the system location settings and the method
                // returns without opening the face dialog. Nothing restarts the flow afterwards,
                // so the user taps the plan button again.
                if (!NetworkUtils.isLocationEnabled(getContext())) {
                    final AlertDialog.Builder dialogBuilder = DialogUtils.createBuilder(getContext());
                    dialogBuilder.setTitle(getString(R.string.hint));
                    dialogBuilder.setMessage(getString(R.string.gps_guide));
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton(getString(R.string.re_verify),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(
                                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            });
                    dialogBuilder.setNegativeButton(
                            getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    DialogUtils.show(dialogBuilder);
                    return;
                }
                showFaceDialog();
                break;
            case "action_faceVerify":
                BasicAck basicAck = (BasicAck) response;
                if (!TextUtils.isEmpty(basicAck.getData())) {// 认证成功是loanAppId，认证失败是空
                    // Pending is cleared before submitLoan's permission request, so it is cleared
                    // even if that request is later denied.
                    PersonalInfoHolder.getInstance().setPending(false);
                    submitLoan(basicAck);
                } else {
                    Dialog faceDialog = DialogUtils.createMessageDialog(getActivity(), getString(R.string.hint), getString(R.string.face_verify_failed), getString(R.string.re_verify));
                    faceDialog.show();
                }
                break;
            case "action_loanDetail":
                LoaningAmoutBean loaningAmout = (LoaningAmoutBean) response;
                viewFinder.getTextView(R.id.tv_repayment_amount).setText(DateUtils.formatAmount(getActivity(), loaningAmout.getIssueAmount()));
                viewFinder.getTextView(R.id.origin_money).setText(DateUtils.formatAmount(getActivity(), loaningAmout.getDueAmount()));
                // This label uses product's checked period rather than a value from the response.
                viewFinder.getTextView(R.id.remain_money_tips)
                        .setText(DateUtils.formatPeriod(getActivity(), product.getCheckedPeriod(), product.getPeriodUnit()));
                viewFinder.getTextView(R.id.pay_charge).setText(DateUtils.formatAmount(getActivity(), loaningAmout.getServiceFee()));
                viewFinder.getTextView(R.id.pay_interest).setText(DateUtils.formatAmount(getActivity(), loaningAmout.getInterest()));
                break;
            case "action_getCustomerMsg":
                // A null response is treated as an empty bean, which hides the hotline.
                DisplayBean displayBean = response == null ? new DisplayBean() : (DisplayBean) response;
                String customerMobile = displayBean.getCustomerMobile();
                if (TextUtils.isEmpty(customerMobile)) {
                    findView(R.id.hotline_tv).setVisibility(View.GONE);
                } else {
                    findView(R.id.hotline_tv).setVisibility(View.VISIBLE);
                    ((TextView) findView(R.id.hotline_tv)).setText(customerMobile);
                }
                break;
        }
    }
}
