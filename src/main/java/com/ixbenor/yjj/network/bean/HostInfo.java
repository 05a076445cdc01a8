package com.ixbenor.yjj.network.bean;

/**
 * Gson model of one host entry from getHostList, also saved as JSON in UserInfoManager's ping
 * list.
 */
public class HostInfo {
    public int id;
    public String paramsKey;
    public String paramsValue;
    public String paramsRemarks;
    public String params_group;
    public boolean selected;
    public long time;
}
