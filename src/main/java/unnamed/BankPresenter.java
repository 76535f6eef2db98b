/*
 * Issues the loan, product and repayment requests through BasePresenter under action keys given by
 * the caller. Most methods build a JsonObject from their arguments and hand it to post with the
 * endpoint and the result type. List endpoints use TypeToken so that Gson keeps the element type.
 * requestLatestLoanApp runs its own job instead, so it can update PersonalInfoHolder from inside
 * the request.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tech.mango.mvp.beans.BankByCategoryBean;
import tech.mango.mvp.beans.BankInfoBean;
import tech.mango.mvp.beans.CategoryBean;
import tech.mango.mvp.beans.HistoryLoanAppInfoBean;
import tech.mango.mvp.beans.LatestLoanAppBean;
import tech.mango.mvp.beans.LoaningAmoutBean;
import tech.mango.mvp.beans.ProductBean;
import tech.mango.mvp.beans.ProgressBean;
import tech.mango.mvp.beans.WithdrawChannel;
import tech.mango.utils.PersonalInfoHolder;

/**
 * Products, loan applications and repayment.
 */
public class BankPresenter extends BasePresenter {

    /**
     * The newest application; its status is "NONE" when the user has none. The holder learns of it
     * before the screen does, so that a new status gets its popup.
     */
    public void requestLatestLoanApp(String action) {
        enqueue(action, () -> {
            LatestLoanAppBean latest = call("loan/latest", json(null), JSON, LatestLoanAppBean.class);
            // Joining id and status gives one key for setLatestStatus: when id 7 goes from status
            // X to status Y, "7 X" becomes "7 Y" and the shown mark is cleared, while a repeat of
            // "7 X" keeps it. Concatenation always yields a non-null string, as that method needs.
            PersonalInfoHolder.getInstance().setLatestStatus(latest.getLoanAppId() + " " + latest.getStatus());
            return latest;
        });
    }

    public void requestProductList(String action) {
        post(action, "products", null, new TypeToken<List<ProductBean>>() {}.getType());
    }

    /** The quote for the product's checked amount and period. */
    public void getLoanDetail(String action, ProductBean product) {
        JsonObject body = new JsonObject();
        body.addProperty("productId", product.getId());
        // The amount and period are read from the product's checked values at call time, so they
        // must be set before calling.
        body.addProperty("amount", product.getCheckedAmount());
        body.addProperty("period", product.getCheckedPeriod());
        post(action, "products/quote", body, LoaningAmoutBean.class);
    }

    public void getCertifyProgress(String action) {
        post(action, "user/progress", null, ProgressBean.class);
    }

    public void checkQualification(String action) {
        post(action, "loan/qualification", null, Object.class);
    }

    public void requestChannels(String action, int type) {
        JsonObject body = new JsonObject();
        // type is sent as a JSON number.
        body.addProperty("type", type);
        // Gson builds an ArrayList of WithdrawChannel beans from this type.
        post(action, "loan/channels", body, new TypeToken<ArrayList<WithdrawChannel>>() {}.getType());
    }

    public void requestBanks(String action) {
        post(action, "loan/banks", null, new TypeToken<List<BankInfoBean>>() {}.getType());
    }

    public void applyLoan(String action, String loanAppId, String bankCode, String cardNo,
                          String bankNo, String bankProvince, String bankCity) {
        JsonObject body = new JsonObject();
        body.addProperty("loanAppId", loanAppId);
        body.addProperty("bankCode", bankCode);
        body.addProperty("cardNo", cardNo);
        body.addProperty("bankNo", bankNo);
        body.addProperty("bankProvince", bankProvince);
        body.addProperty("bankCity", bankCity);
        // Every argument is sent as a string property; a null one becomes JSON null.
        post(action, "loan/apply", body, Object.class);
    }

    public void cancelLoan(String action, String loanAppId) {
        JsonObject body = new JsonObject();
        body.addProperty("loanAppId", loanAppId);
        post(action, "loan/cancel", body, Object.class);
    }

    public void getLoanHistory(String action) {
        post(action, "loan/history", null, new TypeToken<List<HistoryLoanAppInfoBean>>() {}.getType());
    }

    public void requestRepayCategories(String action) {
        post(action, "repay/categories", null, new TypeToken<List<CategoryBean>>() {}.getType());
    }

    public void getBankByCategory(String action, String paymentCategory) {
        JsonObject body = new JsonObject();
        body.addProperty("paymentCategory", paymentCategory);
        post(action, "repay/banks", body, new TypeToken<ArrayList<BankByCategoryBean>>() {}.getType());
    }

    /** The number to pay the loan to at that bank. */
    public void requestRepayCode(String action, String loanAppId, String bankType) {
        JsonObject body = new JsonObject();
        body.addProperty("loanAppId", loanAppId);
        body.addProperty("bankType", bankType);
        // The result type is String, so the code comes back as a plain string, not a bean.
        post(action, "repay/code", body, String.class);
    }
}
