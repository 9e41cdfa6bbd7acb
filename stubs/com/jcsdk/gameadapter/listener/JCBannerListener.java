// Stand-in for the JC ad SDK, which no registry serves; a game ships the real SDK instead.
package com.jcsdk.gameadapter.listener;

public interface JCBannerListener {
    void onRequestBannerSuccess();

    void onRequestBannerFailure(String code, String msg);

    void onShowBannerSuccess();

    void onShowBannerFailure(String code, String msg);

    void onRefreshBannerSuccess();

    void onRefreshBannerFailure(String code, String msg);

    void onClickBanner(String code);
}
