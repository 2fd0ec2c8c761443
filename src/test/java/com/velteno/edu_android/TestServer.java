/*
 * Holds the single school server that every test in a JVM shares, along with the hooks that reset
 * the app's process-wide state between tests. get() starts the server once and publishes its
 * address. fresh() resets the server and then, through reflection, the library singletons, and it
 * always ends with the network restored. token() logs in through the app's real ApiClient.
 * network() swaps ApiClient's service between the normal one and one whose requests all fail.
 * Reflection failures become AssertionError, because they mean a library's internals no longer
 * match the field or method names used here.
 */
package com.velteno.edu_android;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import school.SchoolServer;

/**
 * The school server stand-in, one per test JVM, started in-process; the app's base URL setting points at it.
 * fresh() puts its state back to the seed, re-enables ButterKnife's click debounce, whose static flag a test
 * that ends before the main looper ran its re-enable would leave off for the tests after it, and gives the app
 * a new default EventBus, so screens that earlier tests left open receive no events. It also starts Glide anew:
 * a load that an earlier test ended before its result reached the main looper would stay pending in Glide's
 * engine and hold every later load of the same image.
 */
public final class TestServer {

    /**
     * Null until the first get(). After that it is never replaced, so tests are isolated from each
     * other only by reset(), not by a new server.
     */
    private static SchoolServer server;
    /**
     * A single shared instance, so network() can later remove exactly this interceptor from the
     * builder's list. It throws before calling proceed, so a request made through it never reaches
     * the server.
     */
    private static final Interceptor NO_NETWORK = chain -> {
        throw new UnknownHostException("Unable to resolve host \"" + chain.request().url().host() + "\"");
    };
    /**
     * Holds the service that was in place when the network was cut. It is non-null exactly while
     * the network is down.
     */
    private static Object onlineService;

    private TestServer() {
    }

    /**
     * synchronized so that two threads racing on the first call cannot start two servers. The
     * system property is set only on the first start, so the URL stays the same for the whole JVM.
     */
    public static synchronized SchoolServer get() {
        if (server == null) {
            // Port 0 lets the operating system pick a free port, so parallel JVMs do not collide.
            server = SchoolServer.start(0);
            System.setProperty("edu.api.url", server.url());
        }
        return server;
    }

    public static SchoolServer fresh() {
        SchoolServer s = get();
        try {
            // The server state is reset first, so anything the steps below trigger sees seed data.
            s.reset();
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // Clearing the static field makes the next EventBus.getDefault() build a new bus.
            // Subscribers registered by earlier screens stay on the old bus.
            bus.set(null, null);
            Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
            glideTearDown.setAccessible(true);
            glideTearDown.invoke(null);
            // This runs last and unconditionally, so a test that cut the network cannot leave the
            // next test offline.
            network(true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return s;
    }

    /** Logs a seed user (password abc123) in through the app's own API and gives the session token. */
    public static String token(String name) {
        // toBlocking().first() waits on the calling thread for the login response. A failed login
        // surfaces here as an exception.
        return ApiClient.getInstance().getApiService()
                .loginWithPassword(name, "abc123").toBlocking().first().getData().getToken();
    }

    /** Cuts the app's network (every ApiClient call fails as with no connection), or gives it back. */
    public static void network(boolean up) throws ReflectiveOperationException {
        Field builder = ApiClient.class.getDeclaredField("httpClientBuilder");
        builder.setAccessible(true);
        List<Interceptor> interceptors = ((OkHttpClient.Builder) builder.get(null)).interceptors();
        Field service = ApiClient.class.getDeclaredField("apiService");
        service.setAccessible(true);
        // Removal goes by object equality, which for this lambda means this exact instance.
        // Calling it when the interceptor is absent does nothing.
        interceptors.remove(NO_NETWORK);
        // The saved service is restored before a new one is saved, so repeated cuts still restore
        // the original. Trace: network(false) saves A and installs B. A second network(false)
        // restores A, then saves A again and installs C. network(true) then restores A.
        if (onlineService != null) {
            service.set(ApiClient.getInstance(), onlineService);
            onlineService = null;
        }
        if (!up) {
            // The interceptor is added before createService runs, and the service built at that
            // point replaces the current one.
            interceptors.add(NO_NETWORK);
            onlineService = service.get(ApiClient.getInstance());
            service.set(ApiClient.getInstance(), ApiClient.createService(ApiService.class));
        }
    }
}
