/*
 * Gson model from getShareInfo holding a single shareUrl string.
 */
package com.ixbenor.yjj.network.bean;

public class ShareInfo {
    public String shareUrl;
}
