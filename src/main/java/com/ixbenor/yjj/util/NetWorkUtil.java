/*
 * Turns a network or parsing exception into a short user-facing message and logs it; the checks
 * run in the order written and the first match decides.
 */
package com.ixbenor.yjj.util;

import android.net.ParseException;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.ixbenor.yjj.network.ApiException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class NetWorkUtil {
    public static String getNetworkErrorTip(Throwable e) {
        String title = "";
        Log.e("Exption", "e:" + e.toString() + "message:" + e.getMessage());

        if (e instanceof HttpException) {
            title = "网络出错";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            title = "连接服务器失败";
        } else if (e instanceof InterruptedIOException) {
            // Socket timeouts also land here, since SocketTimeoutException is a subclass of
            // InterruptedIOException.
            title = "连接超时";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            title = "JSON解析错误";
        } else if (e instanceof SocketTimeoutException) {
            title = "连接出错";
        } else if (e instanceof ApiException) {
            // Server-side errors carry their own text, which is shown as is.
            title = e.getMessage();
        } else if (e.toString().equals("java.net.SocketTimeoutException")
                || e.toString().equals("java.net.SocketTimeoutException")
                || (e.getMessage() != null && e.getMessage().contains("connect timed out"))) {
            // Catches timeouts known only by their text, not their type.
            title = "连接超时";
        } else {
            title = "网络错误";
        }
        return title;
    }
}
