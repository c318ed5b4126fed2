/*
 * Starts the mediation ad SDK with the given app id and name and debug turned off. It reports
 * "onSuccess", or "onError" if initialize throws, to Dart as initCallBack.
 */
package cn.xg.gromore.init;

import android.app.Application;

import cn.xg.gromore.GromorePlugin;
import cn.xg.gromore.log.AdLogger;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

public class SdkInitializer {
    /**
     * 初始化SDK
     */
    public static void initSdk(Application context, String appId, String appName) {
        try {
            // Success is reported as soon as initialize returns without throwing.
            GMMediationAdSdk.initialize(context,
                    new GMAdConfig.Builder()
                            .setAppId(appId)
                            .setDebug(false)
                            .setAppName(appName)
                            .build());

            GromorePlugin.sendCallback("init", "onSuccess");

        } catch (Exception e) {
            AdLogger.logError("init onFail:" + e.toString());
            GromorePlugin.sendCallback("init", "onError");

        }

    }

}
