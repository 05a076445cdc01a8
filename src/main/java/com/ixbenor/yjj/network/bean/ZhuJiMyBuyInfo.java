/*
 * Serializable Gson model of one purchase from getZhuJiBuyRecord; bili is a String here, while
 * ZhuJiInfoMoBan and TransferZhuJiInfo hold it as a double, so values cannot be copied across
 * without conversion.
 */
package com.ixbenor.yjj.network.bean;

import java.io.Serializable;

public class ZhuJiMyBuyInfo implements Serializable {
    public int id;
    public String orderNo;
    public int periodTotal;
    public String bili;
    public long price;
    public long timeStart;
    public long timeEnd;
    public long activeEndTime;
    public long createTime;
    public long income;
    public long dayIncome;
    public String machineTitle;
    public String imgPic;
    public int canActive;
    public int status;
}
