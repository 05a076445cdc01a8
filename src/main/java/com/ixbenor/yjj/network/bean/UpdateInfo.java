/*
 * Gson model from getVersion, also carried inside VersionUpdateEvent.
 */
package com.ixbenor.yjj.network.bean;

public class UpdateInfo {
    public int status;
    public int versionCode;
    public String versionName;
    public String content;
    public String url;
}
