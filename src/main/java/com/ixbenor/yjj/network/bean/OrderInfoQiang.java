/*
 * Serializable Gson model used for getOrderList items and for getOrderInfo, so one order can
 * travel as an Intent extra.
 */
package com.ixbenor.yjj.network.bean;

import java.io.Serializable;

public class OrderInfoQiang implements Serializable {
    public int id;
    public String orderNo;
    public String productPicProduct;
    public String productTitle;
    public String shopName;
    public long price;
    public long fanyong;
    public long createTime;
}
