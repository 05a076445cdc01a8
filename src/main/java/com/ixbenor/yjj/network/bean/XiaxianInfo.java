/*
 * Gson model of one entry delivered by getXiaXianList.
 */
package com.ixbenor.yjj.network.bean;

public class XiaxianInfo {
    public String name;
    public String mobile;
    public long createTime;
    public int childrenCount;
    public long income;
}
