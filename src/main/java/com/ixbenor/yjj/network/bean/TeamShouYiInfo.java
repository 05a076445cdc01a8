/*
 * Gson model from getTeamShouYi holding one long income value.
 */
package com.ixbenor.yjj.network.bean;

public class TeamShouYiInfo {
    public long income;
}
