/*
 * Builds a tiny animated GIF by hand, decodes it with YKGifObject, and plays it in a GifView under
 * Robolectric. image packs the LZW data for each frame, and gif wraps it with the header and
 * per-frame blocks. The first assertions check the decoded frames, delays and loop count. The
 * second half then advances the main looper's clock by each delay to watch the view step through
 * the frames and wrap around.
 */
package com.calnelor.mrskin.model.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.gifview.GifView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YKGifObjectTest {

    /** Image data of 2-bit pixels; a clear code before each pixel keeps every LZW code 3 bits wide. */
    private static void image(ByteArrayOutputStream out, int... pixels) {
        ByteArrayOutputStream codes = new ByteArrayOutputStream();
        int acc = 0, bits = 0;
        // Sequence is clear, pixel, clear, pixel, and so on, then the end code; 4 is the clear
        // code and 5 the end code for a 2-bit minimum code size. A clear right after each pixel
        // means the decoder never adds a table entry, so the code width stays at 3.
        int[] seq = new int[pixels.length * 2 + 1];
        for (int i = 0; i < pixels.length; i++) {
            seq[2 * i] = 4;
            seq[2 * i + 1] = pixels[i];
        }
        seq[seq.length - 1] = 5;
        for (int code : seq) {
            // Codes are packed least significant bit first: each one is shifted above the bits
            // still pending, and every full byte is written out.
            acc |= code << bits;
            for (bits += 3; bits >= 8; bits -= 8, acc >>= 8) {
                codes.write(acc & 0xff);
            }
        }
        // Flushes the partial last byte; for four pixels, 9 codes of 3 bits make 27 bits, so three
        // full bytes are written and a fourth holds the remaining 3 bits.
        if (bits > 0) {
            codes.write(acc);
        }
        // Minimum code size, then a single data sub-block: its length byte, the packed codes, and
        // a zero terminator; one length byte only holds up to 255, which these few pixels stay
        // well under.
        out.write(2);
        out.write(codes.size());
        out.write(codes.toByteArray(), 0, codes.size());
        out.write(0);
    }

    /** A 2x2 GIF looping forever: a red frame for 300 ms, then blue pixels on the right over it (left ones transparent) for 500 ms. */
    private static byte[] gif() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = {'G', 'I', 'F', '8', '9', 'a', 2, 0, 2, 0, (byte) 0x81, 0, 0,
                (byte) 255, 0, 0, 0, 0, (byte) 255, 0, (byte) 255, 0, 0, 0, 0,
                0x21, (byte) 0xFF, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, 0, 0, 0};
        out.write(head, 0, head.length);
        byte[] frame1 = {0x21, (byte) 0xF9, 4, 0x04, 30, 0, 0, 0, 0x2C, 0, 0, 0, 0, 2, 0, 2, 0, 0};
        out.write(frame1, 0, frame1.length);
        image(out, 0, 0, 0, 0);
        byte[] frame2 = {0x21, (byte) 0xF9, 4, 0x05, 50, 0, 3, 0, 0x2C, 0, 0, 0, 0, 2, 0, 2, 0, 0};
        out.write(frame2, 0, frame2.length);
        image(out, 3, 1, 3, 1);
        out.write(0x3B);
        return out.toByteArray();
    }

    @Test
    public void gifIsDecodedIntoFramesThatGifViewPlays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YKGifObject gif = new YKGifObject();
        gif.setData(activity, gif());

        // A loop count of 0 is how the looping-forever setting reads back.
        assertEquals(2, gif.getFrameCount());
        assertEquals(0, gif.getmLoopCount());
        assertEquals(300, gif.getDelay(0));
        assertEquals(500, gif.getDelay(1));
        assertEquals(Color.RED, gif.getFrame(0).getPixel(1, 1));
        // The left pixels of frame 1 are transparent, so (0,1) must still show frame 0's red; the
        // decoder has to draw each frame over the one before it rather than on its own.
        assertEquals(Color.RED, gif.getFrame(1).getPixel(0, 1));
        assertEquals(Color.BLUE, gif.getFrame(1).getPixel(1, 1));

        GifView view = new GifView(activity);
        activity.setContentView(view);
        // Frame 0 is shown at once; each idleFor advances the looper clock by exactly one frame's
        // delay, so the view's scheduled change runs. After 300 + 500 ms, the view wraps back to
        // frame 0.
        view.setBitmapForBitmapArray(gif, true);
        assertSame(gif.getFrame(0), ((BitmapDrawable) view.getDrawable()).getBitmap());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertSame(gif.getFrame(1), ((BitmapDrawable) view.getDrawable()).getBitmap());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(gif.getFrame(0), ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
