/*
 * Serializable Gson model returned by getZhuJiMoBanInfo, so it can be passed as an Intent extra.
 */
package com.ixbenor.yjj.network.bean;

import java.io.Serializable;

public class TransferZhuJiInfo implements Serializable {
    public int id;
    public String title;
    public long price;
    public double bili;
    public String imgPic;
    public String mechineDesc;
    public int periodTotal;
}
