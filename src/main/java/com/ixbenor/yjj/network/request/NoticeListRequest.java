/*
 * Holds a type, a page number and a page size, all as strings.
 */
package com.ixbenor.yjj.network.request;

public class NoticeListRequest {
    public String type;
    public String pageNo;
    public String pageSize;
}
