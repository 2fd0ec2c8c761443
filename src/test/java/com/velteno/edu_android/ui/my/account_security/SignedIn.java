/*
 * Shared helpers for the account security tests: they write a session into SpUtils the way the
 * login screen leaves it, open AccountSecurityActivity from a bare activity, and build each next
 * screen from the intent the last tap started. Tests call logIn or signUpWithQqOnly first, then
 * openAccountSecurity, then pair tap with open; open fails if the started intent names another
 * class. onServer reads the stored token back to fetch the user from the server.
 */
package com.velteno.edu_android.ui.my.account_security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.UserInfo;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A user signed in as the login screen leaves it, and the account screens opened as the app opens them. */
final class SignedIn {

    private SignedIn() {
    }

    /** Logs a seed user in (password abc123) and stores what the login screen stores. */
    static String logIn(String name) {
        // The token comes straight from the test server, so no login screen is driven.
        String token = TestServer.token(name);
        store(token, name);
        // Seed users share the password abc123, which the password tests type as the current one.
        SpUtils.put(app(), "user_password", "abc123");
        return token;
    }

    /** Signs up a new user through QQ, without a password, and stores the session. */
    static String signUpWithQqOnly(String mobile, String nickname) {
        ApiService api = ApiClient.getInstance().getApiService();
        // The register-purpose SMS token from sendSmsCode and the code read back from the test
        // server both go to registerWithBind, which binds a QQ identity with an empty password.
        String smsToken = api.sendSmsCode("sms_register", mobile).toBlocking().first().getData().getToken();
        String code = TestServer.get().smsCode(mobile, "sms_register");
        String token = api.registerWithBind(mobile, nickname, "", code, "sms_register", smsToken,
                "qq", "QQ_NEW_0001", "").toBlocking().first().getData().getToken();
        store(token, nickname);
        return token;
    }

    private static void store(String token, String nickname) {
        // The same nickname is written under both user_nick_name and user_name.
        SpUtils.put(app(), "token", token);
        SpUtils.put(app(), "user_nick_name", nickname);
        SpUtils.put(app(), "user_name", nickname);
    }

    /** The server's copy of the signed-in user. */
    static UserInfo onServer() {
        // Uses whatever token is stored now, so it reports the server's state after any change a
        // test made.
        String token = (String) SpUtils.get(app(), "token", "");
        return ApiClient.createService(ApiService.class, token).getUserInfo().toBlocking().first().getData();
    }

    /** Opens account security from an activity, as the "my" page does, and waits for the server's copy. */
    static ActivityController<AccountSecurityActivity> openAccountSecurity() {
        // start needs a launching activity; the intent it starts is then taken from the
        // application's queue and built into a full AccountSecurityActivity.
        AccountSecurityActivity.start(Robolectric.setupActivity(Activity.class));
        ActivityController<AccountSecurityActivity> controller =
                Robolectric.buildActivity(AccountSecurityActivity.class, nextStarted(AccountSecurityActivity.class)).setup();
        // user_pwd_set stays empty until account security has stored its server answer, so this
        // wait means the rows show server data.
        Wait.until(() -> !"".equals(SpUtils.get(app(), "user_pwd_set", "")));
        return controller;
    }

    /** Builds the screen the last tap started. */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
    }

    private static Intent nextStarted(Class<?> cls) {
        // Pops the next started intent and asserts its target, so a tap that started the wrong
        // screen fails here; if nothing was started the intent is null and the next line throws.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Taps a view as a user would: after the screen has drawn and a tap's one-second lock has passed, and
     * lets ButterKnife's click debounce (one flag for all views) clear right after.
     */
    static void tap(View view) {
        // Without this first idle, two taps in a row would fall inside the lock and the second
        // would be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
