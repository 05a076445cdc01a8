/*
 * Static accessors over the private "user" SharedPreferences file: the logged-in user stored as
 * Gson JSON, its token, a JSON list of hosts, a host IP and several on/off flags. Every call goes
 * through sp(), which opens the file through PcddApp's static instance, so nothing here works
 * before the application's onCreate. Writes use apply(), so they are visible in memory at once and
 * reach disk later.
 */
package com.ixbenor.yjj.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbenor.yjj.app.PcddApp;
import com.ixbenor.yjj.network.bean.HostInfo;
import com.ixbenor.yjj.network.bean.UserInfo;

import java.util.List;

public class UserInfoManager {
    private static final String USER_INFO = "user_info";
    private static final String TOKEN = "token";
    private static final String PING_LIST = "ping_list";
    private static final String HOST_IP = "host_ip";
    private static final String IS_OPEN_SOUND = "is_open_sound";
    private static final String IS_SHOW_VERSION = "is_show_version";
    private static final String IS_OPEN_GESTURE_LOCK = "is_open_gesture_lock";
    private static final String GESTURE_LOCK_ANS = "gesture_lock_ans";
    private static final String IS_OPEN_GESTURE_ORBIT = "is_open_gesture_orbit";

    /**
     * The Context parameters of the methods below are never used; the file is always opened from
     * PcddApp.getInstance().
     */
    private static SharedPreferences sp() {
        return PcddApp.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void setUserInfo(Context context, UserInfo info) {
        // The token is also stored under its own key, so getToken and the request interceptor read
        // it without parsing the JSON; info must not be null.
        sp().edit().putString(USER_INFO, new Gson().toJson(info)).putString(TOKEN, info.token).apply();
    }

    public static UserInfo getUserInfo(Context context) {
        String json = sp().getString(USER_INFO, "");
        // Returns null when no user has been saved.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static String getToken() {
        return sp().getString(TOKEN, "");
    }

    /**
     * Login state rests only on the token: any non-empty value counts.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken());
    }

    public static List<HostInfo> getPingList() {
        String json = sp().getString(PING_LIST, "");
        // The TypeToken keeps the List<HostInfo> element type that erasure would otherwise hide
        // from Gson; returns null when nothing was saved.
        return TextUtils.isEmpty(json) ? null : new Gson().<List<HostInfo>>fromJson(json, new TypeToken<List<HostInfo>>() {
        }.getType());
    }

    public static void setPingList(List<HostInfo> list) {
        // Passing null removes the key, so getPingList returns null again.
        if (list == null)
            sp().edit().remove(PING_LIST).apply();
        else
            sp().edit().putString(PING_LIST, new Gson().toJson(list)).apply();
    }

    public static void setHostIp(String ip) {
        sp().edit().putString(HOST_IP, ip).apply();
    }

    public static boolean getIsOpenSound() {
        // Defaults to true when never set.
        return sp().getBoolean(IS_OPEN_SOUND, true);
    }

    public static boolean getIsShowVersion() {
        return sp().getBoolean(IS_SHOW_VERSION, true);
    }

    public static void setIsOpenGestureLock(boolean open) {
        sp().edit().putBoolean(IS_OPEN_GESTURE_LOCK, open).apply();
    }

    public static boolean getIsOpenGestureLock() {
        // Defaults to false, unlike the sound and version flags.
        return sp().getBoolean(IS_OPEN_GESTURE_LOCK, false);
    }

    public static void setGestureLockAns(String ans) {
        sp().edit().putString(GESTURE_LOCK_ANS, ans).apply();
    }

    public static String getGestureLockAns() {
        // Returns an empty string when no answer has been stored.
        return sp().getString(GESTURE_LOCK_ANS, "");
    }

    public static void setIsOpenGestureOrbit(boolean open) {
        sp().edit().putBoolean(IS_OPEN_GESTURE_ORBIT, open).apply();
    }
}
