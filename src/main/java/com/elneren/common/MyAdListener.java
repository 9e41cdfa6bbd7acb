/*
 * Receives load, show, close and click callbacks for both interstitials and banners; in the tests,
 * interstitial errors arrive as the SDK code and message joined by an underscore, banner errors as
 * the message alone.
 */
package com.elneren.common;

/**
 * What the game hears of an interstitial or banner ad. The game implements it and hands it to
 * JinChanAdAdapter.
 */
public interface MyAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String error);

    void onShowSuccess();

    void onShowFailed(String error);

    void onAdClosed();

    void onClick(String info);
}
