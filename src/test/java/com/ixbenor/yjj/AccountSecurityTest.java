/*
 * Robolectric tests that drive sign-in, session expiry, the update dialogs and the gesture lock
 * through real activities, dialogs and broadcasts. Each test starts screens with the base-class
 * helpers, lets a local test server answer requests, and then waits on the main looper for the
 * expected toast, dialog or started intent. Much of the state involved is static: SecurityUtils,
 * UserInfoManager, EventBus and system properties. restore undoes it after every test, and the
 * main controller is torn down if it is still alive.
 */
package com.ixbenor.yjj;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.bean.UserInfo;
import com.ixbenor.yjj.ui.LockActivity;
import com.ixbenor.yjj.ui.LoginActivity;
import com.ixbenor.yjj.ui.MyBankActivity;
import com.ixbenor.yjj.ui.MyShouYiActivity;
import com.ixbenor.yjj.ui.RechargeFirstActivity;
import com.ixbenor.yjj.ui.XiaXianActivity;
import com.ixbenor.yjj.ui.YaoQingActivity;
import com.ixbenor.yjj.util.SecurityUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSecurityTest extends AppTestBase {
    /**
     * Only tests that build MainActivity through a controller set this. They leave it for restore
     * to pause, stop and destroy if they have not done so themselves.
     */
    private ActivityController<MainActivity> main;

    @After
    public void restore() {
        try {
            // isDestroyed prevents a second destroy. The catch covers a controller whose lifecycle
            // chain throws because the test moved it already.
            if (main != null && !main.get().isDestroyed()) {
                main.pause().stop().destroy();
            }
        } catch (RuntimeException ignored) {
            // stopped already by the test
        }
        // The update test sets these properties to change the version reply. Clearing them returns
        // later tests to the app's own version.
        System.clearProperty("standin.versionCode");
        System.clearProperty("standin.versionForce");
        // The lock countdown and its flag are static, so a timer left by one test could arm the
        // lock in the next.
        SecurityUtils.stopCountDown();
        SecurityUtils.setShowGuestureLock(false);
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPasswordThenOpensTheEntries() {
        LoginActivity login = start(LoginActivity.class);
        // Marking the screen as not the task root makes a successful sign-in simply finish it. The
        // gesture-lock test covers the task-root case.
        shadowOf(login).setIsTaskRoot(false);
        // A blank account and a blank password are each refused at once with a toast, before any
        // waiting. Two clicks give two toasts.
        login(login, "", PASSWORD);
        login(login, ACCOUNT, "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // A wrong password produces its toast only after an answer comes back, hence the wait, and
        // the user stays signed out.
        login(login, ACCOUNT, "000000");
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing() || UserInfoManager.isLogin(login));
        // Blanks around the account are trimmed: the stored account equals ACCOUNT without them.
        login(login, " " + ACCOUNT + " ", PASSWORD);
        waitForToast("登录成功");
        assertTrue(login.isFinishing() && UserInfoManager.isLogin(login));
        assertEquals(ACCOUNT, UserInfoManager.getUserInfo(login).account);

        MainActivity home = start(MainActivity.class);
        // ids and screens are parallel arrays, so the i-th view must open the i-th activity.
        int[] ids = {R.id.tvMyBank, R.id.tvMyShouYi, R.id.tvXiaXian, R.id.tvYaoQing, R.id.tvRecharge};
        Class<?>[] screens = {MyBankActivity.class, MyShouYiActivity.class, XiaXianActivity.class, YaoQingActivity.class,
                RechargeFirstActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // getNextStartedActivity takes intents in order, so each click is checked against its
            // own start.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void expiredSessionShowsOneDialogWhoseButtonOpensSignIn() {
        UserInfo stale = new UserInfo();
        stale.token = "expired";
        // Stores a user whose token the server rejects before the home screen starts, so the first
        // requests fail with an expired session.
        UserInfoManager.setUserInfo(RuntimeEnvironment.getApplication(), stale);
        // The home page's tabs ask several user answers at start: each comes back with code 2.
        MainActivity home = start(MainActivity.class);
        waitFor("expiry dialog", () -> expiryDialogs().size() > 0);
        // Fifty more looper turns let the remaining requests answer, so the single-dialog check
        // below sees all their effects.
        for (int i = 0; i < 50; i++) {
            idle();
        }
        List<Dialog> shown = expiryDialogs();
        assertEquals(1, shown.size());
        Dialog dialog = shown.get(0);
        assertEquals("登录已过期，请重新登录", text(dialog.getWindow().getDecorView(), R.id.tvTip));
        // The dialog is not cancelable, so back cannot close it and the button is the way forward.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tvSure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsTheOptionalOrTheForcedUpdateDialog() {
        // setup() runs create, start and resume, and that start-up also makes a version check.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        RecyclerView templates = home.findViewById(R.id.recyclerView);
        // Waiting for the home list gives the start-up requests time to answer before the version
        // property changes.
        waitFor("templates", () -> templates.getChildCount() > 0);

        System.setProperty("standin.versionCode", "2");
        // Pause and resume make the home screen ask for the version again, now with a reply of
        // versionCode 2.
        main.pause().resume();
        waitFor("optional update", () -> updateDialogs().size() > 0);
        // The start asked too, while the stand-in had the app's own version: that showed nothing.
        assertEquals(1, updateDialogs().size());
        // The title and message come from the reply's versionName and content.
        AlertDialog optional = updateDialogs().get(0);
        assertEquals("发现新版本 1.1.0", shadowOf(optional).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(optional).getMessage().toString());
        assertTrue(shadowOf(optional).isCancelable());
        // Only the optional form has the negative button, and clicking it dismisses the dialog.
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(optional.isShowing());

        // versionForce 1 turns the reply into a forced update, so the next resume shows the
        // non-cancelable form.
        System.setProperty("standin.versionForce", "1");
        main.pause().resume();
        // updateDialogs does not filter on isShowing, so the dismissed optional dialog stays first
        // and the forced one is the second entry.
        waitFor("forced update", () -> updateDialogs().size() > 1);
        AlertDialog forced = updateDialogs().get(1);
        assertFalse(shadowOf(forced).isCancelable());
        // The forced form sets no negative button, so AlertDialog hides that button.
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link is built from the test server's base url.
        assertEquals(server.url() + "download/yjj-1.1.0.apk", download.getDataString());
        // The forced button opens the link without dismissing, so the dialog is still up after the
        // click.
        assertTrue(forced.isShowing());
    }

    @Test
    public void gestureLockArmsInTheBackgroundOrOnScreenOffAndGuardsTheNextStart() {
        signIn();
        // The pattern lists grid cells 0, 1, 2, 5 and 8, in the order draw() clicks them.
        UserInfoManager.setGestureLockAns("01258");
        UserInfoManager.setIsOpenGestureLock(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        // Going to another screen of the app keeps it in the foreground: no countdown.
        main.pause().stop();
        advance(Duration.ofSeconds(61));
        assertFalse(SecurityUtils.getShowGuestureLock());
        // Nothing was armed, so resuming starts no lock screen.
        main.restart().resume();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Reporting the process as cached makes the next stop count as leaving the app.
        foreground(false);
        main.pause().stop();
        // The lock arms only after GUESTURE_LOCK_TIME, 60 seconds. At 59 seconds the flag is still
        // off, and 2 seconds later it is on.
        advance(Duration.ofSeconds(59));
        assertFalse(SecurityUtils.getShowGuestureLock());
        advance(Duration.ofSeconds(2));
        assertTrue(SecurityUtils.getShowGuestureLock());
        foreground(true);
        main.restart().resume();
        // Resuming with the flag set starts LockActivity in mode 1001 and clears the flag, so one
        // arming shows the lock once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("LOCK_MODE", 0));
        assertFalse(SecurityUtils.getShowGuestureLock());

        LockActivity lock = start(LockActivity.class, intent);
        ViewGroup grid = lock.findViewById(R.id.gridLock);
        // A short or wrong pattern keeps the lock screen open and resets the grid, so cell 0 shows
        // the empty circle again.
        draw(lock, "012");
        waitForToast("手势密码错误");
        assertFalse(lock.isFinishing());
        assertEquals("○", ((TextView) grid.getChildAt(0)).getText().toString());
        // The right pattern closes the lock screen.
        draw(lock, "01258");
        assertTrue(lock.isFinishing());

        // The screen going off arms the lock at once.
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Delivers the screen-off broadcast. It needs no countdown, unlike the background path.
        idle();
        assertTrue(SecurityUtils.getShowGuestureLock());
        // A full background-and-return cycle starts the lock screen again with the intent captured
        // below.
        main.pause().stop().restart().resume();
        lock = start(LockActivity.class, shadowOf(home).getNextStartedActivity());
        // Forgetting the pattern wipes it, turns the lock off and sends the user to sign in.
        lock.findViewById(R.id.tvForget).performClick();
        assertEquals("", UserInfoManager.getGestureLockAns());
        assertFalse(UserInfoManager.getIsOpenGestureLock());
        LoginActivity login = start(LoginActivity.class, shadowOf(lock).getNextStartedActivity());
        assertTrue(lock.isFinishing());
        // The task holds only the sign-in screen, so signing in leads back into the app.
        login(login, ACCOUNT, PASSWORD);
        // Because sign-in is the task root here, success starts MainActivity, unlike the first
        // test.
        waitFor("sign-in", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // onDestroy unregisters its two screen receivers and its EventBus subscription.
        int receivers = screenReceivers();
        // The receiver count was taken before this destroy, so the test measures a drop of exactly
        // two whatever other receivers exist.
        main.pause().stop().destroy();
        assertEquals(receivers - 2, screenReceivers());
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    /**
     * Fills both fields and clicks sign-in. Results appear later as toasts or as the screen
     * finishing.
     */
    private void login(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.edAccount)).setText(account);
        ((TextView) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * ShadowDialog keeps every dialog ever shown, so this keeps only those still showing that
     * contain tvTip. The contains check drops repeated entries.
     */
    private static List<Dialog> expiryDialogs() {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tvTip) != null && !list.contains(d)) {
                list.add(d);
            }
        }
        return list;
    }

    /**
     * Collects every AlertDialog whose positive button reads 立即更新, showing or dismissed, in the
     * order first shown.
     */
    private static List<AlertDialog> updateDialogs() {
        List<AlertDialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !list.contains(d)
                    && "立即更新".equals(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString())) {
                list.add((AlertDialog) d);
            }
        }
        return list;
    }

    private void draw(LockActivity lock, String gesture) {
        ViewGroup grid = lock.findViewById(R.id.gridLock);
        for (char c : gesture.toCharArray()) {
            // Each digit is a child index in the grid: '5' − '0' clicks child 5.
            grid.getChildAt(c - '0').performClick();
        }
        // OK submits the cells clicked so far.
        lock.findViewById(R.id.btnOK).performClick();
    }

    private static void advance(Duration time) {
        // Runs main-looper tasks that fall due within the duration while moving the clock, so
        // delayed countdown messages fire.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void foreground(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the ActivityManager's process list with one entry for this app. Code that
        // checks process importance then sees it as foreground or cached.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = app.getApplicationInfo().processName;
        p.importance = on ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    private static int screenReceivers() {
        // Counts the registered receivers whose filters match a screen-off intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size();
    }
}
