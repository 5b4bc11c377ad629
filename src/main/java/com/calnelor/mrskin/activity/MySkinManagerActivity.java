/*
 * Scores facial skin from a photo. Without a saved photo, the page opens the camera and passes
 * each preview frame with its average brightness to FaceDetectManager. When that manager has taken
 * a picture, it reopens this page and leaves the picture path and the sampled brightness in
 * SessionUtil. A picked gallery photo takes the same scoring path, but without sampled brightness.
 * Scoring runs on a background thread: it makes a grayscale copy, finds the first face, and rates
 * the left and right lower halves of the face box.
 */
package com.calnelor.mrskin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.util.YKUtil;
import com.dorvano.skintest.api.FaceDetectManager;
import com.dorvano.skintest.api.SkinTestUtil;
import com.dorvano.skintest.skincore.Err;
import com.dorvano.skintest.skincore.SkinScore;
import com.dorvano.skintest.skincore.computeResult;
import com.dorvano.skintest.util.SessionUtil;
import com.faceplusplus.api.FaceDetecter;

import java.io.File;
import java.io.InputStream;

/**
 * 我的肌肤：相机预览里找到人脸就拍照（FaceDetectManager 拍好后重新打开本页，照片和取样时的亮度在
 * SessionUtil 里），或选一张正脸照片，找到人脸后给左右面颊打分
 */
public class MySkinManagerActivity extends BaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Separate codes keep the image picker result apart from the camera permission request.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;
    /** 照片长边最多取这么多像素 */
    private static final int MAX_SIDE = 1024;

    private ImageView mPhoto;
    private TextView mResult;
    private SurfaceView mPreview;
    /**
     * Set when the camera opens; onPreviewFrame needs it to know how many luma bytes lead each
     * frame.
     */
    private Camera.Size mPreviewSize;
    /**
     * Only created in camera mode; in photo mode it stays null.
     */
    private FaceDetectManager mFaceDetectManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skin);
        mPhoto = (ImageView) findViewById(R.id.skin_photo);
        mResult = (TextView) findViewById(R.id.skin_result);
        findViewById(R.id.skin_back).setOnClickListener(this);
        findViewById(R.id.skin_pick).setOnClickListener(this);
        mPreview = (SurfaceView) findViewById(R.id.skin_preview);
        // 相机拍好的照片：给它打分，不再开相机
        String image = (String) SessionUtil.get().remove("extra_image_url");
        // Each key is removed, not just read, so reopening the page later does not score the same
        // picture again.
        Float brightness = (Float) SessionUtil.get().remove("extra_brightness");
        SessionUtil.get().remove("extra_camera_id");
        // A saved picture means the camera has already done its part, so the preview is hidden and
        // no camera callbacks are registered.
        if (image != null) {
            mPreview.setVisibility(View.GONE);
            Bitmap photo = readPhoto(Uri.fromFile(new File(image)));
            if (photo == null) {
                mResult.setText("照片读取失败，请换一张");
            } else {
                score(photo, brightness);
            }
        } else {
            // The manager is told which activity to start after capture and receives frames
            // through this page's preview callback.
            mFaceDetectManager = new FaceDetectManager(this);
            mFaceDetectManager.setIntentClass(MySkinManagerActivity.class);
            mFaceDetectManager.setPreviewCallback(this);
            mPreview.getHolder().addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without the permission it asks and returns; onRequestPermissionsResult calls this method
        // again once the permission is granted.
        if (!YKUtil.checkPermission(this, Manifest.permission.CAMERA)) {
            // 先要相机权限，给了再开
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // 有前置摄像头就用它
        int cameraId = Camera.getNumberOfCameras() > 1
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            // With more than one camera the front-facing constant is opened; otherwise the back
            // one is used.
            Camera camera = Camera.open(cameraId);
            // 交给它之后，停止、释放相机都由它做
            mFaceDetectManager.setCameraId(cameraId);
            mFaceDetectManager.cameraOpened(camera);
            Camera.Parameters params = camera.getParameters();
            // The preview size is picked from the sizes the camera supports and stored, because
            // every later frame is read with it.
            mPreviewSize = SkinTestUtil.getFitPreviewSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            camera.setParameters(params);
            // Turned 90 degrees so a portrait screen shows the preview upright.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // 没有相机可用：只能选照片
            e.printStackTrace();
            // Any failure while opening or setting up goes through the manager's release, so the
            // camera is not left open.
            surfaceDestroyed(holder);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted camera permission retries setup; a denial leaves the page usable for
        // picking photos.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            surfaceCreated(mPreview.getHolder());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mFaceDetectManager.mCameraStopAndRelease();
    }

    /**
     * 预览帧（NV21）前 宽x高 个字节是亮度，它们的平均值就是这一帧的亮度
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // In NV21 the first width times height bytes are luma; for example, 640x480 gives 307200
        // bytes to average.
        int count = mPreviewSize.width * mPreviewSize.height;
        long sum = 0;
        for (int i = 0; i < count; i++) {
            // The mask turns Java's signed byte into 0..255, so bright pixels are not counted as
            // negative.
            sum += data[i] & 0xff;
        }
        // The average divided by 255 gives 0..1; for example, an average of 127.5 becomes 0.5.
        mFaceDetectManager.onPreviewFrame(data, sum / (float) count / 255);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_back:
                finish();
                break;
            case R.id.skin_pick:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            final Bitmap photo = readPhoto(data.getData());
            if (photo == null) {
                mResult.setText("照片读取失败，请换一张");
                return;
            }
            // 用选的照片，相机不再拍
            mPreview.setVisibility(View.GONE);
            // null brightness makes test fall back to the photo's own average gray.
            score(photo, null);
        }
    }

    /**
     * brightness 为 null 时用照片的平均灰度
     */
    private void score(final Bitmap photo, final Float brightness) {
        mPhoto.setImageBitmap(photo);
        mResult.setText("正在检测…");
        // 打分要算一会儿，放到后台
        new Thread(new Runnable() {
            @Override
            public void run() {
                // test runs off the main thread, and only the finished text goes back to the UI
                // thread to be shown.
                final String text = test(photo, brightness);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResult.setText(text);
                    }
                });
            }
        }).start();
    }

    private Bitmap readPhoto(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, so the full image is never decoded just to
            // measure it.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until the long side fits; for example, 4000x3000 gives 4000,
            // 2000, then 1000, so inSampleSize ends at 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            // The stream is opened again, because the first pass has already used up the first
            // one.
            Bitmap photo = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return photo;
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or decode error gives null, and callers show "photo read failed".
            return null;
        }
    }

    /**
     * 找脸，左右面颊是脸框下半部分的左右两半；亮度是拍照时取样的，没有时取整张照片的平均灰度
     */
    private String test(Bitmap photo, Float sampled) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        // Builds an 8-bit gray image with the weights 299, 587 and 114 per thousand, and sums the
        // gray values for the fallback brightness.
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] gray = new byte[w * h];
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int y = (Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000;
            gray[i] = (byte) y;
            sum += y;
        }
        FaceDetecter detecter = new FaceDetecter();
        detecter.init(this, "YOUR_FACEPP_API_KEY");
        FaceDetecter.Face[] faces = detecter.findFaces(gray, w, h);
        // With no face, the text asks for a front-facing photo and no scoring is done.
        if (faces == null || faces.length == 0) {
            return "没有找到人脸，请换一张正脸照片";
        }
        // Only the first face is used; its edges are multiplied by width and height to get pixel
        // coordinates.
        Rect face = new Rect((int) (faces[0].left * w), (int) (faces[0].top * h),
                (int) (faces[0].right * w), (int) (faces[0].bottom * h));
        float brightness = sampled != null ? sampled : sum / (float) pixels.length / 255;
        // For a face box (100,100,300,400), the center is (200,250), so the left cheek is
        // (100,250,200,400) and the right cheek is (200,250,300,400).
        Rect left = new Rect(face.left, face.centerY(), face.centerX(), face.bottom);
        Rect right = new Rect(face.centerX(), face.centerY(), face.right, face.bottom);
        return score(photo, brightness, face, left, "左面颊") + "\n\n" + score(photo, brightness, face, right, "右面颊");
    }

    private String score(Bitmap photo, float brightness, Rect face, Rect part, String name) {
        computeResult result = new computeResult();
        result.setOriImage(photo, brightness);
        // Anything but SUCC_NO_ERROR gives a failure line for that cheek only, and the other cheek
        // is still scored.
        if (result.computeResult(face, face, part, name) != Err.SUCC_NO_ERROR) {
            return name + "：检测失败";
        }
        SkinScore s = result.skinAnaProc.score;
        // Formats the total and six sub-scores with one decimal each, the name in front.
        return String.format("%s  综合 %.1f\n肤色 %.1f  水分 %.1f  均匀 %.1f\n毛孔 %.1f  细纹 %.1f  色斑 %.1f",
                name, s.totalScore, s.colorScore, s.moiScore, s.uniScore, s.holeScore, s.groveScore, s.stainScore);
    }
}
