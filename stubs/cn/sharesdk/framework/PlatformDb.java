// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: the signed-in user's data that a
// Platform keeps (empty until showUser completes, emptied by removeAccount).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }
}
