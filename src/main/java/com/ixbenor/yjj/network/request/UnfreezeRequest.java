/*
 * Holds a single int orderId and nothing else.
 */
package com.ixbenor.yjj.network.request;

public class UnfreezeRequest {
    public int orderId;
}
