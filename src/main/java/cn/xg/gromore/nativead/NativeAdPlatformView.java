/*
 * Provides a Flutter platform view that loads one express native ad into a transparent, full-width
 * container. Events go out on a per-view channel named "cn.xg.advert/NativeAdView_" plus the view
 * id. The constructor builds the container and channel, then starts the load. On success, the
 * listener is set, render is requested, the express view is added, and a dislike choice removes it
 * again. dispose destroys whatever ad was loaded.
 */
package cn.xg.gromore.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xg.gromore.log.AdLogger;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.List;
import java.util.Map;

/**
 * 自定义原生广告视图类。
 */
public class NativeAdPlatformView  implements PlatformView {
    private final FrameLayout container; // 用于容纳加载的广告视图
    private final MethodChannel channel; // 用于与Flutter通信的方法通道

    // 参数映射和Activity实例
    final Map<String, Object> params;
    final Activity activity;
    /**
     * Set from the first entry of a successful load and read by dispose; it stays null until a
     * load succeeds.
     */
    private GMNativeAd nativeAd;

    /**
     * 构造函数，初始化广告视图类。
     *
     * @param activity  关联的Activity实例，用于加载广告。
     * @param binaryMessenger 用于与Flutter通信的消息发送器。
     * @param viewId    视图ID，用于唯一标识通道。
     * @param params    从Dart端传来的参数，包含广告加载所需信息。
     */
    public NativeAdPlatformView(Activity activity, BinaryMessenger binaryMessenger, int viewId, Map<String, Object> params) {
        this.params = params;
        this.activity = activity;

        // 初始化FrameLayout容器，设置布局参数和背景色
        container = new FrameLayout(activity);
        container.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);

        // 为此视图创建唯一的通道，用于与Flutter通信
        String channelName = "cn.xg.advert/NativeAdView_" + viewId;
        // Each view id gets its own channel, so events of one native ad view are kept apart from
        // those of any other.
        channel = new MethodChannel(binaryMessenger, channelName);

        // 加载广告
        loadNativeAd();
    }

    /**
     * 加载广告方法，从GMUnifiedNativeAd获取广告对象并渲染。
     */
    public void loadNativeAd() {
        // params must hold integer "width" and "height" and a string "adId". A missing width or
        // height fails when unboxed. The slot receives the width with an image height of 0, one
        // ad, and style type 1.
        final int width= (int) params.get("width"), height = (int) params.get("height");
        // 从传入的参数中获取广告ID
        String adId = (String) params.get("adId");
        GMUnifiedNativeAd gmNativeAd = new GMUnifiedNativeAd(activity, adId);
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdStyleType(1) // 设置广告样式类型
                .setImageAdSize(width, 0)
                .setAdCount(1) // 设置广告数量
                .build();
        // 加载广告
        gmNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback(){


            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> gmNativeAds) {
                // Clears the container before the new ad view is added.
                container.removeAllViews();

                // Only the first loaded ad is used, matching the ad count of one requested in the
                // slot.
                nativeAd = gmNativeAds.get(0);
                if (nativeAd != null) {
                    nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClick() {
                            // Clicks send "onClick" with the constant argument 1.
                            channel.invokeMethod("onClick", 1);

                        }

                        @Override
                        public void onRenderSuccess(float width, float height) {
                            // The parameters shadow the outer width and height, so this uses the
                            // rendered size, not params. It scales the rendered height to the
                            // screen width and truncates it for onShow. For example, a 300x250
                            // render on a 1080-pixel-wide screen gives 1080*250/300 = 900.
                            float newHeight = UIUtils.getScreenWidth(activity) * height / width;
                            channel.invokeMethod("onShow", (int) newHeight);

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure sends "onError" with no argument, while load
                            // failures send 1.
                            channel.invokeMethod("onError", null);

                        }
                    });nativeAd.render();
                    // The express view is added right after render is requested, without waiting
                    // for onRenderSuccess.
                    container.addView(nativeAd.getExpressView());
                    // Of the dislike events, only onSelected acts.
                    nativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, @Nullable String value) {
                            // Choosing a dislike reason empties the container and sends "onClose".
                            // nativeAd stays set until dispose destroys it.
                            container.removeAllViews();
                            channel.invokeMethod("onClose", null);

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });

                } else {
                    AdLogger.logError("nativeload Error");

                   // A null first entry reports "onError" with 1, the same argument a failed load
                   // sends.
                   channel.invokeMethod("onError", 1);
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                // On failure Dart is notified first, then the container is emptied. nativeAd keeps
                // any earlier value, which is null if no load has succeeded.
                AdLogger.logError("nativeonError:" + adError.message);
                channel.invokeMethod("onError", 1);
                container.removeAllViews();

            }
        });
    }

    /**
     * 获取视图类，返回此平台视图实例中创建的视图层次结构。
     *
     * @return 返回创建的视图。
     */
    @Override
    public View getView() {
        return container;
    }

    /**
     * 当Flutter视图分离时的生命周期回调。
     */
    @Override
    public void onFlutterViewDetached() {
        // Detaching empties the container, and nothing here adds the ad view back unless
        // loadNativeAd runs again.
        container.removeAllViews();
        PlatformView.super.onFlutterViewDetached();
    }

    /**
     * 释放资源的回调，当视图被销毁时使用。
     */
    @Override
    public void dispose() {
        // Destroys the ad only if a load produced one; the container and channel are left as they
        // are.
        if (nativeAd != null) nativeAd.destroy();
    }
}
