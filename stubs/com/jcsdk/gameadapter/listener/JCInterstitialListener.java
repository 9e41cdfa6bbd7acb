// Stand-in for the JC ad SDK, which no registry serves; a game ships the real SDK instead.
package com.jcsdk.gameadapter.listener;

public interface JCInterstitialListener {
    void onRequestInterSuccess();

    void onRequestInterFailure(String code, String msg);

    void onShowInterSuccess();

    void onShowInterFailure(String code, String msg);

    void onShowInterVideoSuccess();

    void onShowInterVideoFailure(String code, String msg);

    void onClosedInter(boolean closed);

    void onClickInter();
}
