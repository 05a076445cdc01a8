/*
 * Serializable Gson model of one item from getZhuJiMoBan; it repeats most TransferZhuJiInfo fields
 * and adds imgGif, safeLevel, info and an averages string list.
 */
package com.ixbenor.yjj.network.bean;

import java.io.Serializable;
import java.util.List;

public class ZhuJiInfoMoBan implements Serializable {
    public int id;
    public String title;
    public long price;
    public double bili;
    public String imgPic;
    public String mechineDesc;
    public String imgGif;
    public int periodTotal;
    public String safeLevel;
    public String info;
    public List<String> averages;
}
