// Stand-in for the phone-login SDK's error: a message.
package com.facebook.accountkit;

public class AccountKitError {

    private final String message;

    public AccountKitError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
