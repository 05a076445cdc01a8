package com.ixbenor.yjj.network.request;

/**
 * Page number and page size for the query, kept as strings.
 */
public class RechargeRecordRequest {
    public String pageNo;
    public String pageSize;
}
