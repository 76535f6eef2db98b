// Stand-in for the phone-login SDK's result: the verification code (read as O000000o()).
package com.facebook.accountkit;

public class AccountKitLoginResult {

    private final String code;

    public AccountKitLoginResult(String code) {
        this.code = code;
    }

    /** The verification code. */
    public String O000000o() {
        return code;
    }
}
