/*
 * The outer class holds nothing itself; the data fields live in the nested Info class.
 */
package com.ixbenor.yjj.network.bean;

public class TransferLogInfo {
    public static class Info {
        public int otherUserId;
        public String otherUserAccount;
        public long createTime;
        public long point;
        public String pointDesc;
    }
}
