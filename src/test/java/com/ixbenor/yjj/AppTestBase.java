package com.ixbenor.yjj;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.RetrofitHelper;
import com.ixbenor.yjj.server.StandInServer;
import com.ixbenor.yjj.ui.LoginActivity;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free port with a fresh state, points the app at it, and closes
 * the activities a test started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Default credentials, used by signIn() when it is called without arguments.
     */
    protected static final String ACCOUNT = "13800138000", PASSWORD = "123456";
    protected StandInServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port. clearRetrofit follows the host change so that
        // no client built for an earlier server's URL is reused.
        server = StandInServer.start(0);
        ApiInterface.HOST = server.url();
        ApiInterface.WAP_BANNER_DETAIL = server.url() + "yjj-api/banner/detail";
        RetrofitHelper.clearRetrofit();
    }

    @After
    public void stopServer() {
        // Each controller is driven through pause, stop and destroy. One the test already finished
        // may throw; that is ignored so the remaining activities still close and the server still
        // stops.
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        server.stop();
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup runs create, start and resume. The controller is kept so that stopServer can
        // destroy it and controller can find it, and the looper is idled once so that work posted
        // at startup runs.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** The controller that started the activity here, to drive its lifecycle as the system does. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> ActivityController<A> controller(A activity) {
        // Matches by identity. An activity that was only launched by an intent, and not opened
        // through start, gives an AssertionError.
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                return (ActivityController<A>) c;
            }
        }
        throw new AssertionError("not started here");
    }

    protected <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent());
    }

    /** Signs in through LoginActivity, opened over the app as an entry or the expiry dialog opens it. */
    protected void signIn(String account, String password) {
        LoginActivity login = start(LoginActivity.class);
        // The screen is marked as not the task root, as when it is opened over the app. Sign-in
        // counts as done once the activity is finishing; a failed sign-in runs into the 10 s
        // timeout.
        shadowOf(login).setIsTaskRoot(false);
        ((TextView) login.findViewById(R.id.edAccount)).setText(account);
        ((TextView) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("sign-in", () -> login.isFinishing());
    }

    protected void signIn() {
        signIn(ACCOUNT, PASSWORD);
    }

    /** Records what a network call hands its callback. */
    protected static class Result<T> implements HttpResultCallback<T> {
        public T value;
        public Throwable error;
        public boolean done;

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
            // done is set only on completion or error. A call that delivers onNext but never ends
            // still times out in await, and value stays null when an error comes first.
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onNext(T t) {
            value = t;
        }
    }

    protected <T> Result<T> await(Result<T> result) {
        waitFor("answer", () -> result.done);
        return result;
    }

    /** Pulls the list down, as a user does, once the last refresh has ended (its header is gone). */
    protected void pull(XRefreshView refresh) {
        // Child 0 is taken as the refresh header. Waiting for it to be GONE keeps a new pull from
        // landing while the previous refresh is still running.
        waitFor("refresh ended", () -> refresh.getChildAt(0).getVisibility() == View.GONE);
        refresh.startRefresh();
    }

    /** Runs the steps while the app's requests go to a closed port, as when the network is down. */
    protected void offline(Runnable steps) {
        // A server started and stopped at once leaves a port with nothing listening, so requests
        // fail to connect. HOST and Retrofit are pointed back at the test's server afterwards.
        StandInServer down = StandInServer.start(0);
        down.stop();
        ApiInterface.HOST = down.url();
        RetrofitHelper.clearRetrofit();
        steps.run();
        ApiInterface.HOST = server.url();
        RetrofitHelper.clearRetrofit();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Idles the main looper in small steps until the condition holds, for at most 10 s. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        // The condition is checked before each step, so one that already holds returns without
        // idling. The timeout's fail throws an AssertionError, which catch (Exception) lets
        // through unchanged; exceptions from the condition or an interrupted sleep are wrapped in
        // an AssertionError labelled with what.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    protected Intent waitForStarted(Activity from, Class<? extends Activity> target) {
        waitFor(target.getSimpleName(), () -> {
            // peek leaves the intent queued so the loop can look again. Once the wanted class is
            // next, getNextStartedActivity removes that intent from the queue and returns it.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && target.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    protected void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast that a newer one replaced never
        // matches.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void assertText(String expected, View root, int id) {
        assertEquals(expected, text(root, id));
    }
}
