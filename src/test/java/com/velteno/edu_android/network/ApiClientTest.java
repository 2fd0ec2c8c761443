package com.velteno.edu_android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velteno.edu_android.LocalServer;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.UserInfo;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void createServiceSendsTheTokenInXAuthToken() {
        AtomicReference<String> sent = new AtomicReference<>();
        LocalServer.answer("/api/me", 200, "{\"code\":200,\"message\":\"ok\",\"data\":{\"signature\":\"hi\"}}",
                exchange -> sent.set(exchange.getRequestHeaders().getFirst("X-AUTH-TOKEN")));

        ResponseResult<UserInfo> result = ApiClient.createService(ApiService.class, "token-42")
                .getUserInfo().toBlocking().first();

        assertEquals("token-42", sent.get());
        assertEquals(200, result.getCode());
        assertEquals("hi", result.getData().getSignature());
    }

    @Test
    public void handleErrorToastsTheServersMessage() {
        LocalServer.answer("/api/update/nickname", 500, "{\"code\":500,\"message\":\"昵称已被占用\"}", null);

        Throwable error = null;
        try {
            ApiClient.createService(ApiService.class, "t").updateNickname("taken").toBlocking().first();
        } catch (RuntimeException e) {
            error = e instanceof retrofit2.adapter.rxjava.HttpException ? e : e.getCause();
        }
        assertTrue(error instanceof retrofit2.adapter.rxjava.HttpException);
        ApiClient.handleError(error);

        assertEquals("昵称已被占用", ShadowToast.getTextOfLatestToast());
    }
}
