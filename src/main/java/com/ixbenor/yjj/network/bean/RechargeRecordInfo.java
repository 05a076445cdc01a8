/*
 * Gson model of one recharge record from getRechargeRecord, including the sys-prefixed account
 * fields.
 */
package com.ixbenor.yjj.network.bean;

public class RechargeRecordInfo {
    public long point;
    public long createTime;
    public int status;
    public String sysBankName;
    public String sysAccount;
    public String sysRealName;
    public String sysOpenCardAddress;
}
