/*
 * Bridges a Flutter app to the mediation ad SDK. Dart calls on "xg_advert_channel" reach
 * onMethodCall, which hands them to the SDK initializer, the interstitial manager or the reward
 * video loader. Results go back through the static sendCallback, which any helper class can call.
 * The channel and pluginBinding are set in onAttachedToEngine. The activity arrives later in
 * onAttachedToActivity, which also registers the ad view factories, so that registration depends
 * on the engine binding being set first.
 */
package cn.xg.gromore;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.xg.gromore.init.SdkInitializer;
import cn.xg.gromore.interstitial.InterstitialAdManager;
import cn.xg.gromore.log.AdLogger;
import cn.xg.gromore.platform.PlatformViewRegistrar;
import cn.xg.gromore.reward.RewardVideoLoader;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class GromorePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * The MethodChannel used for the communication between Flutter and native Android
     * <p>
     * This reference serves to register the plugin with the Flutter Engine and unregister it
     * when the plugin is detached from the Flutter Engine
     */
    private static MethodChannel channel;
    private Activity activity;
    private FlutterPluginBinding pluginBinding;

    /**
     * Every callback is logged; when a channel exists, the Dart method name is the given name plus
     * "CallBack", with arg under the key "args". For example, sendCallback("init", "onSuccess")
     * invokes "initCallBack" with {args: "onSuccess"}. Before the engine attaches, the callback is
     * only logged.
     */
    public static void sendCallback(String method, String arg) {
        AdLogger.logInfo("=============>" + method + ":" + arg);
        if (channel != null) {
            final Map<String, String> arguments = new HashMap<>();
            arguments.put("args", arg);
            channel.invokeMethod(method + "CallBack", arguments);
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // The view factories need the activity, so they are registered here rather than on engine
        // attach; pluginBinding must already be set by onAttachedToEngine.
        activity = binding.getActivity();

        PlatformViewRegistrar.registerViews(pluginBinding, activity);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "xg_advert_channel");
        channel.setMethodCallHandler(this);
        this.pluginBinding = flutterPluginBinding;
    }

    @Override
    public void onDetachedFromActivity() {
        // While no activity is attached, the "init", "interstitial" and "rewardVideo" calls, which
        // all use the activity, cannot be served.
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // "interstitial" and "rewardVideo" return without replying, so their outcome reaches Dart
        // only through sendCallback. "channel" replies with its own value. "init" and unknown
        // methods fall through to the shared "success" reply after the switch.
        switch (call.method) {
            case "init":
                String appId = call.argument("appId");
                String appName = call.argument("appName");
                SdkInitializer.initSdk(activity.getApplication(), appId, appName);

                break;
            case "interstitial":
                String interstitial_key = call.argument("adId");
                InterstitialAdManager.showInterstitial(activity, interstitial_key);
                return;
            case "channel":
                result.success("fumi_gromore");
                return;
            case "rewardVideo":
                String key = call.argument("adId");

                RewardVideoLoader.loadRewardVideo(activity, key);
                return;
            default:
                break;
        }
        result.success("success");
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Only the activity is refreshed here; the view factories registered earlier keep the
        // activity they were given.
        activity = binding.getActivity();
    }


}
