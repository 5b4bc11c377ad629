package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.dorvano.skintest.skincore.Err;
import com.dorvano.skintest.skincore.SkinScore;
import com.dorvano.skintest.skincore.computeResult;
import com.faceplusplus.api.FaceDetecter;

import java.io.InputStream;

/**
 * 我的肌肤：选一张正脸照片，找到人脸后给左右面颊打分
 */
public class MySkinManagerActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PICK = 1;
    /** 照片长边最多取这么多像素 */
    private static final int MAX_SIDE = 1024;

    private ImageView mPhoto;
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skin);
        mPhoto = (ImageView) findViewById(R.id.skin_photo);
        mResult = (TextView) findViewById(R.id.skin_result);
        findViewById(R.id.skin_back).setOnClickListener(this);
        findViewById(R.id.skin_pick).setOnClickListener(this);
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
            final Bitmap photo = readPhoto(data);
            if (photo == null) {
                mResult.setText("照片读取失败，请换一张");
                return;
            }
            mPhoto.setImageBitmap(photo);
            mResult.setText("正在检测…");
            // 打分要算一会儿，放到后台
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String text = test(photo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mResult.setText(text);
                        }
                    });
                }
            }).start();
        }
    }

    private Bitmap readPhoto(Intent data) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(data.getData());
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(data.getData());
            Bitmap photo = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return photo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 找脸，左右面颊是脸框下半部分的左右两半；亮度取整张照片的平均灰度
     */
    private String test(Bitmap photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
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
        if (faces == null || faces.length == 0) {
            return "没有找到人脸，请换一张正脸照片";
        }
        Rect face = new Rect((int) (faces[0].left * w), (int) (faces[0].top * h),
                (int) (faces[0].right * w), (int) (faces[0].bottom * h));
        float brightness = sum / (float) pixels.length / 255;
        Rect left = new Rect(face.left, face.centerY(), face.centerX(), face.bottom);
        Rect right = new Rect(face.centerX(), face.centerY(), face.right, face.bottom);
        return score(photo, brightness, face, left, "左面颊") + "\n\n" + score(photo, brightness, face, right, "右面颊");
    }

    private String score(Bitmap photo, float brightness, Rect face, Rect part, String name) {
        computeResult result = new computeResult();
        result.setOriImage(photo, brightness);
        if (result.computeResult(face, face, part, name) != Err.SUCC_NO_ERROR) {
            return name + "：检测失败";
        }
        SkinScore s = result.skinAnaProc.score;
        return String.format("%s  综合 %.1f\n肤色 %.1f  水分 %.1f  均匀 %.1f\n毛孔 %.1f  细纹 %.1f  色斑 %.1f",
                name, s.totalScore, s.colorScore, s.moiScore, s.uniScore, s.holeScore, s.groveScore, s.stainScore);
    }
}
