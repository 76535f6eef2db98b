/*
 * Collects a user's identity details (names, ID number, credential type, gender, birthday and ID
 * photo) and passes them on to the personal-info step. On setup it asks the server for the
 * credential types and for already-uploaded files. The credential-type reply then triggers a
 * request for saved personal info, which refills the form. The photo button goes through a camera
 * permission check to a camera screen, whose image is shown and then uploaded. Submission is
 * blocked until a photo counts as uploaded and the required fields pass their checks; the data is
 * then stored in a shared holder and the next fragment is opened.
 */
package cn.pelmebex.fragment.certify;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;

import cn.pelmebex.R;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import tech.mango.base.BaseFragment;
import tech.mango.mvp.beans.PersonalInfo;
import tech.mango.mvp.beans.PersonalInfoServerBean;
import tech.mango.mvp.beans.RecordFilesResponse;
import tech.mango.mvp.ui.activity.TakePhotoActivity;
import tech.mango.utils.BitmapUtils;
import tech.mango.utils.FileUtils;
import tech.mango.utils.LogUtils;
import tech.mango.utils.PersonalInfoHolder;
import tech.mango.utils.UpperCaseTransformation;
import tech.mango.utils.context_utils.PermissionUtils;
import tech.mango.widget.SpanButton;
import tech.mango.widget.TopBar;

import unnamed.TimePickerBuilder;
import unnamed.TimeSelectListener;
import unnamed.TimePickerView;
import unnamed.ClickListener;
import unnamed.UploadRequester;
import unnamed.AccountPresenter;
import unnamed.GenderOptions;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.ClickUtils;

/**
 * 身份信息填写
 *
 * @see PersonalInfoFragment
 */

public class IdentityInfoFragment extends BaseFragment {

    @BindView(R.id.ktp_first_name)
    EditText mFirstNameEt;
    @BindView(R.id.ktp_middle_name)
    EditText mMiddleNameEt;
    @BindView(R.id.ktp_last_name)
    EditText mLastNameEt;
    @BindView(R.id.ktp_no)
    EditText mKTPNoEt;
    @BindView(R.id.ktp_photo_btn)
    ImageButton mKtpBtn;
    @BindView(R.id.personal_info_sex_btn)
    SpanButton mGenderBtn;
    @BindView(R.id.personal_info_certificate_type_btn)
    SpanButton mCredentialTypeBtn;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;
    @BindView(R.id.personal_info_birthday_btn)
    SpanButton mBirthdayBtn;


    /**
     * Holds the code (the map key) of the chosen credential type, not its display name. It is set
     * by the type picker or by saved info, and stays null until one of them runs.
     */
    private String credentialType;
    /**
     * Names and codes are filled in the same loop, so index i in one list matches index i in the
     * other; the type picker depends on this.
     */
    private ArrayList<String> credentialTypeNames = new ArrayList<>();
    private ArrayList<String> credentialTypeCodes = new ArrayList<>();
    private HashMap<String, String> credentialTypeMap = new HashMap<>();
    /**
     * Gates submission. It becomes true when the server reports a stored KTP_PHOTO file or when a
     * new photo upload succeeds.
     */
    private boolean ktpUploaded = false;
    private TimePickerView birthdayPicker;
    private boolean backUploaded = false;
    /**
     * Holds the chosen label from the gender options, exactly as shown on the button.
     */
    private String gender;

    public static IdentityInfoFragment newInstance() {
        return new IdentityInfoFragment();
    }

    @Override
    public void initView(ViewGroup viewGroup) {
        // A transformation method changes only how the text is displayed, so getText() still
        // returns the letters as the user typed them.
        mFirstNameEt.setTransformationMethod(new UpperCaseTransformation());
        mMiddleNameEt.setTransformationMethod(new UpperCaseTransformation());
        mLastNameEt.setTransformationMethod(new UpperCaseTransformation());
        // The reply to this request starts the saved-info request, so the form is refilled only
        // after the type lists exist.
        getPresenter(AccountPresenter.class).request("getCradType");// 获取身份证类型请求
        getPresenter(AccountPresenter.class).requestFiles("action_ktpImg");
        getPresenter(UploadRequester.class).upload("action_ktmImg_back");


        // One listener serves all five views passed at the end and switches on the clicked view's
        // id.
        ClickUtils.bindClicks(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                switch (view.getId()) {
                    case R.id.ktp_photo_btn:
                        Dialog photoDialog = DialogUtils
                                .createCustomDialog(
                                        getActivity(),
                                        R.layout.dialog_picture_choose,
                                        (dialog, holder) -> holder.getView(R.id.take_photo)
                                                .setOnClickListener(v -> {
                                                    dialog.dismiss();
                                                    // The camera opens only if no permission came back
                                                    // denied or permanently denied; otherwise the tap
                                                    // does nothing more.
                                                    PermissionUtils.requestPermissions(
                                                            IdentityInfoFragment.this.getActivity(),
                                                            new PermissionUtils.PermissionCallback() {
                                                                @Override
                                                                public void onPermissionResult(Permission[] granted, Permission[] denied, Permission[] permanentlyDenied) {
                                                                    if (denied.length == 0
                                                                            && permanentlyDenied.length == 0) {
                                                                        openKtpCamera();
                                                                    }
                                                                }
                                                            });
                                                }));
                        photoDialog.show();
                        break;
                    case R.id.personal_info_certificate_type_btn:// 选择证件类型
                        Dialog certificateTypeDialog = DialogUtils
                                .createListDialog(
                                        getActivity(),
                                        credentialTypeNames.toArray(new String[]{}),
                                        (dialog, which) -> {
                                            // which is the index of the tapped name, and the code
                                            // at that same index is stored; for example, tapping
                                            // the second name stores the second code.
                                            credentialType = credentialTypeCodes.get(which);
                                            mCredentialTypeBtn.setText(credentialTypeNames.get(which));
                                            dialog.dismiss();
                                        });
                        certificateTypeDialog.show();
                        break;
                    case R.id.personal_info_sex_btn:// 选择性别
                        // The label itself, not an index or a code, is what gets stored and later
                        // submitted.
                        final String[] options = GenderOptions.getInstance(IdentityInfoFragment.this.getContext()).getLabels();
                        Dialog sexTypeDialog = DialogUtils.createListDialog(
                                IdentityInfoFragment.this.getActivity(),
                                options,
                                (dialog, which) -> {
                                    gender = options[which];
                                    mGenderBtn.setText(gender);
                                    dialog.dismiss();
                                });
                        sexTypeDialog.show();
                        break;
                    case R.id.personal_info_birthday_btn:
                        // Calendar months are zero-based, so month 0 is January. The picker allows
                        // 1900-01-01 up to today, because endDate keeps the current time, and it
                        // starts on 1990-01-01.
                        Calendar selectedDate = Calendar.getInstance();
                        Calendar startDate = Calendar.getInstance();
                        Calendar endDate = Calendar.getInstance();
                        startDate.set(1900, 0, 1);
                        selectedDate.set(1990, 0, 1);

                        // A new picker is built on every tap. The chosen date is written to the
                        // button as text such as 1990-01-01, and that text is what gets submitted.
                        birthdayPicker = new TimePickerBuilder(IdentityInfoFragment.this.getContext(), new TimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                mBirthdayBtn.setText(DateUtils.format(date, "yyyy-MM-dd"));
                            }
                        })
                                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                                .setSubmitText(getResources().getString(R.string.select_date))
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setTitleSize(18)//标题文字大小
                                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                                .setCyclic(false)//是否循环滚动
                                .setDividerColor(Color.WHITE)//设置分割线的颜色
                                .setTextColorCenter(Color.WHITE)//设置选中项的颜色
                                .setBackgroundColor(0xFF53D979)
                                .setTextColorOut(Color.WHITE)
                                .setDate(selectedDate)
                                .setRangeDate(startDate, endDate)//起始终止年月日设定
                                .setLabels("", "", "", "", "", "")
                                .setCenterLabel(false)
                                .setCancelable(true)
                                .build();
                        birthdayPicker.show();

                        break;
                    case R.id.submit_btn:
                        // Checks run in order and stop at the first failure: the photo first, then
                        // the empty fields. Middle name and birthday are not checked, so either
                        // may be empty.
                        if (!ktpUploaded) {
                            DialogUtils.showMessage(getActivity(), getString(R.string.personal_info_hint_please_pick_ktp_photo));
                            return;
                        } else if (TextUtils.isEmpty(mKTPNoEt.getText().toString())
                                || TextUtils.isEmpty(mFirstNameEt.getText().toString())
                                || TextUtils.isEmpty(mLastNameEt.getText().toString())
                                || TextUtils.isEmpty(mCredentialTypeBtn.getText().toString())
                                || TextUtils.isEmpty(mGenderBtn.getText().toString())) {
                            DialogUtils.showMessage(getActivity(), getString(R.string.please_complete_data));
                            return;
                        }
                        Log.v("cardType", credentialType);
                        // && binds tighter than ||, so each type is paired with its own pattern.
                        // UMID needs exactly 12 digits; TIN needs 9, 12 or 14 digits, so 10 digits
                        // fails; SSS and DRIVERLICENSE need exactly 10 digits. Types named in no
                        // branch get no format check.
                        if ("UMID".equals(credentialType) && !Pattern.compile("^(\\d{12})$").matcher(mKTPNoEt.getText().toString()).matches()
                                || "TIN".equals(credentialType) && !Pattern.compile("^(\\d{9}|\\d{12}|\\d{14})$").matcher(mKTPNoEt.getText().toString()).matches()
                                || ("SSS".equals(credentialType) || "DRIVERLICENSE".equals(credentialType))
                                && !Pattern.compile("^(\\d{10})$").matcher(mKTPNoEt.getText().toString()).matches()) {
                            DialogUtils.showMessage(getActivity(), getString(R.string.please_enter_correct_format_kpt_no));
                            return;
                        } else if("PASSPORT".equals(credentialType) && !Pattern.compile("^(\\w{9})$").matcher(mKTPNoEt.getText().toString()).matches()) {
                            DialogUtils.showMessage(getActivity(), getString(R.string.please_enter_correct_format_passport_no));
                            return;
                        } else if(("GSIS".equals(credentialType) || "STUDENT".equals(credentialType)
                                || "OTHERS".equals(credentialType)) && !Pattern.compile("^(\\w{7,})$").matcher(mKTPNoEt.getText().toString()).matches()) {
                            DialogUtils.showMessage(getActivity(), getString(R.string.please_enter_correct_format_kpt_no));
                            return;
                        }


                        // This object gets the credential type's display name from the button,
                        // while the fragment started below gets the code held in credentialType.
                        PersonalInfo personalInfo = new PersonalInfo(
                                mKTPNoEt.getText().toString(),
                                mGenderBtn.getText().toString(),
                                mFirstNameEt.getText().toString(),
                                mMiddleNameEt.getText().toString(),
                                mLastNameEt.getText().toString(),
                                mCredentialTypeBtn.getText().toString(),
                                mBirthdayBtn.getText().toString());
                        PersonalInfoHolder.getInstance().setPersonalInfo(personalInfo);

                        String part = TextUtils.isEmpty(mMiddleNameEt.getText().toString())
                                ? "0" : "1"; //  0：没有中名 1:有中名
                        IdentityInfoFragment.this.startFragment(PersonalInfoFragment.newInstance(
                                mKTPNoEt.getText().toString(),
                                mGenderBtn.getText().toString(),
                                mFirstNameEt.getText().toString(),
                                mMiddleNameEt.getText().toString(),
                                mLastNameEt.getText().toString(),
                                credentialType,
                                mBirthdayBtn.getText().toString(),
                                part), true);

                        break;
                }
            }
        }, mKtpBtn, mCredentialTypeBtn, mGenderBtn, mBirthdayBtn, mSubmitBtn);
    }

    /**
     * Keeps the base top bar setup and only replaces its title.
     */
    @Override
    protected void initTopBar(TopBar topBar) {
        super.initTopBar(topBar);
        topBar.getTitleBar().setTitle(R.string.title_identification);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_personal_info_ktp;
    }

    @Override
    public boolean needsTopBar() {
        return true;
    }

    @Override
    public boolean keepsAliveOnPause() {
        return true;
    }

    /**
     * Request code 0 goes to the camera screen. The callback acts only on RESULT_OK; any other
     * result leaves the photo and the upload flag unchanged.
     */
    public void openKtpCamera() {
        TakePhotoActivity.startForResult(
                IdentityInfoFragment.this.getActivity(),
                0,
                TakePhotoActivity.PhotoType.KTP_PHOTO,
                R.drawable.user_icon_pic_bg,
                R.drawable.user_icon_photo_hint1,
                (requestCode, resultCode, data) -> {
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            String path = data.getStringExtra("image_path");
                            File file = new File(path);
                            // A path that points to no file is skipped without any message.
                            if (file.exists()) {
                                long fileLength = FileUtils.length(file);
                                // Uses integer division, so 153600 bytes logs as 150KB and
                                // anything under 1024 bytes logs as 0KB.
                                LogUtils.log(TAG, "KTP Image : " + fileLength / 1024 + "KB");
                                // The image is decoded at a size sampled to the button's current
                                // width and height rather than at full size.
                                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, mKtpBtn.getWidth(), mKtpBtn.getHeight());
                                mKtpBtn.setImageBitmap(bitmap);
                                // ktpUploaded is not set here. It becomes true only when this
                                // upload's success arrives under action_upload_id.
                                getPresenter(UploadRequester.class).upload(
                                        "action_upload_id",
                                        file,
                                        TakePhotoActivity.PhotoType.KTP_PHOTO.name());
                            }
                            break;
                        default:
                            break;
                    }
                });
    }

    @Override
    public void onHttpError(String action, String msg) {
        DialogUtils.createMessageDialog(getContext(),
                getString(R.string.title_ipay88_failed),
                msg,
                getString(R.string.btn_confirm)).show();
    }

    @Override
    public void onHttpSuccess(String action, Object httpResult) {
        Log.i(TAG, "onHttpSuccess: " + action);
        switch (action) {

            // Fills the form with saved values. Both credentialType and the button take the
            // server's value as is; no gender leaves its field empty, and any gender other than
            // "MALE" is shown as female.
            case "action_personalInfo":
                PersonalInfoServerBean response = (PersonalInfoServerBean) httpResult;
                if (response != null) {
                    mFirstNameEt.setText(response.getFirstName());
                    mMiddleNameEt.setText(response.getMiddleName());
                    mLastNameEt.setText(response.getLastName());
                    mKTPNoEt.setText(response.getCredentialNo());
                    mCredentialTypeBtn.setText(response.getCredentialType());
                    credentialType = response.getCredentialType();
                    mBirthdayBtn.setText(response.getBirthday());
                    mGenderBtn.setText(response.getGender() == null ? "" : response.getGender().equals("MALE") ? getResources().getString(R.string.male) : getResources().getString(R.string.female));
                }

                break;

            case "action_upload_id_back":
                backUploaded = true;
                // falls through
            case "getCradType":// 获取身份证件类型
                // Round-tripping through JSON turns whatever the reply object is into a HashMap
                // from code to display name.
                Gson gson = new Gson();
                String json = gson.toJson(httpResult);
                Log.i(TAG, "onHttpSuccess: " + json);
                credentialTypeMap = gson.fromJson(json, credentialTypeMap.getClass());
                // HashMap order is unspecified, so the picker's list order follows it. Both lists
                // are appended in the same pass, which keeps their indexes matched.
                for (Map.Entry<String, String> entry : credentialTypeMap.entrySet()) {
                    credentialTypeNames.add(entry.getValue());
                    credentialTypeCodes.add(entry.getKey());
                }
                // Chaining the saved-info request here means saved values arrive only after the
                // type lists are ready.
                getPresenter(AccountPresenter.class).requestPersonalInfo("action_personalInfo");
                break;
            case "action_ktpImg":// 获取已上传的证件照片

                RecordFilesResponse filesResponse = (RecordFilesResponse) httpResult;
                Log.i(TAG, "onHttpSuccess: " + new Gson().toJson(filesResponse));


                // A null file list or entry throws out of the loop into the catch. Images and
                // flags set by entries already handled stay as they are.
                try {
                    for (int i = 0; i < filesResponse.getFiles().size(); i++) {
                        // Every KTP_PHOTO entry marks the photo as uploaded, even one with an
                        // empty URL, whose image is then not loaded.
                        if ("KTP_PHOTO".equals(filesResponse.getFiles().get(i).getFileType())) {
                            String url = filesResponse.getFiles().get(i).getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                Glide.with(getActivity())
                                        .load(url)
                                        .placeholder(R.drawable.user_icon_ktp_placeholder)
                                        .into(mKtpBtn);
                            }
                            ktpUploaded = true;
                        }
                    }
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    // 文件列表不完整时忽略
                }


                break;

            case "action_upload_id":
                // Success of the upload started in openKtpCamera; this is what lets a submission
                // pass the photo check.
                ktpUploaded = true;
                break;
            default:
                break;
        }
    }
}
