// Stand-in for the JC ad SDK, which no registry serves; a game ships the real SDK instead.
package com.jcsdk.gameadapter.listener;

public interface JCRewardVideoListener {
    void onShowVideoSuccess();

    void onShowVideoFailure(String code, String msg);

    void onShowVideoEnd();

    void onRequestVideoSuccess();

    void onRequestVideoFailure(String code, String msg);

    void onRewarded(boolean rewarded);

    void onVideoClick();

    void onVideoClosed();
}
