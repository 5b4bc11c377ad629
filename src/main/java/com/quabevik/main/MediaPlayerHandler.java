/*
 * Feeds download progress and playback start to the media player. Message 1 stores the total size,
 * and 2 shows the current size as a percentage. Message 3 hides loading and plays the downloaded
 * file, and 4 plays the cached file.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 事件处理
 */
final class MediaPlayerHandler extends Handler {
	private QuabevikMediaPlayer player;
	
	MediaPlayerHandler(QuabevikMediaPlayer player){
		this.player = player;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: // 总大小
			player.totalSize = (Integer) msg.obj;
			break;

		case 2: // 当前大小
			int currSize = (Integer) msg.obj;
			// Relies on message 1 having set totalSize; 512 of 2048 gives 0.25, shown as "25.0%".
			double block = (double)currSize / player.totalSize;
			DecimalFormat df = new DecimalFormat("0.0%"); 
			player.progressText.setText(df.format(block));
			break;

		case 3: // 异步加载完成
			player.showLoading(false);
			File file = (File)msg.obj;
			player.play(file);
			break;

		case 4: // 同步读取本地
			
			player.play(player.getCachedFile());
			break;

		default:
			break;
		}
	}
}
