/*
 * Request body for bindBank carrying the four bank card fields.
 */
package com.ixbenor.yjj.network.request;

public class BindBankRequest {
    public String realName;
    public String bankNo;
    public String bankName;
    public String openCardAddress;
}
