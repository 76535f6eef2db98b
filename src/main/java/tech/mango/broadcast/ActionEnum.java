/*
 * Names events shared between screens, which are posted and matched by constant.
 */
package tech.mango.broadcast;

/**
 * App-wide actions posted on EventBus.
 */
public enum ActionEnum {
    LOGIN_SUCCESS,
    /** The server no longer knows the login's token. */
    LOGIN_INVALID,
    OPEN_FACE,
    FACE_SUCCESS,
    FACE_FAILD,
}
