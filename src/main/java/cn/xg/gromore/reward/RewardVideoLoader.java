/*
 * Loads a rewarded video ad for a given ad unit id and shows it as soon as the SDK reports it
 * cached. Each ad event goes to Flutter through GromorePlugin.sendCallback with the key
 * "rewardVideo" and a short event string. The show listener is attached only inside
 * onRewardVideoCached, just before showRewardAd is called. Load failures, show failures and video
 * errors all send the same "onError" string.
 */
package cn.xg.gromore.reward;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.xg.gromore.GromorePlugin;
import cn.xg.gromore.log.AdLogger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.UUID;

public class RewardVideoLoader {
    /**
     * Static, so each call replaces the stored reference. The final local ad lets callbacks keep
     * using the instance they were created for.
     */
    private static GMRewardAd rewardAd;

    public static void loadRewardVideo(Activity activity, String adId) {
        final GMRewardAd ad = rewardAd = new GMRewardAd(activity, adId);

        // The slot is muted at zero volume and gets a fresh random user id for every request.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                //针对gdt设置设置异参，
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                //针对baidu的设置以下异参，针对baidu的设置以下异参，针对baidu的设置以下异参, 异参设置方法
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID(UUID.randomUUID().toString())
                .setOrientation(1)
                .build();

        // Nothing happens on a plain load. The ad is shown only from the cached callback.
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {

            }

            @Override
            public void onRewardVideoCached() {
                AdLogger.logError("videoCached，调用show展示");
                ad.setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardVerify(@NonNull RewardItem rewardItem) {
                        AdLogger.logInfo("rewardVideo onRewardVerify");
                        // Reward verification is reported as "onRewardVerify:true" without reading
                        // rewardItem.
                        GromorePlugin.sendCallback("rewardVideo", "onRewardVerify:true");
                    }

                    @Override
                    public void onRewardedAdShow() {
                        AdLogger.logError("激励视频广告加载成功，调用show展示");
                        GromorePlugin.sendCallback("rewardVideo", "onShow");
                    }

                    @Override
                    public void onRewardedAdShowFail(@NonNull AdError adError) {
                        AdLogger.logError("激励视频广告失败onRewardedAdShowFail");
                        AdLogger.logError(adError.message);
                        GromorePlugin.sendCallback("rewardVideo", "onError");
                    }

                    @Override
                    public void onRewardClick() {
                        GromorePlugin.sendCallback("rewardVideo", "onClick");
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        AdLogger.logInfo("rewardVideo onClose");
                        GromorePlugin.sendCallback("rewardVideo", "onClose");
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        AdLogger.logError("激励视频广告失败onVideoError");

                        GromorePlugin.sendCallback("rewardVideo", "onError");
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Shows the ad in the activity that was passed to loadRewardVideo and captured by
                // this callback.
                ad.showRewardAd(activity);
                AdLogger.logError("videoCached调用show完成");
            }

            @Override
            public void onRewardVideoLoadFail(AdError loadAdError) {
                AdLogger.logError("激励视频广告失败onRewardVideoLoadFail");
                // The error is null-checked before its message is logged, but "onError" is sent
                // either way.
                if(loadAdError != null) {
                    AdLogger.logError(loadAdError.message);
                }
                GromorePlugin.sendCallback("rewardVideo", "onError");
            }
        });
    }
}
