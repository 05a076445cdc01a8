package com.ixbenor.yjj.network.bean;

import java.util.List;

/**
 * Gson model from getKefuInfo holding one weixin string and three string lists.
 */
public class KefuInfo {
    public String kefu_weixin;
    public List<String> kefu_live800;
    public List<String> kefu_qq;
    public List<String> kefu_content;
}
