/*
 * Runs the real home screen against a server chosen at run time and dumps what the user would
 * read. The main looper and real time are advanced together until the template list has rows, and
 * then the window's view tree is walked.
 */
package com.ixbenor.yjj;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.RetrofitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, against a running server stand-in (README), waits for
 * the home page to load and prints the texts it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Without -Dhost the address defaults to local port 8080. The banner-detail URL is rebuilt
        // from the host, and the cached Retrofit is dropped so that the new host is used.
        ApiInterface.HOST = System.getProperty("host", "http://127.0.0.1:8080/");
        ApiInterface.WAP_BANNER_DETAIL = ApiInterface.HOST + "yjj-api/banner/detail";
        RetrofitHelper.clearRetrofit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView templates = main.findViewById(R.id.recyclerView);
        // The page gets 20 s. Each pass runs 10 ms of queued main-looper work, then sleeps 10 ms
        // of real time so that network threads can answer.
        long end = System.currentTimeMillis() + 20000;
        while (templates.getChildCount() == 0) {
            if (System.currentTimeMillis() > end) {
                fail("the home page did not load from " + ApiInterface.HOST);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        print(main.getWindow().getDecorView());
    }

    /**
     * Walks depth-first. A view that is not VISIBLE is skipped together with its whole subtree, so
     * hidden or gone sections print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
