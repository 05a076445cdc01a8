/*
 * Request body for getAccountRecord; paging and dates are strings, isWithCount an int.
 */
package com.ixbenor.yjj.network.request;

public class AccountRecordRequest {
    public String pageNo;
    public String pageSize;
    public String startDate;
    public String endDate;
    public int isWithCount;
    public String type;
}
