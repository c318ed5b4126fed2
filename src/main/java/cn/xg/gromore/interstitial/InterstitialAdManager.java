/*
 * Loads a full-screen interstitial for an ad unit and shows it as soon as it is cached. Show,
 * click, close and failure events go to Dart as interstitialCallBack with "onShow", "onClick",
 * "onClose" or "onError". Each call builds a new ad object, attaches the event listener, sizes the
 * slot from the display and starts the load. The cached callback then calls showAd, so callers
 * need nothing beyond showInterstitial to display the ad.
 */
package cn.xg.gromore.interstitial;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import androidx.annotation.NonNull;

import cn.xg.gromore.GromorePlugin;
import cn.xg.gromore.log.AdLogger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/**
 * 插屏广告的管理类
 */
public class InterstitialAdManager {
    /**
     * Holds only the latest ad, and each call replaces it. The cached callback shows the ad that its
     * own call loaded.
     */
    private static GMInterstitialFullAd interstitialAd;

    /**
     * 显示插屏广告的方法
     * @param activity 用于加载和展示广告的Activity
     * @param adId 广告位ID
     */
    public static void showInterstitial(Activity activity, String adId){
        // 创建一个插屏广告对象
        final GMInterstitialFullAd ad = interstitialAd = new GMInterstitialFullAd(activity, adId);
        // 设置广告事件监听
        interstitialAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            // 广告视频播放完成时的回调方法
            @Override
            public void onVideoComplete() {
                // 视频播放完成
            }

            // 广告视频播放出错时的回调方法
            @Override
            public void onVideoError() {
                // 视频播放出错
            }

            // 广告成功展示时的回调方法
            @Override
            public void onInterstitialFullShow() {
                AdLogger.logInfo("interstitialAd onShow");
                // 插屏广告展示成功
                GromorePlugin.sendCallback("interstitial", "onShow");
            }

            // 广告展示时出错的回调方法
            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                // A show failure sends the same "onError" as a load failure below, so Dart cannot
                // tell which stage failed from the argument alone.
                AdLogger.logError("interstitialAd onError:" + adError);
                // 插屏广告展示失败
                GromorePlugin.sendCallback("interstitial", "onError");

            }

            // 广告点击时的回调方法
            @Override
            public void onInterstitialFullClick() {
                // 插屏广告被点击
                GromorePlugin.sendCallback("interstitial", "onClick");

            }

            // 广告视频播放跳过时的回调方法
            @Override
            public void onSkippedVideo() {
                // 跳过视频播放
            }

            // 广告关闭时的回调方法
            @Override
            public void onInterstitialFullClosed() {
                // The static field keeps referencing the closed ad until the next showInterstitial
                // call replaces it.
                AdLogger.logInfo("interstitialAd onClose");
                GromorePlugin.sendCallback("interstitial", "onClose");
            }


            // 广告打开时的回调方法
            @Override
            public void onAdOpened() {
            }

            // 广告离开应用时的回调方法
            @Override
            public void onAdLeftApplication() {
            }


            // 广告奖励发放验证的回调方法
            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
            }
        });

        // Reads the default display size in pixels and needs a live activity. The slot asks for
        // three quarters of the width and two thirds of the height, dividing first. For example,
        // 1080x2340 gives 810x1560, and a width of 1081 also gives 1081/4*3 = 810.
        final int width, height;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        width = outPoint.x;
        height = outPoint.y;

        // 创建广告请求参数 AdSlot
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 可设置百度相关的参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 可设置广点通相关的参数
                .setImageAdSize(width / 4 * 3,
                        height / 3 * 2)
                .setVolume(0f) // 设置广告的音量
                .setOrientation(1) // 设置广告的方向
                .build();
        // 加载插屏广告
        interstitialAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            // 广告资源加载完成时的回调方法
            @Override
            public void onInterstitialFullAdLoad() {
                // 插屏广告加载成功，但未展示
            }

            // 广告缓存成功时的回调方法
            @Override
            public void onInterstitialFullCached() {
                // 缓存完成后展示广告
                ad.showAd(activity);
            }

            // 广告加载失败时的回调方法
            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                // After a load failure the cached callback never runs, so showAd is not called for
                // this ad.
                AdLogger.logError("interstitialAd onError:" + adError);
                GromorePlugin.sendCallback("interstitial", "onError");
                // 插屏广告加载失败
            }
        });
    }

}
