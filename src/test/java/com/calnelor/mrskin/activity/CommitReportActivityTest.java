/*
 * Robolectric tests of the trial report form against the ServerRule server, whose JSON data the
 * tests read and edit. One test fills in a free-trial report with two picked images and submits
 * it. It checks the stored record and result code 771, then follows the detail page's JavaScript
 * bridge to the report list and waits for the report there. Another submits an empty form and
 * expects a refusal toast with nothing stored. The third reopens a saved report in modify mode, is
 * refused under the 10-word minimum, then resubmits with longer text.
 */
package com.calnelor.mrskin.activity;

import static com.calnelor.mrskin.TrialScreens.await;
import static com.calnelor.mrskin.TrialScreens.logIn;
import static com.calnelor.mrskin.TrialScreens.texts;
import static com.calnelor.mrskin.TrialScreens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;
import com.calnelor.mrskin.util.YKWebJsTrialClass;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommitReportActivityTest {

    /**
     * A new server per test, so each test starts from the same seeded data.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aReportWithTwoImagesIsStoredAndListedWithTheTrialsReports() throws Exception {
        // Submitting needs a logged-in user; the report list later shows this user's name.
        logIn();
        final CommitReportActivity report = openForFreeTrial("1");
        ((RatingBar) report.findViewById(R.id.commit_rating)).setRating(4);
        ((EditText) report.findViewById(R.id.commit_title)).setText("一周下来");
        ((EditText) report.findViewById(R.id.commit_content)).setText("吸收很快，第二天早上皮肤很润");
        pickImage(report);
        pickImage(report);
        // Two picks leave three children in the image row, one more than the number of images.
        assertEquals(3, ((ViewGroup) report.findViewById(R.id.commit_images)).getChildCount());
        report.findViewById(R.id.commit_submit).performClick();
        // Submitting goes through the server, so the test runs the looper until the activity
        // finishes.
        await(report::isFinishing);
        // 771 is the result code the form sets on a successful submit.
        assertEquals(771, Shadows.shadowOf(report).getResultCode());

        // The seed data holds one report (the empty-report test sees size 1), so the new one is at
        // index 1.
        JsonObject stored = server.server.data().getAsJsonArray("trial_reports").get(1).getAsJsonObject();
        assertEquals("吸收很快，第二天早上皮肤很润", stored.get("description").getAsString());
        assertEquals(2, stored.getAsJsonArray("images").size());

        // 试用详情页上的"评测报告"
        Intent detail = new Intent()
                .putExtra("probation_detail_url", server.server.data().get("trial_pages").getAsString() + "try/1")
                .putExtra("istrial_product", true);
        YKWebViewActivity page = Robolectric.buildActivity(YKWebViewActivity.class, detail).setup().get();
        ((YKWebJsTrialClass) Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("trial")).showReports("1");
        // showReports starts the report list; its intent is replayed to build that activity.
        Intent open = Shadows.shadowOf(page).getNextStartedActivity();
        TryReportListActivity list = Robolectric.buildActivity(TryReportListActivity.class, open).setup().get();
        final View reports = list.findViewById(R.id.try_irecyclerview);
        // The wait covers both the title and the nested image list, which must lay out two
        // children before the other fields are read.
        await(() -> texts(reports, R.id.report_title).size() == 1
                && ((RecyclerView) views(reports, R.id.report_imgs).get(0)).getChildCount() == 2);
        assertEquals("吸收很快，第二天早上皮肤很润", texts(reports, R.id.report_title).get(0));
        assertEquals("小肤", texts(reports, R.id.report_name).get(0));
        // A rating of 4 shows as "4.0".
        assertEquals("4.0", texts(reports, R.id.report_bar_value).get(0));
    }

    @Test
    public void anEmptyReportIsRefusedWithItsMessage() throws Exception {
        logIn();
        CommitReportActivity report = openForFreeTrial("1");
        report.findViewById(R.id.commit_submit).performClick();
        // The refusal comes as a toast; the form stays open and the submit button stays enabled.
        await(() -> "请填写报告内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());
        assertTrue(report.findViewById(R.id.commit_submit).isEnabled());
        // Only the seeded report remains, and the first free apply still has state 4.
        assertEquals(1, server.server.data().getAsJsonArray("trial_reports").size());
        assertEquals(4, ((JsonArray) server.server.data().get("free_applies")).get(0).getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void aTurnedDownReportComesBackFilledInAndIsSentAgainWithEnoughWords() throws Exception {
        logIn();
        // 我的折扣试用里"修改报告"带的参数
        Intent intent = new Intent()
                .putExtra("trial_probation_id", "13")
                .putExtra("report_id", "1")
                .putExtra("modify", true)
                .putExtra("discount_try", true)
                .putExtra("is_trial_product", true)
                .putExtra("min_word", "10");
        CommitReportActivity report = Robolectric.buildActivity(CommitReportActivity.class, intent).setup().get();
        final EditText content = (EditText) report.findViewById(R.id.commit_content);
        // The saved content "还行" and rating 3 arrive from the server, so the test waits for them.
        await(() -> "还行".equals(content.getText().toString()));
        assertEquals(3f, ((RatingBar) report.findViewById(R.id.commit_rating)).getRating(), 0);

        report.findViewById(R.id.commit_submit).performClick();
        // This is checked right after the click with no wait, so the short-text check runs
        // synchronously. "还行" is under 10.
        assertEquals("报告至少要写10字", ShadowToast.getTextOfLatestToast());
        content.setText("用了两周，泛红少了很多，晚上厚涂第二天很舒服");
        report.findViewById(R.id.commit_submit).performClick();
        await(report::isFinishing);
        assertEquals(771, Shadows.shadowOf(report).getResultCode());
        // An edit updates the existing report at index 0 instead of adding one. Its state goes
        // back to "new", and its one saved image is kept.
        JsonObject stored = server.server.data().getAsJsonArray("trial_reports").get(0).getAsJsonObject();
        assertEquals("用了两周，泛红少了很多，晚上厚涂第二天很舒服", stored.get("description").getAsString());
        assertEquals("new", stored.get("state").getAsString());
        assertEquals(1, stored.getAsJsonArray("images").size());
    }

    /** The extras the free trials list starts the report with. */
    private static CommitReportActivity openForFreeTrial(String trialId) {
        Intent intent = new Intent()
                .putExtra("trial_probation_id", trialId)
                .putExtra("trial_probation_name", "兰蔻小黑瓶精华")
                .putExtra("is_trial_product", true)
                .putExtra("discount_try", false);
        return Robolectric.buildActivity(CommitReportActivity.class, intent).setup().get();
    }

    /** Taps 添加图片 and answers the picker with an image file. */
    private static void pickImage(CommitReportActivity report) {
        report.findViewById(R.id.commit_add_image).performClick();
        ShadowActivity shadow = Shadows.shadowOf(report);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The path is made absolute so the file URI does not depend on the working directory.
        Uri image = Uri.fromFile(new File("stubs/server/img/exp1.png").getAbsoluteFile());
        // Delivers the picked image to the form as if the picker had returned it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    }
}
