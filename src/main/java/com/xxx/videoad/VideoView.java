/*
 * Plays a local file, a path or an http URL on a SurfaceView through a MediaPlayer that play
 * rebuilds each time. play releases any old player, sets the source and display, and prepares
 * asynchronously. onPrepared starts playback and the 257 progress tick run by ProgressHandler,
 * which pause, completion, release and detach stop. Surface callbacks resume or rebuild the
 * player, with hasError choosing between the two. playbackListener gets 2 after prepareAsync, 3
 * when prepared, 4 on completion, and 5 or 6 on focus changes.
 */
package com.xxx.videoad;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;

/**
 * 视频播放, 支持播放进度、播放状态回调接口配置 支持音频播放
 */
public final class VideoView extends SurfaceView implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback {

	MediaPlayer player = null;

	private File dataFile;

	private SurfaceHolder holder;

	// 媒体文件路径
	private String dataSource;

	private boolean autoStart;

	/**
	 * Length in ms from getDuration, read by ProgressHandler to compute remaining time; it stays 0
	 * until the player is prepared.
	 */
	int duration = 0;

	Handler progressHandler;

	// 标识窗体是否获取焦点
	boolean hasWindowFocus;

	// 标识控件是否已移出屏幕可视范围
	boolean isOnScreen;

	Handler timerHandler;

	private Timer timer;

	/**
	 * Starts true; start2 and replay clear it and pause sets it, and PlaybackMonitorTask and
	 * onWindowFocusChanged read it to decide on event 6.
	 */
	boolean paused;

	PlaybackListener playbackListener;

	Context context;

	/**
	 * Set by onError and cleared in onPrepared; while true, onCompletion sends nothing and
	 * surfaceCreated rebuilds the player instead of resuming.
	 */
	private boolean hasError;

	protected VideoView(Context context) {
		super(context);
		new PlaybackMonitorTask(this);
		progressHandler = null;
		timerHandler = new ProgressHandler(this);
		this.context = context;
		initHolder();
		paused = true;
		autoStart = true;
		this.hasError = false;
		setFocusable(true);
		this.timer = new Timer();
	}

	private void setFileSource(File fileObject) {
		try {
			FileInputStream inputStrean = new FileInputStream(fileObject);
			player.setDataSource(inputStrean.getFD());
			inputStrean.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initHolder() {
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public final MediaPlayer getPlayer() {
		return player;
	}

	public final void setProgressHandler(Handler handler) {
		this.progressHandler = handler;
	}

	public final void setPlaybackListener(PlaybackListener playbackListener) {
		this.playbackListener = playbackListener;
	}

	public final void play(File url) {
		if (url != null) {
			// A null argument keeps the previous file, so play(null) replays the last source; the
			// file wins over dataSource when both are set.
			dataFile = url;
		}
		if (dataFile == null && dataSource == null) {
			return;
		}
		// Any earlier player is stopped and released first, so the view never holds two players at
		// once.
		releasePlayer();
		player = new MediaPlayer();
		// 很有必要重置媒体播放器,保证中立的空闲状态
		try {
			player.reset();
			player.setOnPreparedListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
			player.setOnCompletionListener(this);

			Log.i("banner", "mDataSource: " + dataSource);
			if (dataFile != null) {
				setFileSource(dataFile);
			} else {
				setDataSource(dataSource);
			}

			if (holder == null) {
				initHolder();
			}

			player.setDisplay(holder);

			player.prepareAsync();

			if (playbackListener != null) {
				playbackListener.onPlaybackEvent(2);
			}

			hasWindowFocus = true;
		} catch (Exception ex) {
		}
	}

	/**
	 * 设置媒体文件路径
	 * 
	 * @param localPath
	 */
	private void setDataSource(String localPath) {
		try {
			// 使用物化文件 设置播放源
			if (localPath.startsWith("http://")) {
				player.setDataSource(localPath);
			} else {
				setFileSource(new File(localPath));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void setMediaPath(String path) {
		this.dataSource = path;
	}

	public final void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public final void pause() {
		try {
			if (player != null && player.isPlaying()) {
				paused = true;
				player.pause();
				timerHandler.removeMessages(257);
			}
		} catch (Exception e) {
		}
	}

	public final void start2() {
		try {
			player.start();
			paused = false;
			timerHandler.sendEmptyMessage(257);
		} catch (Exception e) {
		}
	}

	public final void replay() {
		try {
			paused = false;
			play(null);
		} catch (Exception e) {
			String logMessage = "start() Exception " + e.getMessage();
		}
	}

	public final void releasePlayer() {
		try {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
				timerHandler.removeMessages(257);
			}
		} catch (Exception e) {
		}
	}

	public final void destroy() {
		// Runs only while a player exists; holder is cleared too, so a later play calls initHolder
		// again.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			holder = null;
			timerHandler.removeMessages(257);
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	public final void reload() {
		play(null);
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// onError returns false, so MediaPlayer goes on to call onCompletion; this check keeps
		// that call from being reported as event 4.
		if(hasError){
			return;
		}
		if (playbackListener != null) {
			playbackListener.onPlaybackEvent(4);
			timerHandler.removeMessages(257);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			if (player != null) {
				// The player field is cleared after release, so no later call reaches a player
				// that has already been released.
				MediaPlayer detached = player;
				player = null;
				detached.stop();
				detached.release();
			}
			timerHandler.removeMessages(257);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		String logMessage = "onError:" + what + "," + extra;
		hasError = true;
		return false;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		this.hasError = false;
		start2();
		duration = player.getDuration();
		timerHandler.sendEmptyMessage(257);
		if (playbackListener != null) {
			playbackListener.onPlaybackEvent(3);
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Focus is stored first so PlaybackMonitorTask stops checking while the window is
		// unfocused.
		this.hasWindowFocus = hasWindowFocus;

		try {
			// 窗体失去焦点，正在播放
			if (!hasWindowFocus && player != null && player.isPlaying()) {
				playbackListener.onPlaybackEvent(5);
			} else if (hasWindowFocus && player != null && paused) {
				playbackListener.onPlaybackEvent(6);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			// With no player yet, build one. With a player and autoStart, reattach the view's
			// holder and resume, or rebuild if the last playback failed. With autoStart false,
			// nothing happens.
			if (player == null) {
				play(null);
			} else if (autoStart) {
				player.setDisplay(this.holder);
				if (!hasError) {
					start2();
				} else {
					play(null);
				}
			}
		} catch (Exception e) {
			// A failure while resuming gets one rebuild attempt; if that also throws, hasError is
			// set so the next surfaceCreated rebuilds again.
			try {
				play(null);
			} catch (Exception ee) {
				hasError = true;
			}
			String logMessage = "surfaceCreated Exception:" + e.getMessage();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// Losing the surface only pauses; the player stays so surfaceCreated can resume it.
			pause();
		} catch (Exception e) {
			String logMessage = "surfaceDestroyed Exception:" + e.getMessage();
		}
	}

}
