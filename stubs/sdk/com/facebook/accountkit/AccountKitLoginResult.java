// Stand-in for the phone-login SDK's result: the verification's authorization code.
package com.facebook.accountkit;

public class AccountKitLoginResult {

    private final String code;

    public AccountKitLoginResult(String code) {
        this.code = code;
    }

    public String getAuthorizationCode() {
        return code;
    }
}
