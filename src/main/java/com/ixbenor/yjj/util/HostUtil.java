/*
 * Picks the fastest API host at runtime. loadHost asks the current host for a list of candidate
 * hosts. If that request fails, requstHost retries on the saved ping list or on Constant's lists,
 * moving one index per failure. A received list goes into mList, and loadPingTime and
 * controlPingTime then time its entries one by one, each callback starting the next. After the
 * last entry, getMinPosition saves the results with the fastest marked, and getMinData's pick
 * becomes ApiInterface.HOST. All of this state is static and shared by these calls.
 */
package com.ixbenor.yjj.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.RetrofitHelper;
import com.ixbenor.yjj.network.bean.HostInfo;
import com.ixbenor.yjj.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HostUtil {
    /**
     * Host the current host-list request goes to; parseHostInfo marks the response entry equal to
     * it as selected.
     */
    private static String tempHost;
    /**
     * Candidates from the last host-list response with their measured times; the ping chain reads
     * and writes it.
     */
    private static List<HostInfo> mList = new ArrayList<>();
    /**
     * Index of the entry the ping chain is timing; parseHostInfo resets it to 0 before each chain.
     */
    private static int position = 0;
    /**
     * Index into the fallback list for the next host-list request; it advances once per failure
     * after the first.
     */
    private static int hostIndex = 0;
    /**
     * Set by the first failed host-list request: while false the request goes to tempHost, while
     * true to the fallback entry at hostIndex. Nothing in this class sets it back to false, so
     * later loadHost calls also start on the fallback lists.
     */
    private static boolean isDeafaultPintFail = false;

    /**
     * Starts a round from the host currently in use, at fallback index 0.
     */
    public static void loadHost(Context context) {
        tempHost = ApiInterface.HOST;
        hostIndex = 0;
        requstHost(context);
    }

    private static void requstHost(final Context context) {
        // A ping list saved by an earlier round is used as the fallback source before Constant's
        // lists.
        final List<HostInfo> pingList = UserInfoManager.getPingList();
        String baseUrl = "";

        if (isDeafaultPintFail) {
            if (pingList == null || pingList.size() == 0) {
                if (hostIndex <= Constant.getHost().size() - 1) {
                    baseUrl = Constant.getHostUrl().get(hostIndex);
                    tempHost = Constant.getHost().get(hostIndex);
                } else {
                    hostIndex = 0;
                }
            } else {
                // Saved entries hold the bare host, so the API path is appended here as in the
                // default case.
                baseUrl = pingList.get(hostIndex).paramsValue + "yjj-api/";
                tempHost = pingList.get(hostIndex).paramsValue;
            }
        } else {
            // Default case: tempHost is ApiInterface.HOST as loadHost set it.
            baseUrl = tempHost + "yjj-api/";
        }

        HttpResultCallback<List<HostInfo>> callback = new HttpResultCallback<List<HostInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On the first failure the index stays 0 and the flag turns on, so the retry goes
                // to fallback entry 0; each later failure moves to the next entry.
                if (isDeafaultPintFail)
                    hostIndex++;
                isDeafaultPintFail = true;

                // pingList is the list read when this request was built. When the saved list runs
                // out it is cleared and the round restarts at 0 on Constant's lists; when those
                // run out, retries stop.
                if (pingList != null && pingList.size() > 0) {
                    if (hostIndex < pingList.size()) {
                        requstHost(context);
                    } else {
                        UserInfoManager.setPingList(null);
                        hostIndex = 0;
                        requstHost(context);
                    }
                } else {
                    if (hostIndex < Constant.getHostUrl().size()) {
                        requstHost(context);
                    } else {
                        UserInfoManager.setPingList(null);
                    }
                }
                // The error is rethrown and caught here only to print its stack trace.
                try {
                    throw e;
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onNext(List<HostInfo> infos) {
                // tempHost is the host this list came from, so its own entry gets marked selected.
                parseHostInfo(context, tempHost, infos);
            }
        };

        MySubcriber s = new MySubcriber(context, callback, false, "");
        ApiInterface.getHostList(baseUrl, new BaseRequest(), s);
    }

    /**
     * Replaces mList with the response and starts the ping chain at entry 0; an empty response
     * leaves mList empty and times nothing.
     */
    private static void parseHostInfo(Context context, String tempHost, List<HostInfo> infos) {
        if (mList != null) {
            mList.clear();
            mList.addAll(infos);
            if (mList != null && mList.size() > 0) {
                for (HostInfo info : mList) {
                    if (tempHost.equals(info.paramsValue))
                        info.selected = true;
                    else
                        info.selected = false;
                }
                position = 0;
                loadPingTime(context);
            }
        }
    }

    private static void loadPingTime(final Context context) {
        // An entry with an empty value sends no request; it counts as unreachable and the chain
        // goes on to the next entry.
        if (!TextUtils.isEmpty(mList.get(position).paramsValue)) {
            String ip = Constant.getPingUrl(mList.get(position).paramsValue);
            BaseRequest req = new BaseRequest();
            // Time is wall-clock milliseconds from just before the request to its response, so it
            // includes network and server time.
            final long begin = new Date().getTime();

            HttpResultCallback<String> callback = new HttpResultCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Unreachable entries get -1, the value both selection steps skip.
                    if (position < mList.size())
                        mList.get(position).time = -1;
                    controlPingTime(context);
                }

                @Override
                public void onNext(String s) {
                    long end = new Date().getTime();
                    long time = end - begin;

                    if (position < mList.size())
                        mList.get(position).time = time;
                    controlPingTime(context);
                }
            };

            MySubcriber s = new MySubcriber(context, callback, false, "");
            ApiInterface.getPing(ip, req, s);
        } else {
            mList.get(position).time = -1;
            controlPingTime(context);
        }
    }


    /**
     * Every ping callback ends here, so entries are timed strictly one after another; after the
     * last, the results are saved and the fastest reachable host is applied.
     */
    private static void controlPingTime(Context context) {
        position++;

        if (position < mList.size())
            loadPingTime(context);
        else {
            getMinPosition(mList);

            HostInfo info = getMinData(mList);
            // When every entry has -1, getMinData gives null and the current host stays.
            if (info != null && !TextUtils.isEmpty(info.paramsValue)) {
                UserInfoManager.setHostIp(info.paramsValue);
                ApiInterface.HOST = info.paramsValue;
                // Dropping the cached Retrofit instance makes later requests use the new HOST.
                RetrofitHelper.clearRetrofit();
            }
        }
    }

    private static void getMinPosition(List<HostInfo> list) {
        // This local shadows the static position, so the ping chain's index is left alone.
        int position ;
        // The filtered copy only decides whether any entry answered; the search below runs on the
        // full list.
        List<HostInfo> pingList = new ArrayList<>();
        pingList.addAll(list);

        for (int i = 0; i < pingList.size(); i++) {
            HostInfo hi = pingList.get(i);
            if (hi.time == -1) {
                pingList.remove(i);
                // stay on this index, the next element has moved into it
                i--;
            }
        }

        // If nothing answered, no ping list is saved and the one stored earlier stays.
        if (pingList.size() == 0) {
            position = -1;
        } else {
            // The first pass seeds min with the last reachable time, the second keeps only
            // strictly smaller ones: for times [-1, 80, 120, 80] the first pass gives index 3 and
            // 80 is not below 80, so on ties the later entry wins.
            long min = 1;
            position = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).time != -1) {
                    min = list.get(i).time;
                    position = i;
                }
            }

            for (int i = 0; i < list.size(); i++) {
                if (min > list.get(i).time && list.get(i).time != -1) {
                    min = list.get(i).time;
                    position = i;
                }
            }
        }

        if (position != -1) {
            // Entries are copied field by field so the saved list carries its own selected flags,
            // with only the fastest reachable entry marked.
            List<HostInfo> newList = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                HostInfo info = new HostInfo();

                info.time = list.get(i).time;
                info.paramsValue = list.get(i).paramsValue;
                info.paramsRemarks = list.get(i).paramsRemarks;
                info.paramsKey = list.get(i).paramsKey;
                info.params_group = list.get(i).params_group;
                info.id = list.get(i).id;

                if (list.get(i).time != -1 && position != -1)
                    if (i == position)
                        info.selected = true;
                    else
                        info.selected = false;
                else
                    info.selected = false;
                newList.add(info);
            }
            UserInfoManager.setPingList(newList);
        }
    }

    /**
     * Runs the same two-pass search as getMinPosition and returns the chosen entry itself, not a
     * copy; it returns null when no entry has a time other than -1, an empty list included.
     */
    private static HostInfo getMinData(List<HostInfo> list) {
        HostInfo info;
        List<HostInfo> newList = new ArrayList();
        newList.addAll(list);

        boolean isAllDie = true;
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).time != -1)
                isAllDie = false;
        }

        if (isAllDie) {
            info = null;
        } else {
            long minTime = 1;
            int minPos = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).time != -1) {
                    minTime = list.get(i).time;
                    minPos = i;
                }
            }

            for (int i = 0; i < newList.size(); i++) {
                if (minTime > newList.get(i).time && newList.get(i).time != -1) {
                    minTime = newList.get(i).time;
                    minPos = i;
                }
            }
            info = newList.get(minPos);
        }
        return info;
    }
}
