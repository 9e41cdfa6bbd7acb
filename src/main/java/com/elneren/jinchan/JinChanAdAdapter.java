/*
 * Connects the game's ad calls to the static JCSDKSimpleProxy of the JC SDK for interstitial,
 * rewarded video and banner ads, and turns the SDK's callbacks into MyAdListener and
 * MyRewardListener events. One shared instance holds one listener per ad kind. Each load method
 * registers an anonymous SDK listener that reads these fields only when an event fires, so a
 * listener set or swapped through a setter later still gets later events. Interstitial and reward
 * readiness is asked of the SDK, while banner readiness is tracked locally in mIsReadyBanner. A
 * reward result is reported only on close, using a flag set by onRewarded and, if needed, a
 * recheck on mHandler 800 ms later.
 */
package com.elneren.jinchan;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jcsdk.gameadapter.listener.JCBannerListener;
import com.jcsdk.gameadapter.listener.JCInterstitialListener;
import com.jcsdk.gameadapter.listener.JCRewardVideoListener;
import com.jcsdk.plugin.JCSDKSimpleProxy;
import com.elneren.common.MyAdListener;
import com.elneren.common.MyRewardListener;

public class JinChanAdAdapter {
    public static final String TAG = "JinChanAdAdapter";
    public static final int BANNER_BOTTOM_34 = 34;
    public static final int BANNER_TOP_10 = 10;
    /**
     * Created eagerly when the class loads. Building it also builds mHandler, so the class must
     * first be touched on a thread that has a Looper.
     */
    private static JinChanAdAdapter instance = new JinChanAdAdapter();
    private MyAdListener mBannerMyAdListener;
    private MyRewardListener mMyRewardAdListener;
    private MyAdListener mIntersMyAdListener;
    private Activity mActivity;
    /**
     * True only from onRequestBannerSuccess until the next loadBanner call or a request failure.
     */
    private boolean mIsReadyBanner;
    /**
     * Cleared by onShowVideoSuccess, set to the SDK's value by onRewarded, and cleared again once
     * a close result is reported. It is read by onVideoClosed and by its delayed runnable.
     */
    private boolean mIsRewardSuccess;
    /**
     * Each outcome string is passed both to onRewarded and to onRewardedVideoAdClosed, so the two
     * calls always agree.
     */
    private final static String REWARD_SUCCESS = "1";
    private final static String REWARD_FAILURE = "0";

    public static JinChanAdAdapter getInstance() {
        return instance;
    }

    /**
     * Stores the activity and logs the app id. No SDK call is made here, and any throwable is only
     * printed.
     */
    public void initAd(Activity activity, String appid, String appkey) {
        try {
            Log.e(TAG, "JinChanAdAdapter init start:" + activity + " appid:" + appid);
            mActivity = activity;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Only logs. The SDK request and callback setup happen in loadInterstitial.
     */
    public void initInterstitial(Activity activity, String interstitialUnitId) {
        Log.e(TAG, "JinChanAdAdapter initInterstitial start interstitialUnitId:" + interstitialUnitId);
    }

    public void loadInterstitial(Activity activity, String unitId) {
        try {
            Log.e(TAG, "JinChanAdAdapter loadInterstitial start unitId:" + unitId);
            // initInter takes only the listener, so unitId and the activity serve only for
            // logging. Each call registers a new anonymous listener.
            JCSDKSimpleProxy.initInter(new JCInterstitialListener() {
                @Override
                public void onRequestInterSuccess() {
                    Log.e(TAG, "JinChanAdAdapter loadInterstitial onRequestInterSuccess");
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdLoaded();
                    }
                }

                @Override
                public void onRequestInterFailure(String pCode, String pErrorMsg) {
                    Log.e(TAG, "JinChanAdAdapter loadInterstitial onRequestInterFailure s:" + pCode + "  s1:" + pErrorMsg);
                    if (mIntersMyAdListener != null) {
                        // Code and message are joined with an underscore, e.g. code "1001" and
                        // message "no fill" give "1001_no fill".
                        mIntersMyAdListener.onAdFailedToLoad(pCode + "_" + pErrorMsg);
                    }
                }

                // Both this event and onShowInterVideoSuccess map to onShowSuccess, so the game
                // cannot tell them apart.
                @Override
                public void onShowInterSuccess() {
                    Log.e(TAG, "JinChanAdAdapter loadInterstitial onShowInterSuccess");
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onShowSuccess();
                    }
                }

                @Override
                public void onShowInterFailure(String pCode, String pErrorMsg) {
                    Log.e(TAG, "JinChanAdAdapter loadInterstitial onShowInterFailure s:" + pCode + " s1:" + pErrorMsg);
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onShowFailed(pCode + "_" + pErrorMsg);
                    }
                }

                @Override
                public void onShowInterVideoSuccess() {
                    Log.e(TAG, "JinChanAdAdapter loadInterstitial onShowInterVideoSuccess");
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onShowSuccess();
                    }
                }

                @Override
                public void onShowInterVideoFailure(String pCode, String pErrorMsg) {
                    Log.e(TAG, "JinChanAdAdapter loadInterstitial onShowInterVideoFailure s:" + pCode + " s1:" + pErrorMsg);
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onShowFailed(pCode + "_" + pErrorMsg);
                    }
                }

                @Override
                public void onClosedInter(boolean b) {
                    Log.e(TAG, "JinChanAdAdapter loadInterstitial onClosedInter:" + b);
                    if (mIntersMyAdListener != null) {
                        mIntersMyAdListener.onAdClosed();
                    }
                }

                @Override
                public void onClickInter() {
                    Log.e(TAG, "JinChanAdAdapter loadInterstitial onClickInter");
                    if (mIntersMyAdListener != null) {
                        // The SDK's click event carries no data here, so an empty string is passed
                        // on.
                        mIntersMyAdListener.onClick("");
                    }
                }
            });
            Log.e(TAG, "JinChanAdAdapter loadInterstitial end");
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }


    /**
     * If the SDK call throws, the default false is returned.
     */
    public boolean isReadyInterstitial() {
        boolean isInterstitialAdReady = false;
        try {
            Log.e(TAG, "JinChanAdAdapter isReadyInterstitial start");
            isInterstitialAdReady = JCSDKSimpleProxy.isInterReady();
            Log.e(TAG, "JinChanAdAdapter isReadyInterstitial end:" + isInterstitialAdReady);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return isInterstitialAdReady;
    }

    /**
     * The outcome arrives later through the callbacks set in loadInterstitial, so without an
     * earlier load no show event reaches the listener.
     */
    public void showInterstitial(Activity activity, String unitID) {
        try {
            Log.e(TAG, "JinChanAdAdapter showInterstitial start");
            JCSDKSimpleProxy.showInter();
            Log.e(TAG, "JinChanAdAdapter showInterstitial end");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Delegates to destroyInterstitial, which only logs, so no SDK call closes the ad here.
     */
    public void closeInterstitial() {
        try {
            Log.e(TAG, "JinChanAdAdapter closeInterstitial");
            destroyInterstitial();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void destroyInterstitial() {
        try {
            Log.e(TAG, "JinChanAdAdapter destroyInterstitial");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Only logs. The SDK callbacks are registered in loadReward.
     */
    public void initReward(Activity activity, String unitId) {
        Log.e(TAG, "JinChanAdAdapter initReward unitId:" + unitId);
    }


    public void loadReward(Activity activity, String unitId) {
        try {
            Log.e(TAG, "JinChanAdAdapter loadReward start unitId:" + unitId);
            // Like the interstitial path, the SDK receives only the listener, and unitId appears
            // only in the log.
            JCSDKSimpleProxy.initRewardVideo(new JCRewardVideoListener() {
                @Override
                public void onShowVideoSuccess() {
                    Log.e(TAG, "JinChanAdAdapter loadReward onShowVideoSuccess");
                    // Clears any flag left by an earlier ad, so a stale reward cannot count for
                    // this showing.
                    mIsRewardSuccess = false;
                    if (mMyRewardAdListener != null) {
                        // Opened and started fire back to back from the one show event, each
                        // behind its own null check.
                        mMyRewardAdListener.onRewardedVideoAdOpened();
                    }
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoStarted();
                    }
                }

                @Override
                public void onShowVideoFailure(String pCode, String pErrorMsg) {
                    Log.e(TAG, "JinChanAdAdapter loadReward onShowVideoFailure s:" + pCode + " s1:" + pErrorMsg);
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoAdOpenFailed(pCode + "_" + pErrorMsg);
                    }
                }

                @Override
                public void onShowVideoEnd() {
                    Log.e(TAG, "JinChanAdAdapter loadReward onShowVideoEnd");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoCompleted();
                    }
                }

                @Override
                public void onRequestVideoSuccess() {
                    Log.e(TAG, "JinChanAdAdapter loadReward onRequestVideoSuccess");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedReadyAd();
                    }
                }

                @Override
                public void onRequestVideoFailure(String pCode, String pErrorMsg) {

                    Log.e(TAG, "JinChanAdAdapter loadReward onRequestVideoFailure s" + pCode + " s1:" + pErrorMsg);
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoAdFailedToLoad(pCode + "_" + pErrorMsg);
                    }
                }

                @Override
                public void onRewarded(boolean rewarded) {
                    // Only records the result. The listener hears about it when the video closes.
                    mIsRewardSuccess = rewarded;
                    Log.e(TAG, "JinChanAdAdapter loadReward onRewarded:" + rewarded);
                }

                @Override
                public void onVideoClick() {
                    Log.e(TAG, "JinChanAdAdapter loadReward onVideoClick");
                    if (mMyRewardAdListener != null) {
                        mMyRewardAdListener.onRewardedVideoClickAd();
                    }
                }

                @Override
                public void onVideoClosed() {
                    try {
                        Log.e(TAG, "JinChanAdAdapter loadReward onVideoClosed");
                        // Fast path: when the reward came before the close, success is reported at
                        // once.
                        if (mIsRewardSuccess) {
                            if (mMyRewardAdListener != null) {
                                mMyRewardAdListener.onRewarded(REWARD_SUCCESS, "");
                                mMyRewardAdListener.onRewardedVideoAdClosed(REWARD_SUCCESS);
                                Log.e(TAG, "MaxAdAdapter onRewardedVideoAdClosed 激励成功 ");
                                // This reset is inside the null check. With no listener the flag
                                // stays set until the next onShowVideoSuccess clears it.
                                mIsRewardSuccess = false;
                            }
                        } else {
                            // the reward callback may arrive after the close callback, so wait before deciding
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMyRewardAdListener != null) {
                                        // The flag is read again after the delay. For example, a
                                        // close at 0 ms with the flag false and onRewarded(true)
                                        // at 300 ms gives success when this runs at 800 ms. If
                                        // onRewarded comes after 800 ms, failure is reported, and
                                        // the flag then stays true until the next show.
                                        if (mIsRewardSuccess) {
                                            mMyRewardAdListener.onRewarded(REWARD_SUCCESS, "");
                                            mMyRewardAdListener.onRewardedVideoAdClosed(REWARD_SUCCESS);
                                            Log.e(TAG, "MaxAdAdapter onRewardedVideoAdClosed 延迟处理激励 激励成功 ");
                                        } else {
                                            mMyRewardAdListener.onRewarded(REWARD_FAILURE, "");
                                            mMyRewardAdListener.onRewardedVideoAdClosed(REWARD_FAILURE);
                                            Log.e(TAG, "MaxAdAdapter onRewardedVideoAdClosed 延迟处理激励 激励失败 ");
                                        }
                                    }

                                    // This reset happens even when no listener is set.
                                    mIsRewardSuccess = false;
                                }
                            }, 800);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The result comes back through the callbacks registered in loadReward.
     */
    public void showReward(Activity activity, String unitId) {
        try {
            Log.e(TAG, "JinChanAdAdapter showReward start   unitid:" + unitId);
            JCSDKSimpleProxy.showRewardVideo();
            Log.e(TAG, "JinChanAdAdapter showReward end");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Has no try block, so an exception from the SDK reaches the caller, unlike
     * isReadyInterstitial.
     */
    public boolean isReadyReward(String unitId) {
        Log.e(TAG, "JinChanAdAdapter reward isReady start");
        boolean isReady = JCSDKSimpleProxy.isRewardVideoReady();
        Log.e(TAG, "JinChanAdAdapter reward isReady end:" + isReady);
        return isReady;
    }

    /**
     * Only the listener is kept. The activity and unit id are logged or ignored.
     */
    public void setInterstitialListener(Activity activity, String unitID, MyAdListener myAdListener) {
        Log.e(TAG, "JinChanAdAdapter setInterstitialListener:" + myAdListener);
        mIntersMyAdListener = myAdListener;
    }


    /**
     * Replaces the reward listener used by all callbacks, including a delayed reward check that is
     * already pending.
     */
    public void setRewardListener(Activity unityPlayerActivity, String rewardUnitID, MyRewardListener myRewardListener) {
        Log.e(TAG, "JinChanAdAdapter setRewardListener:" + myRewardListener);
        mMyRewardAdListener = myRewardListener;
    }

    /**
     * Only logs. The position is not passed to the SDK.
     */
    public void initBanner(Activity activity, String unitId, int position) {
        Log.e(TAG, "JinChanAdAdapter initBanner position:" + position + " uniid:" + unitId);
    }

    /**
     * Only logs the alignment value.
     */
    public void setBannerAlign(Activity activity, int align) {
        Log.e(TAG, "JinChanAdAdapter setBannerAlign :" + align);
    }

    /**
     * Has no try block, so an exception thrown by the SDK call reaches the caller.
     */
    public void loadBanner(Activity activity, String unitID, int alignPosition) {
        Log.e(TAG, "JinChanAdAdapter loadBanner start :" + unitID + "  alignPostion:" + alignPosition);

        // Cleared before the request, so isReadyBanner reports false while a new load is pending.
        mIsReadyBanner = false;
        JCSDKSimpleProxy.loadBanner(new JCBannerListener() {
            @Override
            public void onRequestBannerSuccess() {
                mIsReadyBanner = true;
                if (mBannerMyAdListener != null) {
                    mBannerMyAdListener.onAdLoaded();
                }
                Log.e(TAG, "===JinChanAdAdapter onRequestBannerSuccess");
            }

            @Override
            public void onRequestBannerFailure(String pCode, String pErrorMsg) {
                mIsReadyBanner = false;

                if (mBannerMyAdListener != null) {
                    // Only the message is passed on, not the code joined with it as the
                    // interstitial and reward paths do.
                    mBannerMyAdListener.onAdFailedToLoad(pErrorMsg);
                }
                Log.e(TAG, "===JinChanAdAdapter onRequestBannerFailure code:" + pCode + " pErrorMsg:" + pErrorMsg);
            }

            @Override
            public void onShowBannerSuccess() {
                if (mBannerMyAdListener != null) {
                    mBannerMyAdListener.onShowSuccess();
                }
                Log.e(TAG, "===JinChanAdAdapter onShowBannerSuccess");
            }

            @Override
            public void onShowBannerFailure(String pCode, String pErrorMsg) {
                if (mBannerMyAdListener != null) {
                    mBannerMyAdListener.onShowFailed(pErrorMsg);
                }
                Log.e(TAG, "===JinChanAdAdapter onShowBannerFailure code:" + pCode + " pErrorMsg:" + pErrorMsg);
            }

            // Refresh results are only logged. They neither change mIsReadyBanner nor reach the
            // listener.
            @Override
            public void onRefreshBannerSuccess() {
                Log.e(TAG, "===JinChanAdAdapter onRefreshBannerSuccess");
            }

            @Override
            public void onRefreshBannerFailure(String pCode, String pErrorMsg) {
                Log.e(TAG, "===JinChanAdAdapter onRefreshBannerFailure code:" + pCode + " pErrorMsg:" + pErrorMsg);
            }

            @Override
            public void onClickBanner(String pCode) {
                if (mBannerMyAdListener != null) {
                    mBannerMyAdListener.onClick("");
                }
                Log.e(TAG, "===JinChanAdAdapter onClickBanner code:" + pCode);
            }

        });

    }

    /**
     * Returns the local flag set by the load callbacks rather than asking the SDK.
     */
    public boolean isReadyBanner() {
        Log.e(TAG, "JinChanAdAdapter nativeBanner");
        return mIsReadyBanner;
    }


    /**
     * Showing does not change mIsReadyBanner.
     */
    public void showBanner(Activity activity, String unitID) {
        Log.e(TAG, "JinChanAdAdapter nativeBanner showNativeBanner start");

        // The SDK's show callbacks above report onShowSuccess or onShowFailed to the listener.
        JCSDKSimpleProxy.showBanner();
    }

    /**
     * goneBanner leaves mIsReadyBanner untouched, so isReadyBanner stays true after hiding.
     */
    public void hideBanner(Activity activity) {
        Log.e(TAG, "JinChanAdAdapter nativeBanner hideNativeBanner start");
        JCSDKSimpleProxy.goneBanner();
    }

    /**
     * Only logs. No SDK banner call is made.
     */
    public void destroyBanner() {
        Log.e(TAG, "JinChanAdAdapter nativeBanner destroyNativeBanner start");
    }

    /**
     * Banner callbacks read this field at event time, so it can be set before or after loadBanner.
     */
    public void setBannerListener(Activity activity, String unitID, MyAdListener myAdListener) {
        Log.e(TAG, "JinChanAdAdapter setBannerListener:" + myAdListener);
        mBannerMyAdListener = myAdListener;
    }

    /**
     * Only logs. Listeners, flags and mHandler are left as they are.
     */
    public void onDestory() {
        try {
            Log.e(TAG, "JinChanAdAdapter onDestory start");
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }


    /**
     * Only logs the unit id.
     */
    public void initNative(Activity activity, String unitId) {
        Log.e(TAG, "JinChanAdAdapter initNative start:" + unitId);
    }

    /**
     * Only logs. No native request is made.
     */
    public void loadNative(String unitId) {
        Log.e(TAG, "JinChanAdAdapter loadNative start unitId:" + unitId);
    }

    public void showNative(float x, float y, float width, float height) {

    }

    public void hideNative() {

    }

    /**
     * Returns false on every call, since no native state is kept.
     */
    public boolean isReadyNative() {
        return false;
    }

    public void destroyNative() {

    }

    /**
     * The given listener is not stored.
     */
    public void setNativeListener(MyAdListener myAdListener) {

    }

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
     * singleton, and the delayed reward runnable runs on that thread. Only postDelayed is used,
     * and handleMessage just defers to the base class.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
