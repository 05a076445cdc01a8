/*
 * EventBus event carrying the server's message; MySubcriber posts it on code 2.
 */
package com.ixbenor.yjj.entity;

public class LoginExpireEvent {
    public String tips;

    public LoginExpireEvent(String tips) {
        this.tips = tips;
    }
}
