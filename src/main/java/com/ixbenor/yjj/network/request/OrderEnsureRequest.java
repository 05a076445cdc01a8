/*
 * Pairs an int address id with an int order id.
 */
package com.ixbenor.yjj.network.request;

public class OrderEnsureRequest {
    public int addressId;
    public int orderId;
}
