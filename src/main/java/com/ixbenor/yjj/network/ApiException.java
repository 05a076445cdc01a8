/*
 * Unchecked exception carrying the server's nonzero result code and its message; ApiInterface
 * throws it, and MySubcriber treats code 2 as an expired login.
 */
package com.ixbenor.yjj.network;

public class ApiException extends RuntimeException {
    private int code;
    private String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
