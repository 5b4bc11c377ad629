/*
 * Receives playback progress from the VideoView and writes arg1 divided by 1000 as whole seconds
 * into countdownView, e.g. arg1 12500 shows "12 s". The checks against countdownSteps and arg2
 * only return early or print.
 */
package com.xxx.videoad;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
	private AdVideoView videoView;

	CountdownHandler(AdVideoView adVideoView) {
		videoView = adVideoView;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		if (videoView.countdownView != null) {
			videoView.countdownView.setText((paramMessage.arg1 / 1000) + " s");
		}
		if (videoView.videoConfig.countdownSteps == null) {
			return;
		}
		if (videoView.videoConfig.countdownSteps.length == 5) {
			System.out.println(paramMessage.arg1 + "  " + paramMessage.arg2);
			if ((paramMessage.arg2 - paramMessage.arg1 < 1000)
					|| (paramMessage.arg1 < 1000)
					|| (paramMessage.arg1 < paramMessage.arg2 / 2)) {
				return;
			}
			if (paramMessage.arg1 >= paramMessage.arg2 * 3 / 4) {
				return;
			}
		}

	}
}
