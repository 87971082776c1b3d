/*
 * Base for YouTube player activities. When the player fails to initialize, it shows a long toast
 * built from msg_error_player and the failure reason, and each subclass supplies the player
 * provider.
 */
package com.dorvimex.rean_tver;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Player activity that tells the user why the YouTube player failed to start.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
										YouTubeInitializationResult errorReason) {
		// errorReason is an enum, so toString gives the constant's name, which fills the message's
		// placeholder.
		Toast.makeText(this, getString(R.string.msg_error_player, errorReason.toString()),
				Toast.LENGTH_LONG).show();
	}

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

}
