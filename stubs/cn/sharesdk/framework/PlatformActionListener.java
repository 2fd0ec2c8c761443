// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: what a Platform reports back, on the
// main thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
