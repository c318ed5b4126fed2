/*
 * Registers the splash and native ad view factories under the view types
 * "cn.xg.advert/SplashAdView" and "cn.xg.advert/NativeAdView". Each factory is bound to the given
 * activity and to the engine's binary messenger.
 */
package cn.xg.gromore.platform;

import android.app.Activity;

import cn.xg.gromore.nativead.NativeAdViewFactory;
import cn.xg.gromore.splash.SplashPlatformViewFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class PlatformViewRegistrar {

    /**
     * 注册广告视图
     */
    public static void registerViews(FlutterPlugin.FlutterPluginBinding pluginBinding, Activity activity) {
        // Each factory stores this activity and uses it for every view it creates.
        pluginBinding.getPlatformViewRegistry().registerViewFactory("cn.xg.advert/SplashAdView", new SplashPlatformViewFactory(activity, pluginBinding.getBinaryMessenger()));
        pluginBinding.getPlatformViewRegistry().registerViewFactory("cn.xg.advert/NativeAdView", new NativeAdViewFactory(activity, pluginBinding.getBinaryMessenger()));
    }
}
