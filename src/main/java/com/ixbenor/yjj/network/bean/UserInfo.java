/*
 * Gson model from login and getUserInfo; setUserInfo also copies its token to a separate key.
 */
package com.ixbenor.yjj.network.bean;

public class UserInfo {
    public String account;
    public String token;
    public String realName;
    public String bankNo;
    public String bankName;
    public String openCardAddress;
    public long point;
}
