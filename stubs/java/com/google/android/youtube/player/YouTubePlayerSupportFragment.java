// Stand-in for the YouTube Android Player API's
// com.google.android.youtube.player.YouTubePlayerSupportFragment (the player API jar is not served by
// any registry here). A support Fragment that plays nothing: its view is a TextView showing the cued
// video id (tapping it plays or pauses) and a full-screen button. initialize(..) hands a player to
// the listener once the fragment has started (or a failure for an empty developer key); the player
// reports to the app's listeners the playback events (cueVideo over a playing video: onStopped;
// play: onPlaying; pause by tap: onPaused) and full-screen changes (setFullscreen or the button).
// After the fragment's view is destroyed the player is released and ignores further calls.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private static final String KEY_VIDEO_ID = "YouTubePlayerSupportFragment.videoId";

    private String developerKey;
    private YouTubePlayer.OnInitializedListener onInitializedListener;
    private String restoredVideoId;
    private PlayerView player;
    private TextView videoView;
    private Button fullscreenButton;
    private boolean started;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.onInitializedListener = listener;
        if (started) {
            initializePlayer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoredVideoId = savedInstanceState.getString(KEY_VIDEO_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        videoView = new TextView(inflater.getContext());
        videoView.setGravity(Gravity.CENTER);
        videoView.setText(restoredVideoId);
        videoView.setOnClickListener(v -> {
            if (player != null) {
                player.togglePlayback();
            }
        });
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenButton = new Button(inflater.getContext());
        fullscreenButton.setText("\u26F6");
        fullscreenButton.setOnClickListener(v -> {
            if (player != null) {
                player.setFullscreen(!player.fullscreen);
            }
        });
        root.addView(fullscreenButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (onInitializedListener != null) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        started = false;
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String videoId = player != null ? player.videoId : restoredVideoId;
        if (videoId != null) {
            outState.putString(KEY_VIDEO_ID, videoId);
        }
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            player.released = true;
            player = null;
        }
        videoView = null;
        fullscreenButton = null;
        super.onDestroyView();
    }

    private void initializePlayer() {
        YouTubePlayer.OnInitializedListener listener = onInitializedListener;
        onInitializedListener = null;
        // Only a null or blank key fails here, and it fails synchronously; the YouTube player API
        // checks the key through the YouTube service and can also fail for other reasons.
        if (developerKey == null || developerKey.trim().isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        if (player != null) {
            player.released = true;
        }
        player = new PlayerView();
        boolean wasRestored = restoredVideoId != null;
        player.videoId = restoredVideoId;
        listener.onInitializationSuccess(this, player, wasRestored);
    }

    /** The player: its state, shown in the fragment's views, and the app's listeners. */
    private class PlayerView implements YouTubePlayer {
        String videoId;
        boolean playing;
        boolean fullscreen;
        boolean released;
        PlayerStyle style = PlayerStyle.DEFAULT;
        PlaybackEventListener playbackEventListener;
        OnFullscreenListener onFullscreenListener;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // The style is only stored and nothing in this stub reads it, whereas the YouTube
            // player changes its controls to match it.
            this.style = style;
        }

        @Override
        public void cueVideo(String videoId) {
            if (released) {
                return;
            }
            if (playing) {
                playing = false;
                if (playbackEventListener != null) {
                    playbackEventListener.onStopped();
                }
            }
            this.videoId = videoId;
            if (videoView != null) {
                videoView.setText(videoId);
            }
        }

        @Override
        public void play() {
            // No video starts here: the player only marks itself as playing and reports onPlaying
            // to the app's listener.
            if (released || playing || videoId == null) {
                return;
            }
            playing = true;
            if (playbackEventListener != null) {
                playbackEventListener.onPlaying();
            }
        }

        void togglePlayback() {
            if (!playing) {
                play();
                return;
            }
            playing = false;
            if (playbackEventListener != null) {
                playbackEventListener.onPaused();
            }
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            if (!released && fullscreenButton != null) {
                fullscreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (released || this.fullscreen == fullscreen) {
                return;
            }
            // Only the flag changes and the listener is told; the fragment's layout stays the
            // same, unlike the YouTube player, which switches its own view to full screen.
            this.fullscreen = fullscreen;
            if (onFullscreenListener != null) {
                onFullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.playbackEventListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            this.onFullscreenListener = listener;
        }
    }
}
