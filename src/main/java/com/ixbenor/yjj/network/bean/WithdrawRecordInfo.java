/*
 * Gson model of one record from getWithdrawRecord.
 */
package com.ixbenor.yjj.network.bean;

public class WithdrawRecordInfo {
    public long fee;
    public long createTime;
    public int status;
}
