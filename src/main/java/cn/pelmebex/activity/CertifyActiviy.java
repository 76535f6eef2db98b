/*
 * Shows a list of certification steps whose rows are gated by two chained server replies: the
 * personal-info request sent from initView, then a certify-progress request sent only once that
 * reply succeeds. The first reply is kept in personalInfo so the progress branch of onHttpSuccess
 * can check full name, credential number and gender before unlocking row 1. Tapping a row or its
 * action button opens CertifyProgressActivity with the matching CertifyType. While this screen is
 * registered on EventBus, a "refresh_certify_status" event re-runs the same two-request chain, so
 * rows can unlock without reopening the screen.
 */
package cn.pelmebex.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tech.mango.base.BaseActivity;
import tech.mango.base.ViewFinder;
import tech.mango.mvp.beans.PersonalInfoServerBean;
import tech.mango.mvp.beans.ProgressBean;
import tech.mango.utils.context_utils.ActivityStarter;
import tech.mango.widget.TopBar;

import unnamed.AccountPresenter;
import unnamed.BankPresenter;
import unnamed.CertifyStatusEvent;
import unnamed.ClickListener;
import unnamed.ClickUtils;

/**
 * Overview of the five certification steps. Each entry opens CertifyProgressActivity for its step,
 * and entries unlock as the server reports progress.
 */
public class CertifyActiviy extends BaseActivity {
    /**
     * Assigned in initView before any request is sent, so it is ready by the time onHttpSuccess
     * uses it to change clickability and hide hints.
     */
    ViewFinder viewFinder;

    public static void start(Context context) {
        new ActivityStarter.Builder(context, CertifyActiviy.class).build().start();
    }

    @Override
    protected void initTopBar(TopBar mTopBar) {
        super.initTopBar(mTopBar);
        mTopBar.getTitleBar().setTitle(R.string.tips_certify_data);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_certify_main;
    }

    /**
     * Entries 1, 3, 4 and 5 start unclickable and are enabled only in onHttpSuccess. Entry 2
     * (identity) is never disabled, so it stays reachable from the start.
     */
    @Override
    public void initView() {
        // findview
        viewFinder = ClickUtils.bindClicks(getContentView(), new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // A row layout and its action button share a case, so tapping either one opens the
                // same step.
                switch (v.getId()) {
                    case R.id.lyt_certify_1:
                    case R.id.action_certify_1:
                        CertifyProgressActivity.start(CertifyActiviy.this, CertifyProgressActivity.CertifyType.CERTIFY_PERSONAL_INFO);
                        break;
                    case R.id.lyt_certify_2:
                    case R.id.action_certify_2:
                        CertifyProgressActivity.start(CertifyActiviy.this, CertifyProgressActivity.CertifyType.CERTIFY_IDENTITY);
                        break;
                    case R.id.lyt_certify_3:
                    case R.id.action_certify_3:
                        CertifyProgressActivity.start(CertifyActiviy.this, CertifyProgressActivity.CertifyType.CERTIFY_PROFESSIONAL);
                        break;
                    case R.id.lyt_certify_4:
                    case R.id.action_certify_4:
                        CertifyProgressActivity.start(CertifyActiviy.this, CertifyProgressActivity.CertifyType.CERTIFY_CONTACT);
                        break;
                    case R.id.lyt_certify_5:
                    case R.id.action_certify_5:
                        CertifyProgressActivity.start(CertifyActiviy.this, CertifyProgressActivity.CertifyType.CERTIFY_ACCOUNT);
                        break;
                }
            }
        }, R.id.action_certify_1
                , R.id.action_certify_2, R.id.action_certify_3, R.id.action_certify_4
                , R.id.lyt_certify_1, R.id.lyt_certify_2, R.id.lyt_certify_3, R.id.lyt_certify_4
                , R.id.action_certify_5, R.id.lyt_certify_5);
        viewFinder.findView(R.id.action_certify_1).setClickable(false);
        viewFinder.findView(R.id.action_certify_4).setClickable(false);
        viewFinder.findView(R.id.action_certify_3).setClickable(false);
        viewFinder.findView(R.id.lyt_certify_1).setClickable(false);
        viewFinder.findView(R.id.lyt_certify_4).setClickable(false);
        viewFinder.findView(R.id.lyt_certify_3).setClickable(false);
        viewFinder.findView(R.id.action_certify_5).setClickable(false);
        viewFinder.findView(R.id.lyt_certify_5).setClickable(false);
        // Starts the chain; the progress request is sent only from onHttpSuccess, after this reply
        // has arrived.
        getPresenter(AccountPresenter.class).requestPersonalInfo("action_personalInfo");
    }

    @Override
    protected void onDestroy() {
        // The exception is swallowed so onDestroy still reaches super even if this instance is not
        // registered.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * CertifyProgressActivity posts this event from onStop, so leaving a step screen re-requests
     * personal info and then progress; any other action is ignored.
     */
    @Subscribe
    public void onEvent(CertifyStatusEvent event) {
        if ("refresh_certify_status".equals(event.action)) {
            getPresenter(AccountPresenter.class).requestPersonalInfo("action_personalInfo");
        }
    }

    @Override
    public void onHttpError(String action, String errorMsg) {
        super.onHttpError(action, errorMsg);
    }

    /**
     * Null until the first "action_personalInfo" reply; each later reply replaces it, so the
     * progress check sees the newest one received.
     */
    private PersonalInfoServerBean personalInfo;

    @Override
    public void onHttpSuccess(String action, Object body) {
        switch (action) {
            case "action_personalInfo":
                personalInfo = (PersonalInfoServerBean) body;
                // Issued only after personalInfo has been stored, which lets the progress branch
                // below rely on it.
                getPresenter(BankPresenter.class).getCertifyProgress("action_getCertifyProgress");
                break;
            case "action_getCertifyProgress":
                ProgressBean progressBean = (ProgressBean) body;
                Log.i(TAG, "onHttpSuccess: " + new Gson().toJson(progressBean));
                // Row 1 needs both the file flag and a non-empty full name, credential number and
                // gender; for example, a blank gender keeps row 1 locked and its hint showing even
                // when isFilePart is true.
                if (progressBean.isFilePart()
                        && null != personalInfo
                        && !TextUtils.isEmpty(personalInfo.getFullName())
                        && !TextUtils.isEmpty(personalInfo.getCredentialNo())
                        && !TextUtils.isEmpty(personalInfo.getGender())) {
                    viewFinder.findView(R.id.action_certify_1).setClickable(true);
                    viewFinder.findView(R.id.lyt_certify_1).setClickable(true);
                    viewFinder.findView(R.id.tv_hint_1).setVisibility(View.GONE);
                }
                // Flags map to rows as they stand: isPersonalInfoPart unlocks row 4, isContactPart
                // unlocks row 3 and isEmploymentPart unlocks row 5.
                if (progressBean.isPersonalInfoPart()) {
                    viewFinder.findView(R.id.action_certify_4).setClickable(true);
                    viewFinder.findView(R.id.lyt_certify_4).setClickable(true);
                    viewFinder.findView(R.id.tv_hint_4).setVisibility(View.GONE);
                }
                if (progressBean.isContactPart()) {
                    viewFinder.findView(R.id.action_certify_3).setClickable(true);
                    viewFinder.findView(R.id.lyt_certify_3).setClickable(true);
                    viewFinder.findView(R.id.tv_hint_3).setVisibility(View.GONE);
                }
                if (progressBean.isEmploymentPart()) {
                    viewFinder.findView(R.id.action_certify_5).setClickable(true);
                    viewFinder.findView(R.id.lyt_certify_5).setClickable(true);
                    viewFinder.findView(R.id.tv_hint_5).setVisibility(View.GONE);
                }
                // Rows are only ever enabled here and never disabled again, so a refresh can open
                // more rows but cannot close ones already open.
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen comes back to the front, while unregistering
        // waits for onDestroy; EventBus throws when a subscriber registers twice, and the catch
        // absorbs that.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }
}
