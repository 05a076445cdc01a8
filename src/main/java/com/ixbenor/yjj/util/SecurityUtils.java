/*
 * Handles app locking: one static countdown timer sets showGestureLock when it ends, and callers
 * read or reset that flag to decide when to show LockActivity. Also logs screen state, sends the
 * user to login on a fresh task and clears gesture settings.
 */
package com.ixbenor.yjj.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixbenor.yjj.MainActivity;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.ui.LockActivity;
import com.ixbenor.yjj.ui.LoginActivity;

import java.util.List;

public class SecurityUtils {

    /**
     * At most one timer exists; it stays non-null after finishing until stopCountDown clears it.
     */
    private static CountDownTimer mTimer = null;
    /**
     * Set true when the timer finishes; the non-1003 path of showGestureLock clears it.
     */
    private static boolean showGestureLock = false;

    /**
     * Returns true when the keyguard is not restricting input, that is when the lock screen is not
     * showing.
     */
    public static boolean isScreenLocked(Context c) {
        KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        Log.e("hq","111111==="+mKeyguardManager.inKeyguardRestrictedInputMode());

        return !mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Only logs whether the screen is on; nothing is returned or changed.
     */
    public static void checkScreen(Context context){
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if(isScreenOn){
            //判断是否处于亮屏状态
            Log.e("hq","onFinish>>>>>>>>>>>>>>>>>>>亮");
        }else{
            Log.e("hq","onFinish>>>>>>>>>>>>>>>>>>>暗");
        }
    }

    // 启动倒计时程序
    public static void startCountDown(Context context, long second) {
        // While a timer exists, even a finished one, calls do nothing and a new duration is
        // ignored, so call stopCountDown first. second is in seconds: 300 gives a 300000 ms
        // countdown ticking every 1000 ms.
        if (mTimer == null) {
            mTimer = new CountDownTimer(second * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    Log.e("hq","onFinish>>>>>>>>>>>>>>>>>>>倒计时结束");
                    showGestureLock = true;
                }
            };
            mTimer.start();
        }
    }


    public static void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public static boolean getShowGuestureLock() {
        return showGestureLock;
    }

    public static void setShowGuestureLock(boolean gestureLock) {
        showGestureLock = gestureLock;
    }


    // 跳转登录页
    public static void offToLogon(Context context) {
        // context must be an Activity: it is cast and finished after the launch.
        Intent it = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task so the login screen is its only activity.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        ((Activity) context).finish();
    }

    // 清除密码
    public static void clearGestureLock(Context context) {
        // With the lock off and the answer empty, showGestureLock skips LockActivity until a new
        // pattern is stored.
        UserInfoManager.setIsOpenGestureLock(false);
        UserInfoManager.setGestureLockAns("");
        UserInfoManager.setIsOpenGestureOrbit(true);
    }

    // 显示手势密码
    public static void showGestureLock(Context context, int lockMode) {
        // With mode 1003 an activity always starts: LockActivity for a logged-in user with a saved
        // pattern and the lock on, otherwise MainActivity.
        if (lockMode == 1003) {
            if (UserInfoManager.isLogin(context)) {
                String gestureLockAns = UserInfoManager.getGestureLockAns();
                if (!TextUtils.isEmpty(gestureLockAns) && UserInfoManager.getIsOpenGestureLock()) {
                    Intent intent = new Intent(context, LockActivity.class);
                    intent.putExtra("LOCK_MODE", lockMode);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        } else {
            // Other modes clear the pending flag first and open LockActivity only when it is not
            // already on top, so repeated calls do not stack lock screens.
            showGestureLock = false;
            if (UserInfoManager.isLogin(context)) {
                String gestureLockAns = UserInfoManager.getGestureLockAns();
                if (!TextUtils.isEmpty(gestureLockAns) && UserInfoManager.getIsOpenGestureLock()) {
                    if (!isForeground(context, LockActivity.class.getName())) {
                        Intent intent = new Intent(context, LockActivity.class);
                        intent.putExtra("LOCK_MODE", lockMode);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        // Only the most recent task is fetched, and only its top activity's class name is
        // compared.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    public static boolean isForeground(Activity activity) {
        return isForeground(activity, activity.getClass().getName());
    }
}
