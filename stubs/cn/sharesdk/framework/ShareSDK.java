// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: hands out the platforms. The
// application calls initSDK(Context) first; each call starts afresh (new platforms, none signed in).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
        platforms.clear();
    }

    public static synchronized Platform getPlatform(String name) {
        if (context == null) {
            throw new IllegalStateException("ShareSDK.initSDK(Context) has not been called");
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(context, name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
