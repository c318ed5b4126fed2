/*
 * A Flutter platform view that hosts a splash ad in a transparent FrameLayout and reports its
 * lifecycle to Dart over a channel of its own. Loading starts in the constructor, which reads the
 * ad unit id from the creation params, attaches a listener and requests a screen-sized slot with a
 * 5000 ms timeout. When the load succeeds, the ad is drawn into the container. Events reach Dart
 * as onShow, onClick, onClose or onError, and every dismiss, skip, timeout or failure path also
 * empties the container. The ad is destroyed when the view detaches or is disposed.
 */
package cn.xg.gromore.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.xg.gromore.log.AdLogger;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class SplashPlatformView implements PlatformView {
    final Activity activity;
    final Map<String,Object> params;
    private final MethodChannel channel;
    private final FrameLayout container;
    /**
     * Null until loadSplashAd creates it, which is why detach and dispose check for null.
     */
    private GMSplashAd splashAd;
    public SplashPlatformView(Activity activity, BinaryMessenger messenger, int viewId, Map<String,Object> params) {
        this.params = params;
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setBackgroundColor(Color.TRANSPARENT);
        // Matches the parent's width, and the height follows the content.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // The viewId suffix gives each view its own channel, so Dart must listen on the name with
        // the same id.
        channel = new MethodChannel(messenger, "cn.xg.advert/SplashAdView_" + viewId);
        loadSplashAd();
    }

    public void loadSplashAd(){
        try{
            // A null params map or a non-String adId throws here, and the catch block reports it
            // as onError.
            String adId = (String) params.get("adId");
            splashAd = new GMSplashAd(activity, adId);

            //设置监听
            splashAd.setAdSplashListener(new GMSplashAdListener() {
                @Override
                public void onAdShow() {
                    channel.invokeMethod("onShow",null);
                }

                @Override
                public void onAdShowFail(@NonNull AdError adError) {
                    channel.invokeMethod("onError",null);
                    container.removeAllViews();
                }

                @Override
                public void onAdClicked() {
                    channel.invokeMethod("onClick",null);
                }

                @Override
                public void onAdDismiss() {
                    channel.invokeMethod("onClose",null);
                    container.removeAllViews();
                }

                @Override
                public void onAdSkip() {
                    // A skip is reported to Dart as onClose, the same as a dismiss.
                    channel.invokeMethod("onClose",null);
                    container.removeAllViews();
                }
            });
            //创建广告请求参数AdSlot
            GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                    .setImageAdSize(UIUtils.getScreenWidth(activity), UIUtils.getScreenHeight(activity))
                    .setSplashPreLoad(true)
                    .setMuted(false)
                    .setVolume(1)
                    .setTimeOut(5000)
                    .build();
            //发起广告请求，加载广告配置
            splashAd.loadAd(adSlot, null, new GMSplashAdLoadCallback() {
                @Override
                public void onSplashAdLoadSuccess() {
                    // The ad enters the container only from this success callback.
                    splashAd.showAd(container);
                }

                @Override
                public void onAdLoadTimeout() {
                    channel.invokeMethod("onError",null);
                    container.removeAllViews();
                }

                @Override
                public void onSplashAdLoadFail(AdError adError) {
                    AdLogger.logError("splashonError:"+adError);
                    channel.invokeMethod("onError",null);
                    container.removeAllViews();
                }
            });
        }catch (Exception e){
            // Any exception during setup or the load request is logged and reported the same way
            // as a load failure.
            AdLogger.logError("splashonError:"+e);
            channel.invokeMethod("onError",null);
            container.removeAllViews();
        }

    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void onFlutterViewDetached() {
        // Releases the ad when the Flutter view detaches, then runs the interface's default
        // handling.
        if (splashAd != null) splashAd.destroy();
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void dispose() {
        // splashAd is null here only if setup threw before the ad was created.
        if (splashAd != null) splashAd.destroy();
    }
}
