// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves. The QQ platform signs in this
// device's QQ user without a QQ app: showUser reports onComplete on the main thread with the db holding
// "unionid" = "QQU_" + an id kept for this install, and a user icon served by the school's server.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private static final String PREFS = "sharesdk_standin";

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authorized;
    private boolean ssoDisabled;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether the platform's own app is there to sign in with; the stand-in needs none. */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return authorized;
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is kept but never read, so showUser behaves the same either way; in ShareSDK,
     * SSOSetting(true) turns off signing in through the platform's app.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Signs in (if needed) and reports the user's profile; account null means the signed-in user. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every platform but QQ fails with onError here; ShareSDK also signs in with
                // others, Wechat among them.
                if (!"QQ".equals(name)) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_USER_INFOR,
                                new UnsupportedOperationException("the stand-in signs in with QQ only, not " + name));
                    }
                    return;
                }
                String id = installId();
                String base = System.getProperty("edu.api.url");
                String icon = base != null ? base + "img/qq.png" : "https://qq.example/img/qq.png";
                db.put("unionid", "QQU_" + id);
                db.put("userID", id.substring(0, 16));
                db.put("nickname", "QQ用户");
                db.put("icon", icon);
                authorized = true;
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("nickname", "QQ用户");
                res.put("gender", "男");
                res.put("figureurl_qq_2", icon);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    /** This install's QQ user, kept in the app's preferences. */
    private String installId() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("qq_user", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("qq_user", id).apply();
        }
        return id;
    }
}
