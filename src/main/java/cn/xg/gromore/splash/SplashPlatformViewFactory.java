/*
 * Creates one SplashPlatformView for each Flutter request. Creation args are decoded with the
 * standard codec, and the stored Activity and messenger are passed to each view.
 */
package cn.xg.gromore.splash;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class SplashPlatformViewFactory extends PlatformViewFactory {
    private final Activity activity;
    private final BinaryMessenger messenger;

    public SplashPlatformViewFactory(Activity activity, BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.activity = activity;
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // args must decode to a map. It is cast without a check and passed on, and its adId entry
        // drives the splash load.
        Map<String,Object> params = (Map<String, Object>)args;
        return new SplashPlatformView(activity,messenger,viewId,params);
    }
}
