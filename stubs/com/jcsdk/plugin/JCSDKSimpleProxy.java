// Stand-in for the JC ad SDK, which no registry serves; a game ships the real SDK instead.
// Every request is filled at once, with no network, views or threads. The listeners it was
// handed are kept in static fields, so that tests can fire the SDK's other callbacks.
package com.jcsdk.plugin;

import com.jcsdk.gameadapter.listener.JCBannerListener;
import com.jcsdk.gameadapter.listener.JCInterstitialListener;
import com.jcsdk.gameadapter.listener.JCRewardVideoListener;

public class JCSDKSimpleProxy {
    public static final String NO_AD_CODE = "-1";
    public static final String NO_AD_MSG = "no ad loaded";

    public static JCInterstitialListener interListener;
    public static JCRewardVideoListener rewardVideoListener;
    public static JCBannerListener bannerListener;
    private static boolean interLoaded;
    private static boolean rewardVideoLoaded;
    private static boolean bannerVisible;

    public static void initInter(JCInterstitialListener listener) {
        interListener = listener;
        interLoaded = true;
        listener.onRequestInterSuccess();
    }

    public static boolean isInterReady() {
        return interLoaded;
    }

    public static void showInter() {
        if (!interLoaded) {
            if (interListener != null) {
                interListener.onShowInterFailure(NO_AD_CODE, NO_AD_MSG);
            }
            return;
        }
        interLoaded = false;
        interListener.onShowInterSuccess();
        interListener.onClosedInter(true);
    }

    public static void initRewardVideo(JCRewardVideoListener listener) {
        rewardVideoListener = listener;
        rewardVideoLoaded = true;
        listener.onRequestVideoSuccess();
    }

    public static boolean isRewardVideoReady() {
        return rewardVideoLoaded;
    }

    public static void showRewardVideo() {
        if (!rewardVideoLoaded) {
            if (rewardVideoListener != null) {
                rewardVideoListener.onShowVideoFailure(NO_AD_CODE, NO_AD_MSG);
            }
            return;
        }
        rewardVideoLoaded = false;
        rewardVideoListener.onShowVideoSuccess();
        rewardVideoListener.onShowVideoEnd();
        rewardVideoListener.onRewarded(true);
        rewardVideoListener.onVideoClosed();
    }

    public static void loadBanner(JCBannerListener listener) {
        bannerListener = listener;
        listener.onRequestBannerSuccess();
    }

    public static void showBanner() {
        bannerVisible = true;
        if (bannerListener != null) {
            bannerListener.onShowBannerSuccess();
        }
    }

    public static void goneBanner() {
        bannerVisible = false;
    }
}
