/*
 * Ends the media player by calling its finish method on any click of the view this listener is
 * attached to.
 */
package com.quabevik.main;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private QuabevikMediaPlayer player;
	
	CloseClickListener(QuabevikMediaPlayer player){
		this.player = player;
	}
	
	@Override
	public void onClick(View v) {
		player.finish();
	}
}
