/*
 * Lets the user authorise third-party data channels through the Octopus SDK as a certification
 * step. initView asks the presenter for personal info and for the channels already recorded. The
 * personal-info response builds the shared octopusParam, which openChannel needs before it can
 * start the SDK. On SDK success, the result goes back to the presenter for submission. Success
 * responses then highlight channel rows: each entry of the third-party list, or the response type
 * itself when it matches no known request.
 */
package cn.pelmebex.fragment.certify;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fraudmetrix.octopus.aspirit.bean.OctopusParam;

import tech.mango.base.BaseFragment;
import tech.mango.base.ViewFinder;
import tech.mango.mvp.beans.PersonalInfoServerBean;
import tech.mango.mvp.beans.ThirdPartDataBean;
import tech.mango.utils.PersonalInfoHolder;
import tech.mango.utils.TDChannel;
import tech.mango.utils.UserManager;
import tech.mango.widget.TopBar;

import unnamed.AccountPresenter;
import unnamed.ClickListener;
import unnamed.ClickUtils;
import unnamed.DialogUtils;
import unnamed.OctopusSdk;

public class AccountFragment extends BaseFragment {
    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    /**
     * Set only by a non-null personal-info response; while it is null, every channel tap shows the
     * certify-failure message instead of starting the SDK.
     */
    OctopusParam octopusParam;
    /**
     * Created in initView; updateChannelView relies on it, so highlighting works only after the
     * view is built.
     */
    ViewFinder viewFinder;

    @Override
    public void initView(ViewGroup rootView) {
        viewFinder = new ViewFinder(rootView);
        // Both requests are sent together, and their replies are told apart in onHttpSuccess by
        // these type strings.
        getPresenter(AccountPresenter.class).requestPersonalInfo("action_personalInfo");
        getPresenter(AccountPresenter.class).requestThirdPartData("action_thirdPartData");

        ClickUtils.bindClicks(rootView, new ClickListener() {
            @Override public void onViewClick(View v) {
                switch (v.getId()) {
                    case R.id.facebook_item:
                        openChannel(TDChannel.FACEBOOK);
                        break;
                    case R.id.gojek_item:
                        openChannel(TDChannel.GOJEK);
                        break;
                    case R.id.tokopedia_item:
                        openChannel(TDChannel.TOKOPEDIA);
                        break;
                    case R.id.right_image_view:
                        // This button closes the whole host activity, not just this fragment.
                        getActivity().finish();
                        break;
                }
            }
        }, R.id.gojek_item, R.id.tokopedia_item, R.id.facebook_item, R.id.right_image_view);
    }

    /**
     * Matches the channel string against enum constant names, e.g. "GOJEK" selects the Gojek icon
     * and container. Any unmatched string returns without highlighting. channel must be non-null
     * because equals is called on it.
     */
    public void updateChannelView(String channel) {
        ImageView imageView = null;
        View[] containers = null;
        if (channel.equals(TDChannel.FACEBOOK.name())) {
            imageView = viewFinder.findImageView(R.id.facebook_img);
            containers = new View[] {viewFinder.findView(R.id.facebook_container)};

        } else if (channel.equals(TDChannel.GOJEK.name())) {
            imageView = viewFinder.findImageView(R.id.gojek_img);
            containers = new View[] {viewFinder.findView(R.id.gojek_container)};

        } else if (channel.equals(TDChannel.TOKOPEDIA.name())) {
            imageView = viewFinder.findImageView(R.id.tokopedia_img);
            containers = new View[] {viewFinder.findView(R.id.tokopedia_container)};
        } else return;

        ClickUtils.highlight(imageView, containers);
    }

    /**
     * The SDK receives channel.getValue(), while the presenter receives channel.name(), both as
     * its first and second argument.
     */
    public void openChannel(TDChannel channel) {
        if (octopusParam == null) {
            DialogUtils.showMessage(getContext(), getString(R.string.certify_failure));
            return;
        }

        OctopusSdk.getInstance()
            .start(getActivity(), channel.getValue(), octopusParam, (code, result) -> {
                // The callback reads octopusParam when it fires, not when the SDK was started.
                Log.i(TAG, "openChannel: "+octopusParam.mobile);

                // Only code 0 counts as success; every other code shows the submit-failure message
                // and nothing is sent.
                if (code == 0) {
                    getPresenter(AccountPresenter.class).authorizeChannel(channel.name(), channel.name(), result,
                        octopusParam.identityCode, octopusParam.realName, octopusParam.mobile);
                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.submit_failure));
                }
            });
    }

    @Override
    protected void initTopBar(TopBar topBar) {
        super.initTopBar(topBar);
        topBar.getTitleBar().setTitle(R.string.title_account_verification);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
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
    public void onHttpSuccess(String type, Object data) {
        if ("action_personalInfo".equals(type)) {
            // A null body leaves octopusParam null, so channel taps keep failing until a later
            // successful response.
            if (data != null) {
                PersonalInfoServerBean serverBean = (PersonalInfoServerBean) data;
                octopusParam = new OctopusParam();
                octopusParam.realName = serverBean.getFullName();
                octopusParam.identityCode = serverBean.getCredentialNo();
                // Prefers the mobile stored in PersonalInfoHolder and falls back to UserManager's
                // mobile only when that one is null.
                octopusParam.mobile = PersonalInfoHolder.getInstance().getPersonalInfo().getMobile() == null
                    ? UserManager.getInstance().getMobile()
                    : PersonalInfoHolder.getInstance().getPersonalInfo().getMobile();
            }
        } else if ("action_thirdPartData".equals(type)) {
            ThirdPartDataBean thirdPartDataBean = (ThirdPartDataBean) data;
            // A null body or types list highlights nothing.
            if (thirdPartDataBean != null && thirdPartDataBean.getTypes() != null) {
                for (String channel : thirdPartDataBean.getTypes()) {
                    updateChannelView(channel);
                }
            }
        } else {
            // Any other success type is treated as a channel name; for example, a type of
            // "TOKOPEDIA" highlights the Tokopedia row.
            updateChannelView(type);
        }
    }

    @Override
    public void onHttpError(String type, String errorMsg) {
        Log.i(TAG, "onHttpError: "+type);
        Log.i(TAG, "onHttpError: "+errorMsg);
        // The same dialog is used for every request type, so a failed personal-info load also
        // appears here.
        DialogUtils.createMessageDialog(getContext(), getString(R.string.common_notice), errorMsg, getString(R.string.ok)).show();
    }
}
