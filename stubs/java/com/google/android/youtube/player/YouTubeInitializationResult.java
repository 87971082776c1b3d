// Stand-in for the YouTube Android Player API, which no registry here serves: just the members
// the app calls.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, SERVICE_MISSING, NETWORK_ERROR
}
