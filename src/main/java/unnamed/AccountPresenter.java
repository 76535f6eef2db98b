/*
 * Issues the account and certification requests through BasePresenter, each under an action key
 * given by the caller. Simple reads and submits go through post with an endpoint path, an optional
 * body and the result type. Login and the version check use enqueue with their own job, which
 * calls the endpoint, handles the result and returns it. Generic list results are described with
 * TypeToken so that Gson keeps the element type.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import tech.mango.broadcast.ActionEnum;
import tech.mango.mvp.beans.ContactInfoBean;
import tech.mango.mvp.beans.DisplayBean;
import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.mvp.beans.LoanInfo;
import tech.mango.mvp.beans.MessageBean;
import tech.mango.mvp.beans.PersonalInfo;
import tech.mango.mvp.beans.PersonalInfoServerBean;
import tech.mango.mvp.beans.RecordFilesResponse;
import tech.mango.mvp.beans.SettingsBean;
import tech.mango.mvp.beans.SysDictBean;
import tech.mango.mvp.beans.ThirdPartDataBean;
import tech.mango.mvp.beans.UpdateBean;
import tech.mango.mvp.beans.UserBean;
import tech.mango.utils.PersonalInfoHolder;
import tech.mango.utils.UserManager;

/**
 * The user's account: login, app data, and the certification data the user fills in.
 */
public class AccountPresenter extends BasePresenter {

    /**
     * Logs in with the phone verification's code. The user and the name the server knows are kept,
     * and ActionEnum.LOGIN_SUCCESS is posted.
     */
    public void accountLogin(String action, String code) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        enqueue(action, () -> {
            // The response is parsed once as a JsonElement so that the same data can fill both
            // UserBean and PersonalInfo below.
            JsonElement data = call("account/login", json(body), JSON, JsonElement.class);
            UserBean user = gson.fromJson(data, UserBean.class);
            UserManager.getInstance().saveUser(user);
            // Both beans are stored before the event is posted, so listeners of LOGIN_SUCCESS
            // already find the user and the personal info in the stores.
            PersonalInfoHolder.getInstance().setPersonalInfo(gson.fromJson(data, PersonalInfo.class));
            postOnMain(ActionEnum.LOGIN_SUCCESS);
            return user;
        });
    }

    /** Posts an UpdateBean when the server's version is newer than this app's. */
    public void loadInitialData() {
        enqueue("action_initialData", () -> {
            UpdateBean update = call("app/version", json(null), JSON, UpdateBean.class);
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Only a strictly greater server code is posted: server 12 over installed 11 posts,
            // while 11 over 11 does not. A null update posts nothing but is still returned.
            if (update != null && update.getVersionCode() > versionCode) {
                postOnMain(update);
            }
            return update;
        });
    }

    public void getDisplayInfo(String action) {
        post(action, "app/display", null, DisplayBean.class);
    }

    public void getSettings(String action) {
        post(action, "app/settings", null, SettingsBean.class);
    }

    public void requestPersonalInfo(String action) {
        post(action, "user/personal", null, PersonalInfoServerBean.class);
    }

    public void submit(String action, PersonalInfoServerBean personalInfo) {
        // The bean itself is the body here, unlike the JsonObject bodies built elsewhere in this
        // class.
        post(action, "user/personal/submit", personalInfo, Object.class);
    }

    /** The credential types, code to name. */
    public void request(String action) {
        // A raw Map type leaves the keys and values in Gson's default JSON-to-Java types.
        post(action, "dict/credential-types", null, Map.class);
    }

    /** The education dictionary. */
    public void requestOptions(String action) {
        // The anonymous TypeToken subclass keeps List<SysDictBean> at runtime, so Gson builds
        // beans rather than maps.
        post(action, "dict/education", null, new TypeToken<List<SysDictBean>>() {}.getType());
    }

    public void requestFiles(String action) {
        post(action, "user/files", null, RecordFilesResponse.class);
    }

    public void requestContactInfo(String action) {
        post(action, "user/contact", null, ContactInfoBean.class);
    }

    public void submitContactInfo(String action, String parentName, String parentMobile,
                                  String friendName, String friendMobile) {
        JsonObject body = new JsonObject();
        // addProperty stores a null name or mobile as JSON null instead of dropping the field.
        body.addProperty("parentName", parentName);
        body.addProperty("parentMobile", parentMobile);
        body.addProperty("friendName", friendName);
        body.addProperty("friendMobile", friendMobile);
        post(action, "user/contact/submit", body, Object.class);
    }

    public void requestThirdPartData(String action) {
        post(action, "user/third-party", null, ThirdPartDataBean.class);
    }

    /** Records a third-party channel that the user allowed, with the channel's result token. */
    public void authorizeChannel(String action, String channel, String result, String identityCode,
                                 String realName, String mobile) {
        // All five fields are sent as strings; a null one becomes JSON null.
        JsonObject body = new JsonObject();
        body.addProperty("channel", channel);
        body.addProperty("result", result);
        body.addProperty("identityCode", identityCode);
        body.addProperty("realName", realName);
        body.addProperty("mobile", mobile);
        post(action, "user/third-party/submit", body, Object.class);
    }

    public void requestLoanInfo(String action, LatestLoanAppBean loanApp) {
        JsonObject body = new JsonObject();
        // Only the application's id is sent; the rest of the bean stays on the device.
        body.addProperty("loanAppId", loanApp.getLoanAppId());
        post(action, "loan/info", body, LoanInfo.class);
    }

    public void requestMessages(String action) {
        // As in requestOptions, the TypeToken keeps the MessageBean element type for Gson.
        post(action, "user/messages", null, new TypeToken<List<MessageBean>>() {}.getType());
    }
}
