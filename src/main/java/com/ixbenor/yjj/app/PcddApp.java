/*
 * Application subclass that publishes itself as a static instance, sets the API base URLs at
 * startup and keeps a list of registered activities so all of them can be finished at once.
 */
package com.ixbenor.yjj.app;

import android.app.Activity;
import android.app.Application;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;

import java.util.LinkedList;
import java.util.List;

public class PcddApp extends Application {
    private static PcddApp instance;
    private List<Activity> activities = new LinkedList<>();

    public static PcddApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // UserInfoManager reads its preferences through this instance, so getInstance returns null
        // until this line runs.
        instance = this;
        // RetrofitHelper builds its default base URL from HOST, so HOST is set here before any
        // request is made.
        ApiInterface.HOST = getString(R.string.host_url);
        ApiInterface.WAP_BANNER_DETAIL = ApiInterface.HOST + "yjj-api/banner/detail";
    }

    public void addActivity_(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity_(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity registered through addActivity_ and then empties the list.
     */
    public void removeALLActivity_() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
