/*
 * Creates one native ad platform view per Flutter request. Creation arguments are decoded by the
 * standard codec into a map and passed on with the activity and messenger stored at construction.
 */
package cn.xg.gromore.nativead;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class NativeAdViewFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;
    private final Activity activity;

    /**
     * 构造函数，指定消息编解码器和相关的上下文环境。
     *
     * @param activity 当前活动上下文，用于访问应用环境。
     * @param messenger 二进制消息通信器，用于与Flutter环境通信。
     */
    public NativeAdViewFactory(Activity activity, BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.activity = activity;
        this.messenger = messenger;
    }

    /**
     * 创建一个新的NativeAdPlatformView实例。
     *
     * @param context 应用的上下文。
     * @param viewId 视图的ID。
     * @param args 传递给新视图的参数。
     * @return 返回创建的NativeAdPlatformView实例。
     */
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Creation arguments must decode to a map or the cast throws. The view is built with the
        // stored activity, not the context given here.
        Map<String, Object> params = (Map<String, Object>) args;
        return new NativeAdPlatformView(activity, messenger, viewId, params);
    }}
