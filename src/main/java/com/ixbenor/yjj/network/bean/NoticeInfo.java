package com.ixbenor.yjj.network.bean;

/**
 * Gson model used both for getNoticeList items and for getNoticeDetails.
 */
public class NoticeInfo {
    public int id;
    public String title;
    public String content;
    public int status;
    public long createTime;
}
