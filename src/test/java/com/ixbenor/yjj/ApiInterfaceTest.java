/*
 * Checks, through the API layer alone, that a user call made before sign-in fails and that the
 * same call works once a signed-in user is stored. The test registers itself on the default
 * EventBus, so onEvent collects the tip of every expiry event into expired. Each call hands a
 * Result wrapped in MySubcriber, and await runs the main looper until that Result reports done.
 */
package com.ixbenor.yjj;

import com.ixbenor.yjj.entity.LoginExpireEvent;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.ApiException;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.OrderIndexInfo;
import com.ixbenor.yjj.network.bean.UserInfo;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.LoginRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApiInterfaceTest extends AppTestBase {
    private final List<String> expired = new ArrayList<>();

    @Subscribe
    public void onEvent(LoginExpireEvent event) {
        expired.add(event.tips);
    }

    @Test
    public void userCallsNeedTheSessionTokenThatSignInGives() {
        // Registering before the first call is needed, or the expiry event that call posts would
        // be missed; the finally block unregisters so later tests do not feed this list.
        EventBus.getDefault().register(this);
        try {
            Result<List<OrderIndexInfo.Addresses>> refused = new Result<>();
            ApiInterface.getAddressList(new BaseRequest(), new MySubcriber<>(refused));
            // The refused call ends in onError with an ApiException whose code is 2, and it posts
            // exactly one LoginExpireEvent.
            assertEquals(2, ((ApiException) await(refused).error).getCode());
            assertEquals(1, expired.size());

            LoginRequest login = new LoginRequest();
            login.account = ACCOUNT;
            login.password = PASSWORD;
            Result<UserInfo> user = new Result<>();
            ApiInterface.login(login, new MySubcriber<>(user));
            assertFalse(await(user).value.token.isEmpty());
            // The second address call succeeds only after this step, so the stored user info is
            // where later requests get their token.
            UserInfoManager.setUserInfo(RuntimeEnvironment.getApplication(), user.value);

            Result<List<OrderIndexInfo.Addresses>> addresses = new Result<>();
            ApiInterface.getAddressList(new BaseRequest(), new MySubcriber<>(addresses));
            assertTrue(await(addresses).error == null && addresses.value.size() > 0);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
