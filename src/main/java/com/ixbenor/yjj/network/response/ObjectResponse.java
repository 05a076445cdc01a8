/*
 * Generic reply envelope holding a code, a message and one payload.
 */
package com.ixbenor.yjj.network.response;

public class ObjectResponse<T> {
    public int code;
    public String msg;
    public T data;
}
