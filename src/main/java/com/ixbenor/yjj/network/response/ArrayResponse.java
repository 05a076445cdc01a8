/*
 * Generic reply envelope holding a code, a message and a list of items.
 */
package com.ixbenor.yjj.network.response;

import java.util.List;

public class ArrayResponse<T> {
    public int code;
    public String msg;
    public List<T> data;
}
