/*
 * Drives the ad plugin's method channel and its two platform views through ExampleHost, and checks
 * the exact callbacks the plugin sends to Dart, in order. Most tests call init first;
 * failuresReachDart shows that before init every ad reports onError. sent captures just the
 * messages one line produced. Tests that read host.sent by index count init's message as index 0.
 */
package cn.xg.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import example.ExampleHost;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drives the ad plugin through the example host, as the Flutter engine does. */
@RunWith(RobolectricTestRunner.class)
public class GromorePluginTest {
    /**
     * Ends in a space, so AD plus a method makes the first two words of a line.
     */
    private static final String AD = "xg_advert_channel ";
    private final ExampleHost host = new ExampleHost();

    @Before
    public void start() {
        host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** What the plugin sent while the line ran. */
    private List<String> sent(String line) {
        int from = host.sent.size();
        host.run(line);
        // subList is a view on host.sent; copying keeps the result fixed as later lines add to it.
        return List.copyOf(host.sent.subList(from, host.sent.size()));
    }

    private void init() {
        // With an app id, init reports onSuccess.
        assertEquals(List.of(AD + "<- initCallBack {args=onSuccess}"), sent(AD + "init {\"appId\":\"5001\",\"appName\":\"demo\"}"));
    }

    @Test
    public void initNeedsAnAppId() {
        // Without an app id the reply is still success. The failure reaches Dart only as an
        // onError callback.
        assertEquals(AD + "init -> success success", host.run(AD + "init {\"appName\":\"demo\"}"));
        assertEquals(List.of(AD + "<- initCallBack {args=onError}"), host.sent);
        init();
    }

    @Test
    public void channelAndOtherMethodsReply() {
        assertEquals(AD + "channel -> success fumi_gromore", host.run(AD + "channel"));
        // An unknown method also answers success, not notImplemented.
        assertEquals(AD + "unknown -> success success", host.run(AD + "unknown"));
    }

    @Test
    public void interstitialShowsThenCloses() {
        init();
        // No reply is given before onMethodCall returns. Show and close follow init's message at
        // index 0.
        assertEquals(AD + "interstitial -> no reply", host.run(AD + "interstitial {\"adId\":\"946\"}"));
        assertEquals(List.of(AD + "<- interstitialCallBack {args=onShow}", AD + "<- interstitialCallBack {args=onClose}"),
                host.sent.subList(1, 3));
        // An empty ad id reports onError.
        assertEquals(List.of(AD + "<- interstitialCallBack {args=onError}"), sent(AD + "interstitial {\"adId\":\"\"}"));
    }

    @Test
    public void rewardVideoShowsRewardsThenCloses() {
        init();
        // The reward comes between show and close, and it is verified.
        assertEquals(List.of(AD + "<- rewardVideoCallBack {args=onShow}", AD + "<- rewardVideoCallBack {args=onRewardVerify:true}",
                AD + "<- rewardVideoCallBack {args=onClose}"), sent(AD + "rewardVideo {\"adId\":\"947\"}"));
        assertEquals(List.of(AD + "<- rewardVideoCallBack {args=onError}"), sent(AD + "rewardVideo {\"adId\":\"\"}"));
    }

    @Test
    public void splashShowsInTheViewThenCloses() {
        init();
        String channel = "cn.xg.advert/SplashAdView_0 <- ";
        // The first view gets id 0, hence the channel SplashAdView_0. The answer is taken before
        // delayed tasks run, so it still shows the ad child.
        String answer = host.run("view cn.xg.advert/SplashAdView {\"adId\":\"887\"}");
        assertTrue(answer, answer.startsWith("view 0 shows FrameLayout#0[View#"));
        assertEquals(List.of(channel + "onShow null", channel + "onClose null"), host.sent.subList(1, 3));
        // After the delayed tasks, the splash has closed and left the container empty.
        assertEquals("FrameLayout#0[]", ExampleHost.describe(host.views.get(0).getView()));
    }

    @Test
    public void nativeRendersAtScreenWidthAndReportsClickAndDislike() {
        init();
        String channel = "cn.xg.advert/NativeAdView_0 <- ";
        // The ad is drawn at screen width with the 600:300 ratio kept, so a 480-pixel-wide screen
        // gives 240.
        int height = host.activity.getResources().getDisplayMetrics().widthPixels * 300 / 600;
        assertEquals(List.of(channel + "onShow " + height), sent("view cn.xg.advert/NativeAdView {\"adId\":\"948\",\"width\":600,\"height\":300}"));
        ViewGroup container = (ViewGroup) host.views.get(0).getView();
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        assertTrue(ExampleHost.describe(ad).matches("FrameLayout#\\w+\\[View#\\w+]"));
        // Clicking the ad reports onClick 1; the settle lets the posted callback through.
        ad.performClick();
        host.settle(true);
        // Clicking the ad's first child reports onClose and removes the ad from its container.
        ad.getChildAt(0).performClick();
        host.settle(true);
        assertEquals(List.of(channel + "onClick 1", channel + "onClose null"), host.sent.subList(2, 4));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void failuresReachDart() {
        // Before init, a show fails at once.
        assertEquals(List.of(AD + "<- interstitialCallBack {args=onError}"), sent(AD + "interstitial {\"adId\":\"946\"}"));
        // The splash load failure comes on the view's own channel.
        assertEquals(List.of("cn.xg.advert/SplashAdView_0 <- onError null"), sent("view cn.xg.advert/SplashAdView {\"adId\":\"887\"}"));
        init();
        // A width of 0 fails. This is view 1 because the failed splash was view 0.
        assertEquals(List.of("cn.xg.advert/NativeAdView_1 <- onError null"),
                sent("view cn.xg.advert/NativeAdView {\"adId\":\"948\",\"width\":0,\"height\":300}"));
    }
}
