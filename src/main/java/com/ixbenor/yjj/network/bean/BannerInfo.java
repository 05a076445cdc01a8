/*
 * Gson model of one banner entry from getBannerList; its fields mirror the server's JSON keys.
 */
package com.ixbenor.yjj.network.bean;

public class BannerInfo {
    public int id;
    public String bannerName;
    public String content;
    public String bannerImgurl;
    public String url;
    public int isGo;
    public int status;
    public long createTime;
}
