/*
 * Base activity that registers with EventBus, the screen observers, the application's activity
 * list and the status-bar helper in onCreate, and undoes most of this in onDestroy. It handles two
 * bus events: login expiry shows a dialog that cannot be cancelled and leads to LoginActivity, and
 * a version event shows a forced or optional update dialog. onStop and onStart drive the gesture
 * lock together. Leaving the foreground starts a countdown, and coming back stops it and shows the
 * lock when SecurityUtils has its flag set. It also offers view lookup and helpers that set text
 * or images on its own content.
 */
package com.ixbenor.yjj.ui.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.ixbenor.yjj.R;
import com.ixbenor.yjj.app.PcddApp;
import com.ixbenor.yjj.entity.LoginExpireEvent;
import com.ixbenor.yjj.entity.VersionUpdateEvent;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.RetrofitHelper;
import com.ixbenor.yjj.network.bean.UpdateInfo;
import com.ixbenor.yjj.ui.LoginActivity;
import com.ixbenor.yjj.util.ApkUtil;
import com.ixbenor.yjj.util.CommonUtil;
import com.ixbenor.yjj.util.Constant;
import com.ixbenor.yjj.util.MyBroadcastReceiver;
import com.ixbenor.yjj.util.ScreenObserver;
import com.ixbenor.yjj.util.SecurityUtils;
import com.ixbenor.yjj.util.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;

public class BaseFragmentActivity extends FragmentActivity implements ScreenObserver.ScreenStateListener{
    /**
     * Holds this activity itself and is the instance added to and removed from the application's
     * list.
     */
    private BaseFragmentActivity context;
    protected ImmersionBar mImmersionBar;
    private PcddApp application;
    private Retrofit retrofit;
    /**
     * A single dialog is reused for every login-expiry event.
     */
    private AlertDialog dialog;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retrofit = RetrofitHelper.getInstance().getRetrofit();
        // Registration pairs with unregister in onDestroy; the @Subscribe methods below receive
        // the events.
        EventBus.getDefault().register(this);
        // This activity is the listener, so the screen callbacks at the end of the class receive
        // the updates.
        sObserver = new ScreenObserver(this);
        sObserver.requestScreenStateUpdate(this);
        broadcastReceiver = new MyBroadcastReceiver(this);
        broadcastReceiver.startObserver(new MyBroadcastReceiver.ScreenStateListener() {
            @Override
            public void onUserPresent() {
                Log.e("hq", "------解锁");
            }

            @Override
            public void onScreenOn() {
                Log.e("hq", "------开屏");
            }

            @Override
            public void onScreenOff() {
                Log.e("hq", "------锁屏");

                // Screen-off sets the gesture-lock flag, and onStart checks that flag when the app
                // comes back to the foreground.
                SecurityUtils.setShowGuestureLock(true);
            }

            @Override
            public void onHomePressed() {
                Log.e("hq", "------home键");
            }
        });
        // The dialog is created here so the expiry handler can test isShowing and onDestroy can
        // dismiss it.
        dialog = new AlertDialog.Builder(this).create();
        // On a fresh instance the field is null, so this fills it before addActivity uses it.
        if (application == null) {
            // 得到Application对象
            application = (PcddApp) getApplication();
        }
        context = this;
        // 把当前Activity放入application方便回收
        addActivity();

        // Entry slide animation; finish plays the matching exit slide.
        overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
        // A subclass that returns false here leaves mImmersionBar null, which onDestroy checks.
        if(isImmersionBarEnabled()){
            initImmersionBar();
        }
    }

    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();   //所有子类都将继承这些相同的属性
    }
    // 默认着色状态栏
    protected boolean isImmersionBarEnabled() {
        return true;
    }




    public void addActivity() {
        // 调用application中的添加添加到activity
        application.addActivity_(context);
    }

    public void removeActivity() {
        // 把当前的activity从activity中删除
        application.removeActivity_(context);
    }

    public void removeALLActivity() {
        // 调用application中的关闭方法
        application.removeALLActivity_();
    }




    /**
     * 退出登录
     */
    @Subscribe
    public void onEvent(LoginExpireEvent event){
        // While the dialog is up, further expiry events are dropped, so only the first event's
        // tips are shown.
        if(!dialog.isShowing()){
            View dialogView = View.inflate(this, R.layout.dlg_login_expire, null);
            TextView tvTip = dialogView.findViewById(R.id.tvTip);
            TextView tvSure = dialogView.findViewById(R.id.tvSure);
            dialog.setView(dialogView);
            tvTip.setText(event.tips);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This opens the login screen without finishing the current activity.
                    startActivity(new Intent(BaseFragmentActivity.this, LoginActivity.class));

                    dialog.dismiss();
                }
            });
            // With cancelable false, the back key cannot close the dialog; only tvSure does.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after finish, so the reverse slide is used for this exit.
        overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The expiry dialog goes with its activity, so its window does not leak.
        dialog.dismiss();
        // Stops any gesture-lock countdown that onStop may have started.
        SecurityUtils.stopCountDown();
        if (sObserver != null) {
            sObserver.stopScreenStateUpdate();
        }
        if (broadcastReceiver != null) {
            broadcastReceiver.endObserver();
        }
        CommonUtil.closeKeyBoard(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }



    @Subscribe
    public void onEvent(VersionUpdateEvent event){
        // A status of 1 always shows the automatic dialog, whatever the show-version setting; any
        // other status shows the optional dialog only when that setting is on.
        boolean isShowVersion = UserInfoManager.getIsShowVersion();
        UpdateInfo updateInfo = event.updateInfo;
        //status	0非强制   1强制
        if (updateInfo.status == 1) {
            ApkUtil.showUpdateDialogAuto(this,updateInfo);
        } else {
            if (isShowVersion) {
                ApkUtil.showUpdateDialogOpt(this,updateInfo);
            }
        }

    }

    private boolean isCurrentRunningForeground;
    private MyBroadcastReceiver broadcastReceiver;


    @Override
    protected void onStart() {
        // 判断是否在前台
        isCurrentRunningForeground = isRunningForeground();
        if (isCurrentRunningForeground) {
            Log.e("hq", "onStart>>>>>>>>>>>>>>>>>>>切到前台 activity process");
            SecurityUtils.stopCountDown();
            // A flag set earlier, for example by screen-off, shows the lock with request code
            // 1001.
            if (SecurityUtils.getShowGuestureLock()){
                SecurityUtils.showGestureLock(this, 1001);
            }
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // 判断是否在前台
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            Log.e("hq", ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
            // The countdown length is Constant.GUESTURE_LOCK_TIME.
            SecurityUtils.startCountDown(this, Constant.GUESTURE_LOCK_TIME);
        }
        super.onStop();
    }


    /**
     * Scans the running processes for one that has this app's process name and foreground
     * importance, and returns false when none matches.
     */
    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        boolean isActivityFound=false;
        for(ActivityManager.RunningAppProcessInfo appProcessInfo: appProcessInfos){
            if(appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                if(appProcessInfo.processName.equals(getApplicationInfo().processName)){
                    isActivityFound= true;
                    Log.d("hq", "EntryActivity isRunningForeGround");
                    break;
                }
            }
        }
        if(!isActivityFound){
            Log.d("hq", "EntryActivity isRunningBackGround");
        }
        return isActivityFound;
    }

    /**
     * 设置某个控件的文字
     *
     * @param viewId
     * @param text
     */
    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setText(int viewId, int textId) {
        TextView tv = getView(viewId);
        tv.setText(textId);
    }

    /**
     * 设置图片资源
     * @param viewId
     * @param drawableId
     */
    public void setImageResource(int viewId, int drawableId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(drawableId);
    }

    /**
     * 设置图片bitmap
     * @param viewId
     * @param bm
     */
    public void setImageBitmap(int viewId, Bitmap bm) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bm);
    }

    /**
     * Memory and network caches are both bypassed, so each call fetches the image again.
     */
    public void setImageByURL(int viewId, String url) {
        ImageView iv = getView(viewId);
        Picasso.with(this)
                .load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(iv);
    }

    /**
     * 通过viewId获取View
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {

        // The search covers the activity's content; a missing id gives null, and the cast to T is
        // unchecked.
        View view = findViewById(viewId);



        return (T) view;
    }
    private ScreenObserver sObserver;
    @Override
    public void onScreenOn() {
        Log.e("hq","屏幕亮");
    }

    @Override
    public void onScreenOff() {
        Log.e("hq","屏幕灭");

    }

    @Override
    public void onUserPresent() {
        Log.e("hq","屏幕解锁");
    }
}
