package com.ixbenor.yjj.network.request;

/**
 * Paging ints, plus start and end dates held as plain strings.
 */
public class ZhuJiBuyRecordRequest {
    public int pageNo;
    public int pageSize;
    public String startDate;
    public String endDate;
}
