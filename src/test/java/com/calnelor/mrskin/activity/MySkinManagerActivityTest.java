package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySkinManagerActivityTest {

    @Test
    public void aPickedPhotoIsScoredOnBothCheeks() throws Exception {
        // a face-sized patch of plain skin: no spots and no lines on either cheek
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(224, 184, 160));
        MySkinManagerActivity page = Robolectric.setupActivity(MySkinManagerActivity.class);
        File file = new File(page.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        page.findViewById(R.id.skin_pick).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Shadows.shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        final TextView result = (TextView) page.findViewById(R.id.skin_result);
        ServerRule.await(() -> result.getText().toString().contains("右面颊"));
        String text = result.getText().toString();
        assertTrue(text, text.startsWith("左面颊"));
        assertEquals(text, 2, count(text, "色斑 10.0"));
        assertEquals(text, 2, count(text, "细纹 10.0"));
    }

    private static int count(String text, String part) {
        return (text.length() - text.replace(part, "").length()) / part.length();
    }
}
