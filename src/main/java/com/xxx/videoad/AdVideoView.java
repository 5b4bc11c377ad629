/*
 * Frame layout that plays one video ad. At construction it decides whether to play a cached file,
 * download first, or play a path directly, and it overlays title, loading, replay, sound,
 * fullscreen and countdown views. Player events arrive through onPlayerEvent, which on start sizes
 * the player to the video's aspect ratio and adds the buttons. Three handlers work on this view's
 * fields: DownloadHandler for download progress and timers, CountdownHandler for playback
 * progress, and ReplayHandler for pause and restart requests. The muted flag and volume field are
 * the shared audio state that the buttons, setVolume and the handlers all read and write.
 */
package com.xxx.videoad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevik.main.QuabevikVideoController;
import com.xxx.model.VideoConfig;
import com.xxx.util.AppUtils;
import com.xxx.util.CacheManager;

import java.io.File;
import java.io.IOException;

public final class AdVideoView extends FrameLayout implements
		View.OnClickListener, QuabevikVideoController, PlaybackListener {
	/**
	 * Side of the sound, fullscreen and countdown views in pixels, converted from 30 dp in the
	 * constructor.
	 */
	int buttonSize;
	/**
	 * Starts at 1, becomes 3 after the last completion and 0 after a click pause; onClick uses it
	 * to choose between replay and resume.
	 */
	private int playState;
	/**
	 * Replays still to run; each completion with a positive count replays once and decrements it.
	 */
	int repeatCount;
	/**
	 * 0 keeps the view hidden and releases the player once playback starts; restartVideo sets it
	 * to 1.
	 */
	private int initialVisibility;
	VideoView player;
	LinearLayout loadingLayout;
	TextView progressText;
	TextView titleText;
	private ImageView replayButton;
	private View.OnClickListener userClickListener;
	private final boolean clickToToggle;
	private int countdownMode;
	private int countdownColor;
	TextView countdownView;
	private RemoteImageView fullscreenButton;
	private RemoteImageView soundButton;
	private RemoteImageView muteButton;
	VideoConfig videoConfig;
	boolean muted;
	private float volume;
	int initialVolume;
	/**
	 * Set by the first start event; DownloadHandler checks it so late downloads, timeouts and the
	 * loading overlay leave a playing video alone.
	 */
	boolean started;
	boolean loading;
	int totalLength;
	String videoUrl;
	AdListener listener;
	private Handler countdownHandler;
	Handler downloadHandler;
	private Handler restartHandler;
	Context context;

	/**
	 * The view always ends invisible here; the start event decides whether to show it.
	 */
	public AdVideoView(Context context, String url, VideoConfig config,
			AdListener listener) {
		super(context);
		this.context = null;
		this.playState = 1;
		this.started = false;
		this.loading = false;
		this.totalLength = 0;
		this.listener = null;
		this.countdownHandler = new CountdownHandler(this);
		this.downloadHandler = new DownloadHandler(this);
		this.restartHandler = new ReplayHandler(this);

		this.listener = listener;
		clickToToggle = false;
		this.context = context;
		buttonSize = AppUtils.dpToPx(this.context, 30.0F);
		SharedPreferences sharedPreferences = this.context
				.getSharedPreferences("adfileLenght", Context.MODE_PRIVATE);

		repeatCount = config.repeatCount;
		initialVisibility = config.initialVisibility;
		countdownMode = config.countdownMode;
		countdownColor = config.countdownColor();
		videoConfig = config;
		videoUrl = url;

		String cacheKey = config.cacheKey;
		player = new VideoView(context);
		player.setOnClickListener(this);

		player.setProgressHandler(countdownHandler);
		player.setPlaybackListener(this);
		initialVolume = config.initialVolume;
		setVolumeValue(initialVolume);
		addView(player);

		// userClickListener has not been set yet at this point, so the replay button is always
		// created; onAttachedToWindow resizes it.
		if (userClickListener == null) {
			replayButton = new ImageView(context);
			replayButton.setOnClickListener(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100,
					100);
			params.gravity = 17;
			replayButton.setVisibility(View.GONE);
			addView(replayButton, params);
		}

		String title = config.title;
		if ((titleText == null) && (!TextUtils.isEmpty(title))) {
			titleText = new TextView(this.context);
			titleText.setText(title);
			titleText.setTextColor(-1);
			titleText.setGravity(17);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,
					-1);
			addView(titleText, params);
		}

		// If playback has not started within 5 seconds, DownloadHandler message 9 releases the
		// player and swaps the title for a loading overlay.
		downloadHandler.sendEmptyMessageDelayed(9, 5000L);

		if (initialVisibility == 0) {
			setVisibility(View.INVISIBLE);
		}
		if (config.blackBackground == 0) {
			setBackgroundColor(-16777216);
		}

		boolean cached = CacheManager.getInstance().isCached(url,
				config.fileName);

		// A cached file is only used when its size matches the recorded download length
		if (cached) {
			// With no recorded length the default 0 is compared, so a cached file is then accepted
			// only if it is empty.
			cached = sharedPreferences.getLong(cacheKey, 0L) == new File(
					CacheManager.getInstance().getCacheDir(), videoUrl
							+ File.separator + videoConfig.fileName).length();
		}
		if (cached) {
			if (this.listener != null) {
				this.listener.onLoadStart();
			}
			this.player.setMediaPath(CacheManager.getInstance().getCachePath(
					url, config.fileName));
		} else {
			// Mode 1 only downloads, and the player receives the file through DownloadHandler
			// message 3. Mode 3 plays cacheKey as a media path while also downloading. Other modes
			// play cacheKey without downloading.
			switch (config.playMode) {
			case 1:
				AppUtils.downloadVideo(cacheKey, url, config.fileName,
						downloadHandler);
				break;
			case 3:
				if (this.listener != null) {
					this.listener.onLoadStart();
				}
				this.player.setMediaPath(cacheKey);
				AppUtils.downloadVideo(cacheKey, url, config.fileName,
						downloadHandler);
				break;
			default:
				if (this.listener != null) {
					this.listener.onLoadStart();
				}
				this.player.setMediaPath(cacheKey);
				break;
			}
		}
		setVisibility(View.INVISIBLE);
	}

	/**
	 * true shows the sound button and hides the mute one, false does the reverse, and
	 * soundPosition -1 hides both. Both buttons must already exist, or this throws.
	 */
	void showSoundButton(boolean paramBoolean) {
		if (videoConfig.soundPosition == -1) {
			soundButton.setVisibility(View.GONE);
			muteButton.setVisibility(View.GONE);
		} else if (paramBoolean) {
			soundButton.setVisibility(View.VISIBLE);
			muteButton.setVisibility(View.GONE);
		}

		else {
			soundButton.setVisibility(View.GONE);
			muteButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * -1 means full volume. 0 sets 0.5 but marks the view muted, so the player stays silent until
	 * unmuted. Any other level is a percentage, e.g. 40 gives 0.4. muted is never cleared here.
	 */
	private void setVolumeValue(int level) {
		if (level == -1) {
			volume = 1.0F;
		} else if (level == 0) {
			volume = 0.5F;
			muted = true;
		} else {
			volume = level / 100.0F;
		}
	}

	/**
	 * Needs a live player; after release the player field is null and this throws.
	 */
	final void applyVolume() {
		player.getPlayer().setVolume(volume, volume);
	}

	private void addSoundButtons() {
		try {
			System.currentTimeMillis();

			// Centers the buttons vertically on the player: a 1920 px tall view with a 607 px tall
			// player gives a top margin of (1920 - 607) / 2 = 656.
			LayoutParams lp = (LayoutParams) player.getLayoutParams();
			int mTopMargin = 0;
			if (getHeight() > lp.height) {
				mTopMargin = (getHeight() - lp.height) / 2;
			}

			LayoutParams mLayoutParams = new LayoutParams(buttonSize,
					buttonSize);
			mLayoutParams.topMargin = (mTopMargin);
			// There is no default, so any other soundPosition, including -1, keeps the top-left
			// placement; showSoundButton then hides the buttons for -1.
			switch (videoConfig.soundPosition) {
			case 0: // top-left
				if (videoConfig.soundPosition == videoConfig.fullscreenPosition) {
					// If fullscreen button is also at top-left, shift sound
					// button to the right
					mLayoutParams.leftMargin = buttonSize;
				}
				break;
			case 1: // top-right
				mLayoutParams.gravity = Gravity.END;
				if (videoConfig.soundPosition == videoConfig.fullscreenPosition) {
					// If fullscreen button is also at top-right, shift sound
					// button to the left
					mLayoutParams.rightMargin = buttonSize;
				}
				// With the fullscreen button also top-right and rightOffset set, the margin
				// becomes two button widths.
				if (videoConfig.rightOffset) {
					// Add additional offset if rightOffset is enabled
					mLayoutParams.rightMargin += buttonSize;
				}
				break;
			// Bottom positions put the button's top at the player's bottom edge minus one button:
			// 656 + 607 - 90 = 1173 for a 90 px button.
			case 2: // bottom-left
				if (videoConfig.soundPosition == videoConfig.fullscreenPosition) {
					// If fullscreen button is also at bottom-left, shift sound
					// button to the right
					mLayoutParams.leftMargin = buttonSize;
				}
				// Move to bottom-left
				mLayoutParams.topMargin = mTopMargin
						+ (getHeight() > lp.height ? lp.height : getHeight())
						- buttonSize;
				break;
			case 3: // bottom-right
				// Move to bottom-right
				mLayoutParams.topMargin = mTopMargin
						+ (getHeight() > lp.height ? lp.height : getHeight())
						- buttonSize;
				if (videoConfig.soundPosition == videoConfig.fullscreenPosition) {
					// If fullscreen button is also at bottom-right, shift sound
					// button to the left
					mLayoutParams.rightMargin = buttonSize;
				}
				mLayoutParams.gravity = Gravity.END;
				break;
			}

			SoundToggleListener toggleListener = new SoundToggleListener(this);

			// Building the first button calls syncAudioState. That call re-enters this method
			// through muteAudio or unmuteAudio and builds the mute button there. The null checks
			// keep either button from being added twice.
			if (soundButton == null) {
				soundButton = new RemoteImageView(context);
				addView(soundButton, mLayoutParams);
				syncAudioState();

				soundButton.setOnClickListener(toggleListener);
				soundButton.setStateBitmaps(BitmapFactory
						.decodeStream(context.getAssets().open(
								"quabevik_sound.png")), BitmapFactory
						.decodeStream(context.getAssets().open(
								"quabevik_sound_pressed.png")));
			}
			if (muteButton == null) {
				muteButton = new RemoteImageView(context);
				addView(muteButton, mLayoutParams);
				syncAudioState();

				muteButton.setOnClickListener(toggleListener);
				muteButton.setStateBitmaps(BitmapFactory
						.decodeStream(context.getAssets().open(
								"quabevik_mute.png")), BitmapFactory
						.decodeStream(context.getAssets().open(
								"quabevik_mute_pressed.png")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions are ignored here, including those from a released player.
	 */
	final void syncAudioState() {
		try {
			if (muted) {
				muteAudio();
			} else {
				unmuteAudio();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Uses the same vertical centering as the sound buttons. Any fullscreenPosition other than 0,
	 * 1 or 2, including -1 when only fullscreenStyle is 1, lands bottom-right. The button is built
	 * once and shows the same image when pressed.
	 */
	private void addFullscreenButton() {
		try {
			LayoutParams lp = (LayoutParams) player.getLayoutParams();
			int mTopMargin = 0;
			if (getHeight() > lp.height) {
				mTopMargin = (getHeight() - lp.height) / 2;
			}

			LayoutParams mLayoutParams = new LayoutParams(buttonSize,
					buttonSize);
			mLayoutParams.topMargin = (mTopMargin);

			switch (videoConfig.fullscreenPosition) {
			case 0: // top-left
				// Top-left is default, no need to adjust
				break;
			case 1: // top-right
				mLayoutParams.gravity = Gravity.END;
				if (videoConfig.rightOffset) {
					// Additional offset if required
					mLayoutParams.rightMargin += buttonSize;
				}
				break;
			case 2: // bottom-left
				// Move to bottom-left
				mLayoutParams.topMargin = mTopMargin
						+ (getHeight() > lp.height ? lp.height : getHeight())
						- buttonSize;
				break;
			default: // bottom-right
				mLayoutParams.topMargin = mTopMargin
						+ (getHeight() > lp.height ? lp.height : getHeight())
						- buttonSize;
				mLayoutParams.gravity = Gravity.END;
				break;
			}

			FullscreenClickListener fullscreenListener = new FullscreenClickListener(this);

			if (fullscreenButton == null) {
				fullscreenButton = new RemoteImageView(context);
				addView(fullscreenButton, mLayoutParams);

				fullscreenButton.setOnClickListener(fullscreenListener);
				fullscreenButton.setStateBitmaps(BitmapFactory
						.decodeStream(context.getAssets().open("quabevik_full.png")),
						BitmapFactory.decodeStream(context.getAssets().open(
								"quabevik_full.png")));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * After this the player field is null, so isControlAvailable returns false and the
	 * null-guarded control methods do nothing.
	 */
	public final void release() {
		if (player != null) {
			player.destroy();
			player = null;
		}
	}

	@Override
	public final void onPlayerEvent(int event) {
		switch (event) {
		case 2:

			// The title shows only while message 9 has not yet replaced it with the loading
			// overlay.
			if ((!loading) && (titleText != null)) {
				titleText.setVisibility(View.VISIBLE);
			}
			break;
		// Playback start: marks started, hides the title and loading overlay, notifies the
		// listener and lays out the player and its buttons.
		case 3:
			started = true;
			if (titleText != null) {
				titleText.setVisibility(View.GONE);
			}
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}
			if (listener != null) {
				listener.onVideoStart();
			}

			try {

				LayoutParams layoutParams = (LayoutParams) player
						.getLayoutParams();
				layoutParams.gravity = 17;
				int vwidth = player.getPlayer().getVideoWidth();
				int vheight = player.getPlayer().getVideoHeight();
				layoutParams.width = getWidth();
				// Aspect-preserving height: a 640x360 video in a 1080 px wide view gives 360 *
				// 1080 / 640 = 607. A width of 0 makes the player as tall as this view.
				layoutParams.height = vwidth > 0 ? (int) vheight * getWidth() / vwidth
						: getHeight();

				// The fullscreen button is added when the style asks for it or when a position is
				// given.
				if (videoConfig.fullscreenStyle == 1
						|| videoConfig.fullscreenPosition != -1) {
					addFullscreenButton();
				}
				addSoundButtons();

				// The countdown view is built only once. It is placed 500 ms later by
				// CountdownPositioner, which reads the player's layout params at that time.
				if ((countdownView == null) && (countdownMode == 1)) {
					countdownView = new TextView(context);
					countdownView.setTextColor(countdownColor);
					countdownView.setGravity(17);

					new Handler().postDelayed(new CountdownPositioner(this),
							500L);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A positive volume is applied and the sound button shown, then a set muted flag
			// overrides this with silence and the mute button. For example, initialVolume 0 gives
			// volume 0.5 with muted set, so the player ends at 0.
			if (volume > 0.0F) {
				applyVolume();
				showSoundButton(false);
			} else {
				if (volume == 0.0F) {
					muted = true;
				}
			}
			if (muted) {
				player.getPlayer().setVolume(0.0F, 0.0F);
				showSoundButton(true);
			}

			// With initialVisibility 0 the player is released right after starting and the view
			// stays hidden; restartVideo sets it to 1 for the next start.
			if (initialVisibility == 0) {
				player.releasePlayer();
				setVisibility(View.INVISIBLE);
			} else {
				setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			// repeatCount 2 gives two replays, three plays in all, and onPlayComplete fires after
			// each one.
			if (repeatCount > 0) {
				player.replay();
				repeatCount = repeatCount - 1;
			} else {
				try {
					replayButton.setImageBitmap(BitmapFactory
							.decodeStream(context.getAssets().open(
									"mediaplayer_replay.png")));

					replayButton
							.setVisibility(videoConfig.replayVisibility == 1 ? View.VISIBLE
									: View.GONE);

				} catch (Exception e) {
					e.printStackTrace();
				}
				playState = 3;
			}
			if (listener != null) {
				listener.onPlayComplete();
			}

			break;
		// Events 5 and 6 go through ReplayHandler as messages 0 and 1.
		case 5:
			restartHandler.sendEmptyMessage(0);
			break;
		case 6:
			restartHandler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the same message as event 5, which resets the mute state and pauses the player.
	 */
	public final void requestRestart() {
		restartHandler.sendEmptyMessage(0);
	}

	@Override
	public final boolean init() {
		return false;
	}

	@Override
	public final boolean isControlAvailable() {
		return player != null;
	}

	@Override
	public final void muteAudio() {
		try {
			addSoundButtons();
			showSoundButton(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		muted = true;
		player.getPlayer().setVolume(0.0F, 0.0F);
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The replay button is a quarter of the view's width and at least 100 px: a width of 1080
		// px gives 270, and any width under 400 gives 100.
		FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) replayButton
				.getLayoutParams();
		int replayScale = getWidth() / 4;
		if (replayScale < 100) {
			replayScale = 100;
		}
		localLayoutParams.width = replayScale;
		localLayoutParams.height = replayScale;
		replayButton.setLayoutParams(localLayoutParams);
	}

	@Override
	public final void onClick(View paramView) {
		if (paramView == replayButton) {
			// Only the finished state 3 and the click-paused state 0 react; in state 1 the click
			// does nothing.
			if (playState == 3) {
				player.replay();
				player.setAutoStart(true);
				replayButton.setVisibility(View.GONE);
				playState = 1;
			} else if (playState == 0) {
				player.start2();
				player.setAutoStart(true);
				playState = 1;
				replayButton.setVisibility(View.GONE);
			}
		} else if (paramView == player) {
			try {
				// clickToToggle is final and false, so only the userClickListener branch can run;
				// that listener receives this view, not the player.
				if ((clickToToggle) && (player.getPlayer() != null)
						&& (player.getPlayer().isPlaying())) {
					player.pause();
				}
				if (clickToToggle) {
					if (player.paused) {
						try {
							replayButton.setImageBitmap(BitmapFactory
									.decodeStream(context.getAssets().open(
											"mediaplayer_play.png")));
							replayButton.setVisibility(View.VISIBLE);
							playState = 0;
							player.setAutoStart(false);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else if (userClickListener != null) {
					userClickListener.onClick(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void pauseVideo() {
		if (player != null) {
			player.pause();
		}
	}

	@Override
	public final void removeVideo() {
		if (player != null) {
			player.releasePlayer();
		}
	}

	@Override
	public final void restartVideo() {
		if (player != null) {
			setVisibility(View.VISIBLE);
			// Setting initialVisibility to 1 keeps the next start event from releasing the player
			// and hiding the view again.
			initialVisibility = 1;
			player.replay();
		}
	}

	@Override
	public final void resumeVideo() {
		if (player != null) {
			player.start2();
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void setOnClickListener(
			View.OnClickListener clickListener) {
		userClickListener = clickListener;
	}

	@Override
	public final void setVolume(int level) {
		try {
			if (level == 0) {
				muteAudio();
			} else {
				setVolumeValue(level);
				unmuteAudio();
				applyVolume();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public final void unmuteAudio() {
		try {
			addSoundButtons();
			showSoundButton(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		muted = false;
		player.getPlayer().setVolume(volume, volume);

	}

}
