/*
 * Holds keys for passing data between screens, the gesture-lock delay and the API base address.
 * getHostUrl builds the API roots by appending the API path to each host from getHost, which
 * returns only the host_url string resource.
 */
package com.ixbenor.yjj.util;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.app.PcddApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Constant {
    public static final String KEY_ORDER_INFO = "order_info";
    public static final String KEY_SELECT_ADDRESS = "select_address";
    public static final String KEY_ADDRESS = "address";
    // 后台停留多少秒后显示手势锁
    public static final int GUESTURE_LOCK_TIME = 60;

    public static List<String> getHost() {
        // The string is read through the application instance, so the app must already exist.
        // singletonList gives an unmodifiable one-item list.
        return Collections.singletonList(PcddApp.getInstance().getString(R.string.host_url));
    }

    public static List<String> getHostUrl() {
        List<String> list = new ArrayList<>();
        for (String host : getHost()) {
            list.add(getPingUrl(host));
        }
        return list;
    }

    public static String getPingUrl(String host) {
        // The path is appended with no separator, so host must end in a slash: "h/" gives
        // "h/yjj-api/".
        return host + "yjj-api/";
    }
}
