/*
 * Callbacks through which a presenter reports a request's life to a screen: start, finish, then
 * either success with its data or an error message.
 */
package tech.mango.base;

/**
 * A screen that presenters answer. Each call carries the action tag that the screen gave the
 * presenter, so one screen can tell its requests apart.
 */
public interface HttpView {
    void onHttpStart(String action, boolean isEnableLoadBar);

    /** Called before onHttpSuccess or onHttpError, once the answer is in. */
    void onHttpFinish(String action);

    void onHttpSuccess(String action, Object data);

    void onHttpError(String action, String errorMsg);
}
