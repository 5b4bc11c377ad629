/*
 * Drives the skin page through both ways of getting a face: a photo picked with
 * ACTION_GET_CONTENT, and the camera preview. PhoneCamera stands in for Camera. It records the
 * preview callback the page sets, feeds it a uniform NV21 frame, and answers takePicture with a
 * JPEG the test prepared. NoFace makes the detector return no faces. The tests and the shadow
 * share PhoneCamera's static fields, and openCamera resets the picture count and fires
 * surfaceCreated so the page opens the camera. Native graphics mode makes Bitmap encoding and
 * decoding produce real pixels.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;
import com.faceplusplus.api.FaceDetecter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySkinManagerActivityTest {

    @Test
    public void aPickedPhotoIsScoredOnBothCheeks() throws Exception {
        // a face-sized patch of plain skin: no spots and no lines on either cheek
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(224, 184, 160));
        MySkinManagerActivity page = Robolectric.setupActivity(MySkinManagerActivity.class);
        // The photo is written to the page's cache directory so that Uri.fromFile can point the
        // result at it.
        File file = new File(page.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        page.findViewById(R.id.skin_pick).performClick();
        // The page starts the picker for a result; the test captures that request and delivers the
        // result itself.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Shadows.shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        final TextView result = (TextView) page.findViewById(R.id.skin_result);
        // Waits for the right cheek's part of the text; the next line requires the text to begin
        // with the left cheek.
        ServerRule.await(() -> result.getText().toString().contains("右面颊"));
        String text = result.getText().toString();
        assertTrue(text, text.startsWith("左面颊"));
        // Expects one "色斑 10.0" per cheek, so two in all.
        assertEquals(text, 2, count(text, "色斑 10.0"));
        assertEquals(text, 2, count(text, "细纹 10.0"));
    }

    @Test
    @Config(shadows = PhoneCamera.class)
    public void aFaceInThePreviewIsPhotographedAndBothCheeksAreScored() throws Exception {
        MySkinManagerActivity page = openCamera();
        // the picture the camera will take: plain skin, turned on its side as the sensor gives it
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(224, 184, 160));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Stored in the static field that the takePicture shadow hands back.
        PhoneCamera.picture = jpeg.toByteArray();

        // Every byte of the frame is 128.
        PhoneCamera.frame(128);
        // the manager waits for the focus, takes the picture and opens the page again with it
        ServerRule.await(page::isFinishing);
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        MySkinManagerActivity scored = Robolectric.buildActivity(MySkinManagerActivity.class, next).setup().get();
        final TextView result = (TextView) scored.findViewById(R.id.skin_result);
        ServerRule.await(() -> result.getText().toString().contains("右面颊"));
        String text = result.getText().toString();
        assertTrue(text, text.startsWith("左面颊"));
        assertEquals(text, 2, count(text, "色斑 10.0"));
        assertEquals(View.GONE, scored.findViewById(R.id.skin_preview).getVisibility());
        // Exactly one picture was taken for the one frame.
        assertEquals(1, PhoneCamera.pictures);
    }

    @Test
    @Config(shadows = {PhoneCamera.class, NoFace.class})
    public void aFrameWithoutAFaceTakesNoPicture() throws Exception {
        MySkinManagerActivity page = openCamera();
        PhoneCamera.frame(128);
        // the manager hands the frames back to the page once it found no face
        ServerRule.await(() -> PhoneCamera.callback != null);
        assertEquals(0, PhoneCamera.pictures);
        assertFalse(page.isFinishing());
    }

    /** The skin page with its preview surface made, as the phone makes it. */
    private static MySkinManagerActivity openCamera() {
        // pictures is static, so it is zeroed before each camera test.
        PhoneCamera.pictures = 0;
        // The permission is granted before the page is created.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MySkinManagerActivity page = Robolectric.setupActivity(MySkinManagerActivity.class);
        // Robolectric's fake holder never creates a surface on its own, so every registered
        // callback is told by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) page.findViewById(R.id.skin_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Handling surfaceCreated must have opened the camera and set its preview callback.
        assertTrue(PhoneCamera.camera != null && PhoneCamera.callback != null);
        return page;
    }

    /** The phone's camera: hands the test's preview frame and, when asked, its JPEG picture on the main thread. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * Set by setPreviewCallback and read by frame for the preview size and as the camera
         * argument.
         */
        static Camera camera;
        /**
         * The callback most recently set by the page; frame() clears it before each delivery.
         */
        static Camera.PreviewCallback callback;
        /**
         * JPEG bytes returned by takePicture. If the test never sets them, the callback receives
         * null.
         */
        static byte[] picture;
        /**
         * Number of takePicture calls since openCamera reset it.
         */
        static int pictures;

        @RealObject
        Camera real;

        @Implementation
        protected void setPreviewCallback(Camera.PreviewCallback cb) {
            camera = real;
            callback = cb;
            // The super call keeps ShadowCamera's own record of the callback.
            super.setPreviewCallback(cb);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
            pictures++;
            // The JPEG callback is posted to the main looper rather than called inline. The
            // shutter and raw callbacks are never called.
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(picture, real));
        }

        /** One NV21 frame of the preview's size, all of this light. */
        static void frame(int light) {
            // NV21 holds a full-size luma plane plus half as many chroma bytes. A 640 by 480
            // preview gives 307200 + 153600 = 460800 bytes.
            Camera.Size size = camera.getParameters().getPreviewSize();
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            Arrays.fill(frame, (byte) light);
            Camera.PreviewCallback cb = callback;
            // The field is cleared before delivery, so a callback the page sets during
            // onPreviewFrame survives and is visible to the test.
            callback = null;
            cb.onPreviewFrame(frame, camera);
        }
    }

    /** A detector that finds no face. */
    @Implements(FaceDetecter.class)
    public static class NoFace {
        @Implementation
        protected FaceDetecter.Face[] findFaces(byte[] image, int width, int height) {
            // Returns an empty array, not null, so the page sees a completed search that found
            // nothing.
            return new FaceDetecter.Face[0];
        }
    }

    /**
     * Each occurrence removed shortens the text by the part's length. Two occurrences of a
     * 7-character part shorten it by 14, and 14 / 7 = 2. Occurrences are counted without overlap.
     */
    private static int count(String text, String part) {
        return (text.length() - text.replace(part, "").length()) / part.length();
    }
}
