/*
 * Page number, page size and level, all held as ints.
 */
package com.ixbenor.yjj.network.request;

public class XiaXianListRequest {
    public int pageNo;
    public int pageSize;
    public int level;
}
