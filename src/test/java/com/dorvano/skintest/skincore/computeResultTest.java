/*
 * Tests skin scoring end to end: a uniform skin-tone photo and a copy marked with dark dots and
 * thin lines inside the left cheek box are each scored, and every compared sub-score of the marked
 * photo must fall below the plain one. A second test checks one groove score computed straight
 * from attributes and a standard. Robolectric's native graphics mode makes the canvas drawing
 * produce real pixels.
 */
package com.dorvano.skintest.skincore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class computeResultTest {

    private static final int SKIN = Color.rgb(224, 184, 160);

    /** Scores the left cheek of a face drawn in a 400x400 photo, the face box from 80 to 320. */
    private static SkinScore scoreLeftCheek(Bitmap photo) {
        Rect face = new Rect(80, 80, 320, 320);
        computeResult result = new computeResult();
        result.setOriImage(photo, 0.5f);
        // The cheek box is the lower-left quarter of the face box, and any code other than success
        // fails the test before a score is read.
        assertEquals(Err.SUCC_NO_ERROR, result.computeResult(face, face, new Rect(80, 200, 200, 320), "左面颊"));
        return result.skinAnaProc.score;
    }

    @Test
    public void aCheekWithSpotsAndLinesScoresBelowABlankOne() {
        Bitmap blank = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blank.eraseColor(SKIN);
        // A mutable copy leaves the blank bitmap unmarked for the baseline score while giving the
        // Canvas a bitmap it can draw on.
        Bitmap photo = blank.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(150, 100, 80));
        for (int i = 0; i < 6; i++) {
            // Dots land at x 95 to 180 and y 215 to 255, all inside the cheek box.
            canvas.drawCircle(95 + i * 17, 215 + (i % 3) * 20, 5, paint);
        }
        paint.setStrokeWidth(1);
        for (int i = 0; i < 8; i++) {
            // Eight slanted lines span y 260 to 312 and x 85 to 170, so they also stay within the
            // cheek.
            canvas.drawLine(85, 260 + i * 6, 170, 270 + i * 6, paint);
        }

        SkinScore plain = scoreLeftCheek(blank);
        SkinScore marked = scoreLeftCheek(photo);

        // A blank cheek must reach the full 10 for stains and grooves, while the other sub-scores
        // are only compared between the two photos.
        assertEquals(10f, plain.stainScore, 0.01f);
        assertEquals(10f, plain.groveScore, 0.01f);
        assertTrue(marked.stainScore < plain.stainScore);
        assertTrue(marked.groveScore < plain.groveScore);
        assertTrue(marked.uniScore < plain.uniScore);
        assertTrue(marked.holeScore < plain.holeScore);
        assertTrue(marked.moiScore < plain.moiScore);
        assertTrue(marked.totalScore < plain.totalScore);
    }

    @Test
    public void aGroveShareHalfwayToTheCleanestScoresHalfwayToTheTopLevel() {
        SkinAttr attr = new SkinAttr();
        attr.grove = 0.02f;
        SkinScore score = new SkinScore();
        score.computeScore(attr, new ComputeStandard().computeStandard(128));
        assertEquals(9f, score.groveScore, 0.01f);
    }
}
