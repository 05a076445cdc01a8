/*
 * Gson model of one account record row from getAccountRecord.
 */
package com.ixbenor.yjj.network.bean;

public class AccountRecordInfo {
    public long point;
    public String pointDesc;
    public long createTime;
}
