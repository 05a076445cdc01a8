/*
 * Offline recharge fields; point holds hundredths, so 12.5 becomes 1250.
 */
package com.ixbenor.yjj.network.request;

public class RechargeOfflineRequest {
    public int accountId;
    public String realName;
    public long point;
}
