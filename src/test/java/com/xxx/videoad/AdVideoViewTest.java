/*
 * Plays an ad video in AdVideoView with Robolectric's media player and checks the sound, mute and
 * replay buttons. The address is registered as a 3000 ms clip. The prepare helper gives the
 * current player a video size and drains the looper so playback starts. Once the clip's length has
 * passed, the replay button shows, and clicking it puts a new player in the view that must be
 * prepared again.
 */
package com.xxx.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.xxx.model.VideoConfig;
import com.xxx.util.CacheManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdVideoViewTest {

    /**
     * This address is only the key of the shadow player's media info and the config's source, and
     * it is never fetched.
     */
    private static final String URL = "http://127.0.0.1:18089/video/ad.mp4";

    /** Lets the player prepare the video (Robolectric's player has no video size: the view's layout divides by it). */
    private static ShadowMediaPlayer prepare(AdVideoView view) {
        // This is the shadow of the player the view holds now, and after replay that is a new
        // player, so prepare is called again.
        ShadowMediaPlayer player = shadowOf(view.player.getPlayer());
        ReflectionHelpers.setField(player, "videoWidth", 320);
        ReflectionHelpers.setField(player, "videoHeight", 180);
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void soundAndReplayButtonsChangePlayback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CacheManager.init(activity);
        // MediaInfo takes a duration of 3000 ms and a preparation delay of 0, so the clip is ready
        // as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // streamed from its address, starting muted
        VideoConfig config = VideoConfig.parse(new JSONObject().put("play_mode", 0), URL, "ad.mp4");
        AdVideoView view = new AdVideoView(activity, "res_1", config, null);
        activity.setContentView(view);

        // After restart and prepare, the player is STARTED with its left volume at 0, which
        // matches the muted start the config asks for.
        view.restartVideo();
        ShadowMediaPlayer player = prepare(view);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(0f, player.getLeftVolume(), 0f);

        // the sound button turns the sound on at the configured level; the mute button then shows
        RemoteImageView sound = ReflectionHelpers.getField(view, "soundButton");
        RemoteImageView mute = ReflectionHelpers.getField(view, "muteButton");
        assertEquals(View.VISIBLE, sound.getVisibility());
        sound.performClick();
        assertEquals(0.5f, player.getLeftVolume(), 0f);
        assertEquals(View.GONE, sound.getVisibility());
        assertEquals(View.VISIBLE, mute.getVisibility());
        mute.performClick();
        // The mute button puts the volume back to 0.
        assertEquals(0f, player.getLeftVolume(), 0f);

        // at the end the replay button shows, and plays the video again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        ImageView replay = ReflectionHelpers.getField(view, "replayButton");
        assertEquals(View.VISIBLE, replay.getVisibility());
        // The finished player is kept so the test can show that replay builds a new player.
        MediaPlayer ended = view.player.getPlayer();
        replay.performClick();
        assertTrue(view.player.getPlayer() != ended);
        // The new player also needs prepare before it reaches STARTED, and the replay button then
        // hides.
        assertEquals(ShadowMediaPlayer.State.STARTED, prepare(view).getState());
        assertEquals(View.GONE, replay.getVisibility());
    }
}
