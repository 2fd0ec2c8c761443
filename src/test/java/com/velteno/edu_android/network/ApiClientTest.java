/*
 * Checks, against the freshly reset school server, that a service built with a session token acts
 * as the logged-in user. It also checks that ApiClient.handleError turns a server error response
 * into a toast showing the server's message. The token comes from a real login made before each
 * test.
 */
package com.velteno.edu_android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.model.bean.LoginData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.adapter.rxjava.HttpException;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private String token;

    @Before
    public void logIn() {
        TestServer.fresh();
        // The login goes through the plain service, which carries no token. Its token is then
        // passed to createService in each test.
        ResponseResult<LoginData> login = ApiClient.getInstance().getApiService()
                .loginWithPassword("xiaoming", "abc123").toBlocking().first();
        token = login.getData().getToken();
    }

    @Test
    public void createServiceSendsTheTokenInXAuthToken() {
        ResponseResult<UserInfo> me = ApiClient.createService(ApiService.class, token)
                .getUserInfo().toBlocking().first();

        assertEquals(200, me.getCode());
        // The mobile number belongs to the user who logged in, which shows the request was
        // identified by the token.
        assertEquals("13800000001", me.getData().getMobile());
    }

    @Test
    public void handleErrorToastsTheServersMessage() {
        Throwable error = null;
        try {
            // The nickname is already held by another seed user, so the server answers with an
            // error. The blocking call rethrows it as a RuntimeException, which the assert then
            // narrows to HttpException.
            ApiClient.createService(ApiService.class, token).updateNickname("lihua").toBlocking().first();
        } catch (RuntimeException e) {
            error = e;
        }
        assertTrue(error instanceof HttpException);

        ApiClient.handleError(error);

        // The toast text is the message from the server's error response, not a fixed client
        // string.
        assertEquals("此用户名已被占用", ShadowToast.getTextOfLatestToast());
    }
}
