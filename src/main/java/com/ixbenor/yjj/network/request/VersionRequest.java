/*
 * Holds a single int versionCode field and nothing else.
 */
package com.ixbenor.yjj.network.request;

public class VersionRequest {
    public int versionCode;
}
