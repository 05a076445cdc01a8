/*
 * Holds one field, noticeId, which is kept as a string.
 */
package com.ixbenor.yjj.network.request;

public class NoticeDetRequest {
    public String noticeId;
}
