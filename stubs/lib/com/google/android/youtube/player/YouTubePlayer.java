/*
 * Stand-in for the YouTube Android Player API's player (a host app on a device; none here): it
 * keeps the loaded video id and its position and reports fullscreen changes. It plays nothing.
 */
package com.google.android.youtube.player;

public class YouTubePlayer {

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    private String videoId;
    private int currentTimeMillis;
    private boolean fullscreen;
    private OnFullscreenListener onFullscreenListener;

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        onFullscreenListener = listener;
    }

    public void loadVideo(String videoId, int timeMillis) {
        this.videoId = videoId;
        currentTimeMillis = timeMillis;
    }

    public void seekToMillis(int timeMillis) {
        currentTimeMillis = timeMillis;
    }

    public int getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (onFullscreenListener != null) onFullscreenListener.onFullscreen(fullscreen);
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    public void release() {
        videoId = null;
        onFullscreenListener = null;
    }
}
