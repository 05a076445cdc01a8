/*
 * Event object wrapping an UpdateInfo so it can be posted to its subscribers.
 */
package com.ixbenor.yjj.entity;

import com.ixbenor.yjj.network.bean.UpdateInfo;

public class VersionUpdateEvent {
    public UpdateInfo updateInfo;

    public VersionUpdateEvent(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
