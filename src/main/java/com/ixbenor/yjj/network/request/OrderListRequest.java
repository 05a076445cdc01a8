/*
 * Page number, page size and status, each held as a plain int.
 */
package com.ixbenor.yjj.network.request;

public class OrderListRequest {
    public int pageNo;
    public int pageSize;
    public int status;
}
