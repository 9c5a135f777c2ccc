/*
 * Gives callers the login service singleton through its public interface type.
 */
package com.telvilix.mhsdk.login;

public class LoginUtil {

    public static MHILoginService getLoginService() {
        return LoginService.getInstance();
    }

}
