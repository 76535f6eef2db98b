/*
 * Collects two reference contacts, a parent and a friend, for certification. initView asks the
 * presenter for saved contacts to prefill the four fields. Taps on either row call pickContact,
 * which asks for READ_CONTACTS, opens the system phone picker and reads a name and number. Before
 * a picked contact is written into its row, checkContactInfo compares it with the other row and
 * rejects duplicates with a dialog. The next button submits all four fields when none is empty. A
 * successful submit moves on to ProfessionalFragment.
 */
package cn.pelmebex.fragment.certify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.Permission;

import tech.mango.base.BaseFragment;
import tech.mango.database.DataBaseHelper;
import tech.mango.mvp.beans.ContactInfoBean;
import tech.mango.utils.context_utils.ResultLauncher;
import tech.mango.utils.context_utils.PermissionUtils;
import tech.mango.widget.TopBar;

import unnamed.AccountPresenter;
import unnamed.ClickListener;
import unnamed.ClickUtils;
import unnamed.DialogUtils;

public class ContactInfoFragment extends BaseFragment {
    public static ContactInfoFragment newInstance() {
        return new ContactInfoFragment();
    }

    @BindView(R.id.parent_name_et)
    EditText mParentNameEt;

    @BindView(R.id.parent_tel_et)
    EditText mParentTelEt;

    @BindView(R.id.friend_tel_et)
    EditText mFriendTelEt;

    @BindView(R.id.friend_name_et)
    EditText mFriendNameEt;

    /**
     * Returns true only when a duplicate is found, meaning the caller must not apply the pick.
     * Empty parent name, friend name or friend number returns false before any comparison, so the
     * first pick into an empty form is always accepted.
     */
    private boolean checkContactInfo(String parentName, String parentTel, String friendName, String friendTel) {
        // Spaces are removed only for the comparison; for example, "0812 345" and "0812345" count
        // as equal. The fields still receive the unstripped number.
        parentTel = parentTel.trim().replace(" ", "");
        friendTel = friendTel.trim().replace(" ", "");

        if (TextUtils.isEmpty(parentName) || TextUtils.isEmpty(parentName) || TextUtils.isEmpty(friendName)
            || TextUtils.isEmpty(friendTel)) {
            return false;
        } else if (parentName.equals(friendName)) {
            DialogUtils.createMessageDialog(getActivity(), getString(R.string.common_notice), getString(R.string.same_friend),
                    "OK"
            ).show();
            return true;
        } else if (parentTel.equals(friendTel)) {
            DialogUtils.createMessageDialog(getActivity(), getString(R.string.common_notice), getString(R.string.same_tel),
                    "OK"
            ).show();
            return true;
        }
        return false;
    }

    @Override
    protected void initTopBar(TopBar topBar) {
        super.initTopBar(topBar);
        topBar.getTitleBar().setTitle(R.string.title_contact);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_info;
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
    public void initView(ViewGroup rootView) {
        // The reply arrives in onHttpSuccess as "action_getContact" and fills the fields if it has
        // a body.
        getPresenter(AccountPresenter.class).requestContactInfo("action_getContact");

        ClickUtils.bindClicks(getContentView(), new ClickListener() {
            @Override public void onViewClick(View v) {
                switch (v.getId()) {
                    case R.id.parent_name_et:
                    case R.id.parent_tel_et:
                    case R.id.parent_img:
                        // Every tap on a parent field or its icon opens the picker, so these
                        // fields are filled by picking rather than typing.
                        pickContact(0);
                        break;

                    case R.id.friend_name_et:
                    case R.id.friend_tel_et:
                    case R.id.right_image_view1:
                        pickContact(1);
                        break;

                    case R.id.next_btn:
                        // The raw field text is submitted as it stands, spaces included; the
                        // duplicate check does not run again here.
                        if (!ClickUtils.isAnyEmpty(new View[] {mParentNameEt, mParentTelEt, mFriendNameEt,
                            mFriendTelEt})) {
                            getPresenter(AccountPresenter.class).submitContactInfo("action_submitContactInfo",
                                mParentNameEt.getText().toString(), mParentTelEt.getText().toString(),
                                mFriendNameEt.getText().toString(), mFriendTelEt.getText().toString());
                        } else {
                            ClickUtils.showToast(getActivity(), getString(R.string.certify_incomplete_info));
                        }
                        break;
                }
            }
        }, R.id.parent_img, R.id.parent_name_et, R.id.parent_tel_et, R.id.right_image_view1, R.id.friend_name_et,
            R.id.friend_tel_et, R.id.next_btn);
    }

    // request 0 fills the parent contact, request 1 the friend contact
    public void pickContact(int request) {
        // If no permission is granted, the callback does nothing and no picker or message appears.
        String[] neededPermission = new String[] {Manifest.permission.READ_CONTACTS};
        PermissionUtils.requestPermissions(this, neededPermission, new PermissionUtils.PermissionCallback() {
            @Override public void onPermissionResult(Permission[] granted, Permission[] denied,
                Permission[] noAskDenied) {
                if (granted.length > 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // The request code returns to the callback as requestCode, so one lambda
                    // serves both rows.
                    new ResultLauncher(getActivity()).startForResult(intent, request,
                        (requestCode, resultCode, data) -> {
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                // By its use here, index 0 is the name and index 1 is the number;
                                // a null result drops the pick.
                                String[] contact = DataBaseHelper.readContact(getActivity(), data.getData());
                                if (contact == null) return;

                                if (requestCode == 0) {
                                    // The new parent contact is checked against the friend row's
                                    // current text, and the fields change only when no duplicate
                                    // is reported.
                                    if (!checkContactInfo(contact[0], contact[1], mFriendNameEt.getText().toString(),
                                        mFriendTelEt.getText().toString())) {
                                        mParentNameEt.setText(contact[0]);
                                        mParentTelEt.setText(contact[1]);
                                    }
                                } else if (requestCode == 1) {
                                    // This mirrors the parent case: the new friend contact is
                                    // checked against the parent row.
                                    if (!checkContactInfo(mParentNameEt.getText().toString(),
                                        mParentTelEt.getText().toString(), contact[0], contact[1])) {
                                        mFriendNameEt.setText(contact[0]);
                                        mFriendTelEt.setText(contact[1]);
                                    }
                                }
                            }
                        });
                }
            }
        });
    }

    @Override
    public void onHttpSuccess(String type, Object data) {
        switch (type) {
            case "action_getContact":
                // A null body leaves whatever the fields already hold.
                ContactInfoBean contactInfo = (ContactInfoBean) data;
                if (contactInfo != null) {
                    mParentNameEt.setText(contactInfo.getParentName());
                    mParentTelEt.setText(contactInfo.getParentMobile());
                    mFriendNameEt.setText(contactInfo.getFriendName());
                    mFriendTelEt.setText(contactInfo.getFriendMobile());
                }
                break;

            case "action_submitContactInfo":
                // The flow advances only after the server accepts the submission.
                startFragment(ProfessionalFragment.newInstance(), true);
                break;
        }
    }

    @Override
    public void onHttpError(String type, String errorMsg) {
        Log.i(TAG, "onHttpError: "+errorMsg);
        // Prefill and submit failures both end here; on a failed submit the user stays on this
        // screen with the fields unchanged.
        DialogUtils.createMessageDialog(getContext(), getString(R.string.common_notice), errorMsg, getString(R.string.ok)).show();
    }
}
