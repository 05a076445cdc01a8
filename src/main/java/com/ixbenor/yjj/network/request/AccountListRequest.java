/*
 * Request body for getAccountList carrying a single type string.
 */
package com.ixbenor.yjj.network.request;

public class AccountListRequest {
    public String type;
}
