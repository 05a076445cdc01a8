package com.ixbenor.yjj.network.request;

/**
 * Holds one int id field and nothing more.
 */
public class ZhuJiMobanInfoRequest {
    public int id;
}
