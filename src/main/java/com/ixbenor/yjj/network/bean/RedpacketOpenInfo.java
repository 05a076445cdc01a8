/*
 * The outer class has no fields; only the nested OpenTime holds two strings.
 */
package com.ixbenor.yjj.network.bean;

public class RedpacketOpenInfo {
    public static class OpenTime {
        public String choiceNo;
        public String openCode;
    }
}
