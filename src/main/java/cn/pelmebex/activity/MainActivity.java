/*
 * Runs the home screen: a left drawer menu beside a fragment container whose content follows the
 * user's latest loan application. On each resume and after login it asks BankPresenter for the
 * latest loan app. The reply comes back through onHttpSuccess under the same api code, and
 * handleLoanAppInfo maps its status to a fragment and title. EventBus events from other screens
 * switch to product details, bank info or a reload, and the productDetailShown flag keeps onResume
 * and onBackPressed in step with whichever of these is showing. Presenter requests made from menu
 * clicks are answered in onHttpSuccess, which opens dialogs or pages from the reply.
 */
package cn.pelmebex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.pelmebex.fragment.loan.LoanApplyFragment;
import cn.pelmebex.fragment.loan.LoanBankFragment;
import cn.pelmebex.fragment.loan.LoanReviewFragment;
import cn.pelmebex.fragment.loan.ProductListFragment;
import cn.pelmebex.fragment.loan.RepaymentFragment;

import com.appsflyer.AppsFlyerLib;
import com.tbruyelle.rxpermissions2.Permission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tech.mango.base.BaseActivity;
import tech.mango.broadcast.ActionEnum;
import tech.mango.mvp.beans.DisplayBean;
import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.mvp.beans.ProductBean;
import tech.mango.mvp.beans.SettingsBean;
import tech.mango.mvp.beans.UpdateBean;
import tech.mango.mvp.ui.activity.AboutUsActivity;
import tech.mango.mvp.ui.activity.ActivityCenter;
import tech.mango.mvp.ui.activity.MessageListActivity;
import tech.mango.mvp.ui.activity.WebActivity;
import tech.mango.mvp.ui.fragment.LoanInfoFragment;
import tech.mango.utils.UserManager;
import tech.mango.utils.PersonalInfoHolder;
import tech.mango.utils.context_utils.ActivityLauncher;
import tech.mango.utils.context_utils.ActivityStarter;
import tech.mango.utils.context_utils.PermissionUtils;
import tech.mango.widget.PenetrateFrameLayout;
import tech.mango.widget.SpanButton;
import tech.mango.widget.TopBar;

import unnamed.AccountKitInitializer;
import unnamed.AccountPresenter;
import unnamed.BankPresenter;
import unnamed.CertifyStatusEvent;
import unnamed.ClickListener;
import unnamed.ClickUtils;
import unnamed.DialogUtils;
import unnamed.MessageHelper;
import unnamed.UrlConfig;

public class MainActivity extends BaseActivity {
    private long lastBackPressTime;//用户上次按下回退按钮的时间
    private long currentBackPressTime;//用户当前按下回退按钮的时间

    @BindView(R.id.mDrawer)
    DrawerLayout mDrawer;
    @BindView(R.id.fragmentLayout)
    PenetrateFrameLayout fragmentLayout;
    @BindView(R.id.mTopBar)
    TopBar mTopBar;
    @BindView(R.id.mMenuLayout)
    LinearLayout mMenuLayout;
    @BindView(R.id.mUserNameTv)
    TextView mUserNameTv;
    private SpanButton customerMsgButton;
    /**
     * Only a type-0 CertifyStatusEvent sets this true. handleLoanAppInfo, event types 1 and 3 and
     * the back key clear it. While it is true, onResume skips reloading the loan status, so coming
     * back from another screen keeps the product detail page.
     */
    private boolean productDetailShown = false;//是否当前页面位于产品详情页
    LatestLoanAppBean latestLoanApp;
    private SharedPreferences firebaseTokenPrefs;

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    /**
     * Starts this activity from any context with no extras.
     */
    public static void start(Context context){
        new ActivityStarter.Builder(context,MainActivity.class)
                .build()
                .start();
    }

    @Override
    public int bindFragmentLayout() {
        return R.id.fragmentLayout;
    }

    @Override
    protected void initTopBar(TopBar topBar) {
        super.initTopBar(topBar);
        topBar.setBackgroundResource(R.drawable.topbar_background);
        topBar.getTitleBar().setBackgroundResource(R.drawable.topbar_background);
    }

    @Override
    public boolean useTopBar() {
        return false;
    }


    /**
     * Called once from initView. If any of the four permissions is missing, it shows a notice that
     * cannot be cancelled: the user either retries the request or the activity finishes. If all
     * four are held, nothing is shown.
     */
    public void checkPermission() {
        final String[] permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        if (!PermissionUtils.hasPermissions(this, permissions)) {
            AlertDialog.Builder configBuilder = DialogUtils.createBuilder(this);
            configBuilder.setTitle(getString(R.string.dialog_title_notice));
            configBuilder.setMessage(getString(R.string.permission_request_message));
            configBuilder.setCancelable(false);
            configBuilder.setPositiveButton(getString(R.string.go_try_again), (dialog, which) -> {
                dialog.dismiss();
                requestAllPermissions(permissions);
            });
            configBuilder.setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> {
                finish();
            });
            DialogUtils.show(configBuilder);
        }
    }


    /**
     * Asks for the whole array again, not just the missing entries. On any refusal, a dialog that
     * cannot be cancelled appears. Confirming either requests again, which can bring the dialog
     * back, or opens system settings; declining finishes the activity. When both refusal arrays
     * are empty, nothing more happens.
     */
    public void requestAllPermissions(String[] permissions) {
        PermissionUtils.requestPermissions(this, permissions, (allGranted, denied, deniedAndNeverShown) -> {
            //当下面两个数组都为空时，表示所有请求的权限都已被允许。
            if (denied.length != 0 || deniedAndNeverShown.length != 0) {
                //提示用户需要授予相应的权限才能正常使用应用服务
                String content;
                // Ordinary refusals come first. With one permission denied and another denied with
                // never-ask-again, the retry text is shown and confirming requests again instead
                // of opening settings.
                if (denied.length > 0) {
                    content = getString(R.string.permission_denied_retry);
                } else {
                    content = getString(R.string.dialog_go_to_settings);
                }

                Dialog dialog = DialogUtils.createPermissionDialog(MainActivity.this, content, (dialog2, confirm) -> {
                    dialog2.dismiss();
                    if (confirm) {
                        dialog2.dismiss();
                        if (denied.length > 0) {
                            requestAllPermissions(permissions);
                        } else if (deniedAndNeverShown.length > 0) {
                            // Permissions refused with never-ask-again can only be granted from
                            // settings, so the general system settings screen is opened.
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    } else {
                        finish();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Gets the latest loan application from onHttpSuccess and routes on its status string.
     * Repayment statuses show RepaymentFragment, SUBMITTED shows bank info, and review, approval
     * and issuing statuses show LoanReviewFragment. Closed, rejected or any other status falls
     * back to the product list. Each call clears productDetailShown and stores the bean. The
     * status must not be null, because a switch on a null String throws NullPointerException.
     */
    public void handleLoanAppInfo(LatestLoanAppBean bean) {
        productDetailShown = false;
        latestLoanApp = bean;
        Log.i(TAG, "handleLoanAppInfo: " + bean.getStatus());
        // The title is reset to home first so only the repayment branch ends with a different
        // title; otherwise an earlier repayment title would stay on the other pages.
        mTopBar.getTitleBar().setTitle(R.string.home);
        switch (bean.getStatus()) {
            case "OVERDUE":
            case "CURRENT":
                mTopBar.getTitleBar().setTitle(R.string.title_repayment);
                getFragmentLauncher().showFragment(RepaymentFragment.class,
                        LoanInfoFragment.createArgs(bean));
                break;
            case "SUBMITTED":
                getFragmentLauncher().showFragment(LoanBankFragment.class,
                        LoanInfoFragment.createArgs(bean));
                break;
            case "IN_REVIEW":// 审核中
                getFragmentLauncher().showFragment(LoanReviewFragment.class,
                        LoanInfoFragment.createArgs(bean));
                break;
            case "APPROVED":// 审批通过 放款中的流程都在这筛选
            case "READY_TO_ISSUE":
            case "ISSUE_FAILED":
            case "ISSUING":
                // The approval, closed and rejected popups appear only while PersonalInfoHolder
                // reports the message as not yet shown; the fragment switch happens either way.
                if (!PersonalInfoHolder.getInstance().isMessageShown())
                    MessageHelper.showImagePopup(this, R.drawable.popup_loan_approved);
                getFragmentLauncher().showFragment(LoanReviewFragment.class,
                        LoanInfoFragment.createArgs(bean));
                break;
            case "CLOSED":
                if (!PersonalInfoHolder.getInstance().isMessageShown())
                    MessageHelper.showLoanClosedPopup(this, R.drawable.popup_loan_closed, bean);
                getFragmentLauncher().showFragment(ProductListFragment.class);
                break;
            case "REJECTED":// 拒绝
                if (!PersonalInfoHolder.getInstance().isMessageShown()) {
                    MessageHelper.showImageNotice(this, R.drawable.popup_loan_rejected);
                }
                getFragmentLauncher().showFragment(ProductListFragment.class);
                break;
            // Any status not listed above also shows the product list.
            default:
                getFragmentLauncher().showFragment(ProductListFragment.class);
                break;
        }
    }

    @Override
    public void initView() {
        // Runs the one-time setup in order: status bar and top bar layout, EventBus registration,
        // initial account data, the phone display query, the permission check, then drawer and
        // click handling.
        AccountKitInitializer.setTranslucentStatus(this);
        mTopBar.setStatusBarHeight(AccountKitInitializer.getStatusBarHeight(this));
        mTopBar.getTitleBar().getLeftView().setVisibility(View.INVISIBLE);
        mTopBar.getTitleBar().setTitleGravity(Gravity.LEFT);
        mTopBar.getTitleBar().setTitle(R.string.home);
        // customerMsgButton must be found before getDisplayInfo below, because that request's
        // reply sets the button's visibility.
        customerMsgButton = findViewById(R.id.btnCustomerMsg);
        ClickUtils.setMargins(mMenuLayout, -1,
                AccountKitInitializer.getStatusBarHeight(this), -1, -1);
        // Paired with unregister in onDestroy. The @Subscribe methods get CertifyStatusEvent,
        // UpdateBean and ActionEnum posts only while the activity is registered.
        EventBus.getDefault().register(this);
        AccountPresenter accountPresenter = getPresenter(AccountPresenter.class);
        accountPresenter.loadInitialData();
        // The api code string ties this request to its branch in onHttpSuccess, which shows the
        // customer message button only when the reply has a customer mobile.
        accountPresenter.getDisplayInfo("action_is_show_tel");
        checkPermission();
        firebaseTokenPrefs = getSharedPreferences("shared_preference_firebase_token", Context.MODE_PRIVATE);

        AppsFlyerLib.getInstance().startTracking(this.getApplication(), "");

        fragmentLayout.setPartnerGroup(mDrawer);
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content stays clickable only while the drawer is fully closed (offset 0).
                // The top bar fades out with the offset: alpha 1 when closed, 0 at offset 1.
                fragmentLayout.setClickable(slideOffset <= 0);
                mTopBar.setAlpha(1 - slideOffset);
            }

            // The open and closed callbacks set the final clickable state at the end of a slide,
            // matching offsets 1 and 0 in onDrawerSlide.
            @Override
            public void onDrawerOpened(View drawerView) {
                fragmentLayout.setClickable(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                fragmentLayout.setClickable(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Handles the ids passed to bindClicks below; an id not bound there never reaches this
        // switch. For entries that check the user, a logged-out user is sent to LoginActivity with
        // request code 0 instead. onActivityResult refreshes the user name when that login returns
        // RESULT_OK.
        ClickListener clickListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                switch (v.getId()) {
                    case R.id.mMenuLayout:
                    case R.id.menu_iv:
                        // Toggle: closes the left drawer when isDrawerOpen(LEFT) is true, otherwise
                        // opens it.
                        if (mDrawer.isDrawerOpen(Gravity.LEFT)) {
                            mDrawer.closeDrawer(Gravity.LEFT);
                        } else {
                            mDrawer.openDrawer(Gravity.LEFT);
                        }
                        break;
                    case R.id.mApplyByFaceTv:
                        if (UserManager.getInstance().getUser() == null) {
                            LoginActivity.startForResult(MainActivity.this, 0, null);
                            return;
                        }
                        CertifyActiviy.start(MainActivity.this);
                        break;
                    case R.id.mLoanHistoryTv:
                        if (UserManager.getInstance().getUser() == null) {
                            LoginActivity.startForResult(MainActivity.this, 0, null);
                            return;
                        }
                        LoanHistoryActivity.start(MainActivity.this);
                        break;
                    case R.id.mHelpAgreementTv:
                        WebActivity.start(MainActivity.this, getString(R.string.terms), UrlConfig.getTermsUrl());
                        break;
                    case R.id.mActivityCenterTv:
                        ActivityCenter.start(MainActivity.this);
                        break;
                    case R.id.mAboutAppTv:
                        AboutUsActivity.start(MainActivity.this);
                        break;
                    case R.id.mMessageTv:
                        if (UserManager.getInstance().getUser() == null) {
                            LoginActivity.startForResult(MainActivity.this, 0, null);
                            return;
                        }
                        MessageListActivity.start(MainActivity.this);
                        break;
                    case R.id.mHelpCenterTv:
                        // Only requests the settings. The help center page opens in onHttpSuccess
                        // once the action_get_settings reply carries its URL.
                        getPresenter(AccountPresenter.class).getSettings("action_get_settings");
                        break;
                    case R.id.mSettingsTv:
                        SettingsActivity.start(MainActivity.this);
                        break;
                    case R.id.btnCustomerMsg:
                        // Uses a different api code from the one in initView, so the same display
                        // info reply opens the call dialog instead of setting the button's
                        // visibility.
                        getPresenter(AccountPresenter.class).getDisplayInfo("action_getCustomerMsg");
                        break;

                    default:
                        break;
                }
            }
        };
        // The ids here must match the switch cases above; menu_iv and mMenuLayout both toggle the
        // drawer.
        ClickUtils.bindClicks(getContentView(), clickListener, R.id.menu_iv, R.id.mMenuLayout, R.id.mApplyByFaceTv, R.id.mLoanHistoryTv, R.id.mActivityCenterTv, R.id.mHelpAgreementTv,R.id.mMessageTv,
                R.id.mHelpCenterTv, R.id.mAboutAppTv,R.id.btnCustomerMsg, R.id.mSettingsTv);
    }

    /**
     * Only the first branch checks the request code. The other three react to result codes from
     * any request and turn them into ActionEnum posts for EventBus subscribers. For example, a
     * login returning RESULT_OK (-1) with request code 0 refreshes the name, while result code
     * 56789 posts FACE_SUCCESS whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refreshUserName();
        } else if(resultCode == 45678){
            EventBus.getDefault().post(ActionEnum.OPEN_FACE);
        } else if(resultCode == 56789){
            EventBus.getDefault().post(ActionEnum.FACE_SUCCESS);
        } else if(resultCode == -11111){
            data.getStringExtra("failed_msg");
            EventBus.getDefault().post(ActionEnum.FACE_FAILD);
        }
    }

    /**
     * On the product detail page, back returns to the product list instead of leaving. Otherwise
     * exiting takes two presses within 2000 ms, and the first press shows the hint because
     * lastBackPressTime starts at 0. Example: presses at 10,000 and 11,500 ms exit. A second press
     * at 12,500 ms only shows the hint again and becomes the new reference time.
     */
    @Override
    public void onBackPressed() {
        //关闭产品详情页
        if (productDetailShown) {
            productDetailShown = false;
            getFragmentLauncher().returnToFragment(ProductListFragment.class);
        } else {
            //执行双击退出程序的功能
            currentBackPressTime = System.currentTimeMillis();
            if ((currentBackPressTime - lastBackPressTime) > 2000) {
                //当距离上次按钮点击时间大于2秒时则提示用户并更新上次按钮点击时间
                ClickUtils.showToast(this, getResources().getString(R.string.exit_hint));
                lastBackPressTime = currentBackPressTime;
            } else {
                //当距离上次按钮点击时间不超过2秒时则退出程序
                moveTaskToBack(true);
                finishAffinity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches the container for events posted by other screens. event.data must be the bean type
     * each case casts to, or a ClassCastException follows. Type 0 opens the product's apply page
     * and marks the product detail as shown. Type 1 opens bank info. Type 3 reloads the latest
     * loan application, whose reply goes through handleLoanAppInfo. Other types, including 2, are
     * ignored.
     */
    @Subscribe
    public void onEvent(CertifyStatusEvent event) {
        switch (event.type) {
            case 0:
                productDetailShown = true;
                ProductBean productBean = (ProductBean) event.data;
                setTopBarTitle(productBean.getName());
                getFragmentLauncher().showFragment(LoanApplyFragment.class,
                        LoanApplyFragment.newArguments(productBean));
                break;
            case 1:
                LatestLoanAppBean latestLoanAppBean = (LatestLoanAppBean) event.data;
                productDetailShown = false;
                setTopBarTitle("BankInfo");
                getFragmentLauncher().showFragment(LoanBankFragment.class,
                        LoanInfoFragment.createArgs(latestLoanAppBean));
                break;
            case 3:
                productDetailShown = false;
                BankPresenter presenter = getPresenter(BankPresenter.class);
                presenter.requestLatestLoanApp("action_LatestLoanApp");
                break;
            default:
                break;
        }
    }

    /**
     * Adds logging of the api code and message after the base class handling.
     */
    @Override
    public void onHttpError(String apiCode, String errMsg) {
        super.onHttpError(apiCode, errMsg);
        Log.i(TAG, "onHttpError: " + apiCode);
        Log.i(TAG, "onHttpError: " + errMsg);
    }

    /**
     * Dispatches presenter replies on the api code string each request was sent with; codes not
     * listed are ignored. data is cast to the bean type each request returns.
     */
    @Override
    public void onHttpSuccess(String apiCode, Object data) {
        switch (apiCode) {
            case "action_LatestLoanApp":
                LatestLoanAppBean bean = (LatestLoanAppBean) data;
                Log.i(TAG, "onHttpSuccess: " + bean.getStatus());
                handleLoanAppInfo(bean);
                break;
            case "action_is_show_tel":
                DisplayBean displayBean = (DisplayBean) data;
                // TextUtils.isEmpty treats null like an empty string, so a reply without a
                // customer mobile hides the button.
                boolean isShowTel = !TextUtils.isEmpty(displayBean.getCustomerMobile());
                if(isShowTel){
                    customerMsgButton.setVisibility(View.VISIBLE);
                }else {
                    customerMsgButton.setVisibility(View.GONE);
                }
                break;
            case "action_get_settings":
                SettingsBean settingsBean = (SettingsBean) data;
                HelpCenterWebActivity.start(this, getResources().getString(R.string.help_note), settingsBean.getHelpCenterUrl());
                break;
            case "action_getCustomerMsg":
                // A null reply is replaced by an empty DisplayBean. The mobile field is split on
                // commas: one number gives a confirm dialog with a call button, and several give a
                // list to pick from. For example, 111,222 splits into two entries and shows the
                // list.
                DisplayBean customerMsgBean = data != null ? (DisplayBean) data : new DisplayBean();
                final String[] customerPhones = customerMsgBean.getCustomerMobile().split(",");
                Dialog dialogCustomer;
                if (customerPhones.length == 1) {
                    dialogCustomer = DialogUtils.createConfirmDialog(this, getResources().getString(R.string.hint), customerPhones[0], getString(R.string.call), getString(R.string.dialog_cancel), (dialog, confirm) -> {
                        if (confirm) {
                            dialCustomerPhone(customerPhones[0]);
                        }
                        dialog.dismiss();
                    });
                } else {
                    dialogCustomer = DialogUtils.createListDialog(this, customerPhones, (dialog, which) -> {
                        dialCustomerPhone(customerPhones[which]);
                        dialog.dismiss();
                    });
                }
                dialogCustomer.show();
                break;
        }
    }

    /**
     * Asks for CALL_PHONE each time and places the call only when it is granted. Any refusal ends
     * quietly, with no call and no dialog.
     */
    private void dialCustomerPhone(String phone) {
        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(Permission[] allGranted, Permission[] denied, Permission[] deniedAndNeverShown) {
                if (denied.length == 0 && deniedAndNeverShown.length == 0) {
                    ActivityLauncher.callPhone(MainActivity.this, phone);
                }
            }
        });
    }

    /**
     * Gets UpdateBean posts from EventBus and shows the update popup, whose button opens the app
     * market.
     */
    @Subscribe
    public void onNeedUpdate(UpdateBean updateBean) {
        MessageHelper.showUpdatePopup(this, R.drawable.popup_update, updateBean, v -> ActivityLauncher.openAppMarket(MainActivity.this));
    }

    private void refreshUserName() {
        String name;
        if (PersonalInfoHolder.getInstance().getPersonalInfo() == null) {
            name = getResources().getString(R.string.default_name);
        } else {
            name = PersonalInfoHolder.getInstance().getPersonalInfo().getName();
        }
        // TextUtils.isEmpty also treats null as empty, so a null getName() falls back to the
        // default here, which keeps toUpperCase below from getting null.
        if (!getResources().getString(R.string.default_name).equals(name)) {
            if (TextUtils.isEmpty(name)) {
                name = getResources().getString(R.string.default_name);
            }
        }
        // Shows the default name when no personal info or no name is loaded, upper-cased like any
        // other name.
        mUserNameTv.setText(name.toUpperCase());
    }

    /**
     * Runs after initView and each time the activity comes back from another screen, so the user
     * name is refreshed every time. The loan status is reloaded too, unless the product detail
     * page is showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserName();
        if (!productDetailShown) {
            loadLoanStatus();
        }
    }

    /**
     * A logged-out user sees the product list at once, with no server request. For a logged-in
     * user, handleLoanAppInfo picks the screen when the action_LatestLoanApp reply arrives.
     */
    private void loadLoanStatus() {
        if (UserManager.getInstance().getUser() == null) {
            getFragmentLauncher().showFragment(
                    ProductListFragment.class);
            return;
        }
        BankPresenter presenter = getPresenter(BankPresenter.class);
        presenter.requestLatestLoanApp("action_LatestLoanApp");
    }

    /**
     * LOGIN_SUCCESS refreshes the name and reloads the loan status; LOGIN_INVALID opens the login
     * screen. Other values, including the face events posted in onActivityResult, fall through the
     * switch unhandled here.
     */
    @Subscribe
    public void onReceiveLibAction(ActionEnum actionEnum) {
        switch (actionEnum) {
            case LOGIN_SUCCESS:
                refreshUserName();
                BankPresenter presenter = getPresenter(BankPresenter.class);
                presenter.requestLatestLoanApp("action_LatestLoanApp");
                break;
            case LOGIN_INVALID:
                new ActivityStarter.Builder(this, LoginActivity.class)
                        .build()
                        .start();
                break;
        }
    }
}
