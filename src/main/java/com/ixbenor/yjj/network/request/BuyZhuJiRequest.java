/*
 * Request body for buyZhuJi, naming the item by its int id.
 */
package com.ixbenor.yjj.network.request;

public class BuyZhuJiRequest {
    public int id;
}
