/*
 * Gson model delivered by getOrderIndex, holding counts, amounts and a nested address list;
 * getAddressList returns that nested Addresses type directly.
 */
package com.ixbenor.yjj.network.bean;

import java.io.Serializable;
import java.util.List;

public class OrderIndexInfo {
    public List<Addresses> addresses;
    public long orderFanyong;
    public long orderFreezePoint;
    public long teamFanyong;
    public int orderCount;
    public int orderFreezeCount;
    public double fanyongBili;

    /**
     * Serializable, so one address can be put into an Intent or Bundle as an extra.
     */
    public static class Addresses implements Serializable {
        public int id;
        public String userName;
        public String mobile;
        public String province;
        public String city;
        public String area;
        public String detail;
    }
}
