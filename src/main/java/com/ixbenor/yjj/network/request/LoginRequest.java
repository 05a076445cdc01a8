/*
 * Carries the account and password that LoginActivity passes to ApiInterface.login.
 */
package com.ixbenor.yjj.network.request;

public class LoginRequest {
    /**
     * LoginActivity trims this value before setting it.
     */
    public String account;
    /**
     * Set exactly as typed, without trimming.
     */
    public String password;
}
