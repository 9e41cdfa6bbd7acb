/*
 * Receives callbacks for one rewarded video from load to close; in every tested case onRewarded
 * and onRewardedVideoAdClosed carry the same value, and the close can reach the game up to 800 ms
 * after the SDK's close while the adapter waits for a late reward.
 */
package com.elneren.common;

/**
 * What the game hears of a rewarded video. The reward and the close result are "1" for rewarded
 * and "0" for not. The game implements it and hands it to JinChanAdAdapter.
 */
public interface MyRewardListener {
    void onRewardedReadyAd();

    void onRewardedVideoAdFailedToLoad(String error);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdOpenFailed(String error);

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoClickAd();

    void onRewarded(String reward, String info);

    void onRewardedVideoAdClosed(String result);
}
