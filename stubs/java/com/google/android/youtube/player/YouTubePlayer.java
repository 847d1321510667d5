// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubePlayer (the
// player API jar is not served by any registry here): the player handed to
// OnInitializedListener.onInitializationSuccess, with the listener types the app implements. Only
// the members the app calls, and play() that starts playback of the cued video.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    void cueVideo(String videoId);

    void play();

    void setShowFullscreenButton(boolean show);

    void setFullscreen(boolean fullscreen);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    enum PlayerStyle {
        DEFAULT
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
