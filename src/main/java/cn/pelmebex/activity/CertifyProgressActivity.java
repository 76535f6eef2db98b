/*
 * Hosts one certification step: initView reads the CertifyType passed in by start, builds the
 * matching fragment and shows it in lyt_content. onStop posts a "refresh_certify_status"
 * CertifyStatusEvent, which makes CertifyActiviy request fresh progress whenever this screen
 * stops.
 */
package cn.pelmebex.activity;

import android.support.v4.app.FragmentActivity;

import cn.pelmebex.fragment.certify.AccountFragment;
import cn.pelmebex.fragment.certify.ContactInfoFragment;
import cn.pelmebex.fragment.certify.IdentityInfoFragment;
import cn.pelmebex.fragment.certify.PersonalInfoFragment;
import cn.pelmebex.fragment.certify.ProfessionalFragment;

import java.io.Serializable;

import tech.mango.base.BaseActivity;
import tech.mango.base.BaseFragment;
import tech.mango.utils.context_utils.ActivityStarter;

import unnamed.CertifyStatusEvent;

/**
 * <p>
 * 认证界面
 */
public class CertifyProgressActivity extends BaseActivity {

    @Override
    public int bindFragmentLayout() {
        return R.id.lyt_content;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_certify_progress;
    }

    @Override
    public void initView() {
        // The extra key must match the one used in start; launching without it gives null, and a
        // switch on a null enum throws NullPointerException.
        CertifyType type = (CertifyType) getIntent().getSerializableExtra("certigy_type");
        BaseFragment baseFragment = null;
        switch (type) {
            case CERTIFY_PERSONAL_INFO:
                baseFragment = PersonalInfoFragment.newInstance("", "", "", "", "", "", "", "0");
                break;
            case CERTIFY_IDENTITY:
                baseFragment = IdentityInfoFragment.newInstance();
                break;
            case CERTIFY_PROFESSIONAL:
                baseFragment = ProfessionalFragment.newInstance();
                break;
            case CERTIFY_CONTACT:
                baseFragment = ContactInfoFragment.newInstance();
                break;
            case CERTIFY_ACCOUNT:
                baseFragment = AccountFragment.newInstance();
                break;
        }
        // Every current CertifyType sets a fragment, so this check only comes into play if a
        // constant is added without a case.
        if (null != baseFragment) {
            startFragment(baseFragment, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean useTopBar() {
        return false;
    }

    public static void start(FragmentActivity activity, CertifyType certifyType) {
        new ActivityStarter.Builder(activity, CertifyProgressActivity.class).putExtra("certigy_type", certifyType).build().start();
    }

    /**
     * Sent as an Intent extra, hence Serializable; CERTIFY_ACCOUNT opens AccountFragment.
     */
    public enum CertifyType implements Serializable {
        CERTIFY_IDENTITY,         //证件信息
        CERTIFY_PERSONAL_INFO,    //个人信息
        CERTIFY_CONTACT,       // 联系人信息
        CERTIFY_PROFESSIONAL,        //职业信息
        CERTIFY_ACCOUNT,
    }

    @Override
    public void onHttpSuccess(String action, Object body) {
        switch (action) {
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        // onStop also runs when another activity covers this one, so the list screen can refresh
        // while a step is still open.
        new CertifyStatusEvent.Builder(100).setAction("refresh_certify_status").build().post();
        super.onStop();
    }
}
