/*
 * Collects a user's employment details in a form, pre-fills it from a query, and sends it back
 * with an optional work-card photo. initView creates an empty employmentInfo, asks
 * CertifyPresenter for the stored data, and wires one click listener across five views.
 * onHttpSuccess replaces employmentInfo with the loaded bean and fills the fields from it. The
 * list dialogs, the region picker and the camera result each write into that same bean or into
 * workCardFile. Submitting checks the required views and the photo, copies the typed text into the
 * bean, and passes bean and file to the presenter; a successful submit finishes the host activity,
 * and a submit error is shown in a dialog.
 */
package cn.pelmebex.fragment.certify;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.File;

import tech.mango.base.BaseFragment;
import tech.mango.mvp.beans.EmploymentServerBean;
import tech.mango.mvp.ui.activity.RegionActivity;
import tech.mango.mvp.ui.activity.TakePhotoActivity;
import tech.mango.mvp.ui.fragment.RegionFragment;
import tech.mango.utils.BitmapUtils;
import tech.mango.utils.FileUtils;
import tech.mango.utils.LogUtils;
import tech.mango.utils.context_utils.PermissionUtils;
import tech.mango.widget.SpanButton;
import tech.mango.widget.TopBar;

import unnamed.CertifyPresenter;
import unnamed.ClickListener;
import unnamed.ClickUtils;
import unnamed.DialogUtils;
import unnamed.DictUtils;

public class ProfessionalFragment extends BaseFragment {
    public static ProfessionalFragment newInstance() {
        return new ProfessionalFragment();
    }

    @BindView(R.id.lifes_jobtype_btn)
    SpanButton mJobTypeBtn;

    @BindView(R.id.lifes_income_btn)
    SpanButton mIncomeBtn;

    @BindView(R.id.et_companyname)
    EditText mCompanyNameEt;

    @BindView(R.id.lifes_region_btn)
    SpanButton mRegionBtn;

    @BindView(R.id.et_companyaddress)
    EditText mCompanyAddressEt;

    @BindView(R.id.et_company_tel)
    EditText mCompanyTelEt;

    @BindView(R.id.lifes_workid_btn)
    ImageButton mWorkIDBtn;

    @BindView(R.id.btn_ok)
    Button mSubmitBtn;

    @BindView(R.id.tv_region)
    TextView mTvRegion;

    /**
     * Holds the codes picked in the dialogs and the region picker, plus the text copied in at
     * submit. A non-null query response replaces this object outright, so any choice made before
     * that response arrives is lost.
     */
    private EmploymentServerBean employmentInfo;

    @Override
    protected void initTopBar(TopBar topBar) {
        super.initTopBar(topBar);
        topBar.getTitleBar().setTitle(R.string.title_employment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_professional;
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
    public void initView(ViewGroup parent) {
        // Starts with an empty bean so the click handlers have somewhere to store choices before
        // the query answer arrives, and so the form can still be filled when that answer carries
        // no data.
        employmentInfo = new EmploymentServerBean();

        // 获取职业信息
        this.getPresenter(CertifyPresenter.class).query("action_getEmploymentInfo");
        // Only the three branches that break assign dialog, and it is shown once after the switch;
        // the branches that return run their own flow and leave it null.
        ClickUtils.bindClicks(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Dialog dialog = null;
                switch (v.getId()) {
                    case R.id.lifes_jobtype_btn:
                        final String[] jobtypes = DictUtils.getJobTypeDict(getActivity()).getLabels();

                        dialog = DialogUtils.createListDialog(
                                getActivity(),
                                jobtypes,
                                (listDialog, which) -> {
                                    listDialog.dismiss();
                                    //保存选择结果
                                    employmentInfo.setProfession(DictUtils.professionCodeOf(getActivity(), jobtypes[which]));
                                    mJobTypeBtn.setText(jobtypes[which]);
                                }
                        );
                        break;

                    case R.id.lifes_income_btn:
                        final String[] income = DictUtils.getIncomeDict(getActivity()).getLabels();
                        dialog = DialogUtils.createListDialog(
                                getActivity(),
                                income,
                                (listDialog, which) -> {
                                    listDialog.dismiss();
                                    //保存选择结果
                                    employmentInfo.setSalary(DictUtils.salaryCodeOf(getActivity(), income[which]));
                                    mIncomeBtn.setText(income[which]);
                                }
                        );
                        break;

                    case R.id.lifes_region_btn:
                        RegionActivity.startForResult(getActivity(), 0, (requestCode, resultCode, data) -> {
                            // Null data leaves both the button and the bean unchanged. Null region
                            // parts become empty strings, so the bean never holds null for them.
                            if (data != null) {
                                RegionFragment.RegionInfo info = (RegionFragment.RegionInfo) data.getSerializableExtra("region_info");
                                mRegionBtn.setText(info.toString());

                                employmentInfo.setCompanyProvince(info.province == null ? "" : info.province);
                                employmentInfo.setCompanyCity(info.city == null ? "" : info.city);
                                employmentInfo.setCompanyDistrict(info.district == null ? "" : info.district);
                                employmentInfo.setCompanyArea(info.area == null ? "" : info.area);
                            }

                        });
                        // Returns rather than breaks because no dialog was built here; reaching
                        // dialog.show() with a null dialog would throw.
                        return;

                    case R.id.lifes_workid_btn:
                        dialog = DialogUtils.createCustomDialog(getActivity(), R.layout.dialog_picture_choose, (photoDialog, holder) -> {
                            holder.getView(R.id.take_photo).setOnClickListener(view -> {
                                photoDialog.dismiss();

                                PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onPermissionResult(Permission[] granted, Permission[] denied, Permission[] rationale) {
                                        // The photo is taken only when no permission was denied
                                        // and none needs a rationale; otherwise the tap ends here
                                        // with no message.
                                        if (denied.length == 0 && rationale.length == 0)
                                            takeWorkCardPhoto();
                                    }
                                });
                            });
                        });
                        break;

                    case R.id.btn_ok:
                        // Checks six views. The work-card button is left out because the photo is
                        // checked separately below, against either a local file or an earlier URL.
                        if (ClickUtils.isAnyEmpty(new View[]{mJobTypeBtn, mIncomeBtn, mCompanyNameEt,
                                mCompanyTelEt, mCompanyAddressEt, mRegionBtn})) {
                            ClickUtils.showToast(getActivity(), getString(R.string.please_fill_required));
                            return;
                        }

                        try {
                            // Passes when either a newly taken photo exists on disk or the loaded
                            // bean already has a work-card URL. For example, with a URL loaded and
                            // no new photo, the request goes ahead with workCardFile still null.
                            if (!((workCardFile != null && workCardFile.exists()) || !TextUtils.isEmpty(employmentInfo.getWorkCardUrl()))) {
                                DialogUtils.createMessageDialog(getActivity(), getString(R.string.dialog_title_notice), getString(R.string.please_take_work_card_photo), getString(R.string.dialog_ok)).show();
                                return;
                            }
                        } catch (NullPointerException e) {
                        }

                        // The typed text is copied into the bean only here, trimmed, so edits to
                        // these fields never reach the bean before submit.
                        employmentInfo.setCompanyName(mCompanyNameEt.getText().toString().trim());
                        employmentInfo.setCompanyPhone(mCompanyTelEt.getText().toString().trim());
                        employmentInfo.setCompanyAddress(mCompanyAddressEt.getText().toString().trim());

                        ProfessionalFragment.this.getPresenter(CertifyPresenter.class).submit("action_submitEmployInfo", workCardFile, employmentInfo);
                        return;

                    default:
                        return;
                }

                dialog.show();
            }
        }, mJobTypeBtn, mIncomeBtn, mRegionBtn, mWorkIDBtn, mSubmitBtn);
    }

    /**
     * Set only by a successful camera result; it stays null until then and is passed to submit as
     * is.
     */
    private File workCardFile;

    /**
     * 拍照获取工作证照片
     */
    public void takeWorkCardPhoto() {
        TakePhotoActivity.startForResult(getActivity(), 0,
                TakePhotoActivity.PhotoType.WORK_CARD,
                R.drawable.work_card_pic_bg,
                R.drawable.work_card_photo_hint,
                (requestCode, resultCode, data) -> {
                    // Only RESULT_OK results are used, and the preview is built only if the
                    // returned path exists. The size log uses integer division, so 250000 bytes
                    // prints as 244KB.
                    if (resultCode == Activity.RESULT_OK) {
                        String path = data.getStringExtra("image_path");
                        workCardFile = new File(path);
                        if (workCardFile.exists()) {
                            LogUtils.log(TAG, "KTP Image : " + FileUtils.length(workCardFile) / 1024L + "KB");
                            // Decodes at the button's current size rather than full resolution;
                            // this replaces any image Glide loaded from the stored URL.
                            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, mWorkIDBtn.getWidth(), mWorkIDBtn.getHeight());
                            mWorkIDBtn.setImageBitmap(bitmap);
                        }
                    }
                }
        );
    }

    @Override
    public void onHttpError(String action, String message) {
        // Only submit errors reach the user. A failed query is only logged, which leaves the empty
        // bean and the blank form in place.
        if (action.equals("action_submitEmployInfo")) {
            DialogUtils.createMessageDialog(getActivity(), getString(R.string.dialog_title_notice), message, getString(R.string.dialog_ok)).show();
        }
        Log.i(TAG, "onHttpError: "+ message);
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
        switch (action) {
            case "action_getEmploymentInfo":
                //加载数据到表单
                if (data != null) {
                    // Null data keeps the bean created in initView, so the fields below are filled
                    // from that bean's values.
                    employmentInfo = (EmploymentServerBean) data;
                }

                Log.i(TAG, "onHttpSuccess: "+ new Gson().toJson(employmentInfo));

                mJobTypeBtn.setText(DictUtils.professionLabelOf(getActivity(), employmentInfo.getProfession()));
                mIncomeBtn.setText(DictUtils.salaryLabelOf(getActivity(), employmentInfo.getSalary()));
                mCompanyNameEt.setText(employmentInfo.getCompanyName());
                mCompanyTelEt.setText(employmentInfo.getCompanyPhone());
                mCompanyAddressEt.setText(employmentInfo.getCompanyAddress());
                // Shows province, city and district separated by spaces; area is stored but not
                // shown here.
                mTvRegion.setText(employmentInfo.getCompanyProvince() + " "
                        + employmentInfo.getCompanyCity() + " "
                        + employmentInfo.getCompanyDistrict());

                // Loads a remote preview only when a URL exists; with none, the button keeps
                // whatever image it already had.
                if (!TextUtils.isEmpty(employmentInfo.getWorkCardUrl())) {
                    Glide.with(getActivity()).load(employmentInfo.getWorkCardUrl())
                            .placeholder(R.drawable.work_card_placeholder).into(mWorkIDBtn);
                }
                break;

            case "action_submitEmployInfo":
                // Closes the host activity once the employment info has been saved.
                getActivity().finish();
                break;
        }
    }

}
