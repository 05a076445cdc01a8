/*
 * Serializable Gson model of one entry from getAccountList, so it can be passed between screens.
 */
package com.ixbenor.yjj.network.bean;

import java.io.Serializable;

public class RechargeAccountInfo implements Serializable {
    public int id;
    public String bankName;
    public String account;
    public String realName;
    public String openCardAddress;
}
