/*
 * Gson model from getRechargeTip; its begin and end times are kept as strings.
 */
package com.ixbenor.yjj.network.bean;

public class RechargeTipInfo {
    public int point_max;
    public int point_min;
    public String begin_time;
    public String end_time;
}
