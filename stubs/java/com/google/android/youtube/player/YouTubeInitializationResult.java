// Stand-in for the YouTube Android Player API's
// com.google.android.youtube.player.YouTubeInitializationResult (the player API jar is not served by
// any registry here): why YouTubePlayerSupportFragment could not initialize a player. The stand-in
// fails only for a missing developer key.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
