/*
 * Runs the experience publish flow end to end in Robolectric with native graphics, against
 * ServerRule's fake server and a Gallery content provider that lists JPEGs made by the test. The
 * main test walks picker, sticker and tag editor, writing page, tag step and preview, handing each
 * screen the Intent the previous one started, then checks the stored post and the home feed. Other
 * tests cover the title length, drafts, the picker's nine-photo limit and small-photo refusal, and
 * publishing again after failures. Every test runs as user 1, and Gallery.photos is static, so
 * each test sets the photos it needs.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.PublishImage;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKStickerImage;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKExperienceManager;
import com.calnelor.mrskin.server.ServerRule;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.sticker.weiget.LabelView;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.tagview.TagListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Bitmap, Canvas and BitmapFactory draw and decode real pixels, which
 * the sticker and upload checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void logInWithAGallery() throws Exception {
        // Registers Gallery under the MediaStore authority, so the picker's image queries return
        // whatever Gallery.photos lists.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The last test relies on this id matching the first user in the server data.
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject("{\"id\":\"1\",\"name\":\"小肤\",\"token\":\"token-1\"}")));
    }

    @Test
    public void twoEditedPhotosWithATitleParagraphAndTagsArePublishedAndListed() throws Exception {
        // Both photos are 600 by 800.
        Gallery.photos = new String[]{photo("a.jpg", 600, 800), photo("b.jpg", 600, 800)};

        // 选两张图
        SelectAllPictureActivity select = Robolectric.setupActivity(SelectAllPictureActivity.class);
        idle();
        GridView grid = (GridView) select.findViewById(R.id.gridview);
        // The test expects the two photos at grid children 1 and 2.
        grid.getChildAt(1).findViewById(R.id.check).performClick();
        grid.getChildAt(2).findViewById(R.id.check).performClick();
        select.findViewById(R.id.btn_ok).performClick();

        // 第一张加贴纸，点图片加标签
        StickerFilterActivity sticker = Robolectric.buildActivity(StickerFilterActivity.class, next(select)).setup().get();
        // Each screen is built from the Intent the previous one started, taken with next(), so
        // extras pass exactly as the app set them.
        idle();
        sticker.findViewById(R.id.filter_rb_ticker).performClick();
        idle();
        // The sticker list lives in a fragment tagged "sticker" that the sticker tab shows; the
        // idle above lets that transaction run first.
        RecyclerView stickers = (RecyclerView) sticker.getSupportFragmentManager().findFragmentByTag("sticker")
                .getView().findViewById(R.id.filter_recycleview);
        stickers.getChildAt(0).findViewById(R.id.effect_image).performClick();
        sticker.findViewById(R.id.filter_rb_tag).performClick();
        View overlay = sticker.findViewById(R.id.infromationFocusViewFlow).findViewById(R.id.drawable_overlay);
        // The tap at (20, 30) on the overlay opens the tag search; the same x comes back on the
        // saved tag below.
        tap(overlay, 20, 30);
        Intent searchTag = next(sticker);
        // 21 is the result code that pickTag also asserts SearchTagActivity sets.
        Shadows.shadowOf(sticker).receiveResult(searchTag, 21, pickTag(searchTag, "保湿"));
        ViewGroup labels = (ViewGroup) sticker.findViewById(R.id.infromationFocusViewFlow).findViewById(R.id.tag_overlay);
        assertEquals(1, labels.getChildCount());
        assertTrue(labels.getChildAt(0) instanceof LabelView);
        sticker.findViewById(R.id.filter_continue).performClick();
        // The activity finishes some time after the click, so the wait is on isFinishing.
        ServerRule.await(sticker::isFinishing);

        // 存下的图片画上了贴纸（中间一点是贴纸的红色），标签记在图片上
        Intent writingIntent = next(sticker);
        PublishItem item = (PublishItem) writingIntent.getSerializableExtra("bitmaps");
        YKStickerImage first = item.imageItem.get("1").imagelist.get(0);
        // The saved path points into a stickercamera folder, not at the gallery file, so the
        // decoded bitmap is the edited copy.
        assertTrue(first.nativePath.contains("stickercamera"));
        Bitmap saved = BitmapFactory.decodeFile(first.nativePath);
        assertEquals(600, saved.getWidth());
        int centre = saved.getPixel(300, 400);
        // The photo colour 0xff3366ff has red 0x33 and blue 0xff, so an unchanged centre fails
        // both tests; red above 200 and blue below 150 means the sticker covers the centre (300,
        // 400), and thresholds rather than exact values allow for JPEG loss.
        assertTrue(Integer.toHexString(centre), (centre >> 16 & 0xff) > 200 && (centre & 0xff) < 150);
        assertEquals("保湿", first.tagItem.get(0).getName());
        // x is the 20 from the tap at (20, 30).
        assertEquals(20, (int) first.tagItem.get(0).getX());

        // 写标题和正文，下一步拿到建议的标签，再加一个
        WritingExperienceActivity writing = Robolectric.buildActivity(WritingExperienceActivity.class, writingIntent).setup().get();
        ((EditText) writing.findViewById(R.id.publish_title_et)).setText("兰蔻小黑瓶一月心得");
        ((EditText) writing.findViewById(R.id.publish_content_et)).setText("用了一个月，皮肤更保湿了，推荐给大家。");
        writing.findViewById(R.id.btn_publish).performClick();
        // peek leaves the Intent queued, so next(writing) below still finds it.
        ServerRule.await(() -> Shadows.shadowOf(writing).peekNextStartedActivity() != null);
        PublishNextActivity publishNext = Robolectric.buildActivity(PublishNextActivity.class, next(writing)).setup().get();
        TagListView tags = (TagListView) publishNext.findViewById(R.id.publish_taglistview);
        // The test expects the last child of the tag list to open the tag search for another tag.
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        Intent searchMore = next(publishNext);
        Shadows.shadowOf(publishNext).receiveResult(searchMore, 21, pickTag(searchMore, "敏感肌"));
        // Four tags are chosen at this point, the same four that are stored in the post's tags
        // below.
        assertEquals("4/5", ((TextView) publishNext.findViewById(R.id.tag_num)).getText().toString());
        publishNext.findViewById(R.id.publish_preview).performClick();

        // 预览里发布：上传两张图，再发心得
        PrewiewActivity preview = Robolectric.buildActivity(PrewiewActivity.class, next(publishNext)).setup().get();
        preview.findViewById(R.id.btn_publish).performClick();
        ServerRule.await(preview::isFinishing);
        assertEquals("发布成功 +10优币", ShadowToast.getTextOfLatestToast());

        JsonArray experiences = server.server.data().getAsJsonArray("experiences");
        // The new post is the last entry of the server's experiences.
        JsonObject post = experiences.get(experiences.size() - 1).getAsJsonObject();
        assertEquals("兰蔻小黑瓶一月心得", post.get("title").getAsString());
        // The order is checked exactly; 保湿 and 敏感肌 are the two tags picked by search in this test.
        assertEquals("[\"兰蔻\",\"兰蔻小黑瓶\",\"保湿\",\"敏感肌\"]", post.get("tags").toString());
        // 发现页按标签列出：新标签也记下了
        assertEquals("[\"1\",\"2\",\"3\",\"4\"]", post.get("catalog_ids").toString());
        JsonArray images = post.getAsJsonArray("images");
        assertEquals(2, images.size());
        assertEquals(post.get("cover"), images.get(0).getAsJsonObject().get("url"));
        // Width and height are the original 600 by 800, so the upload keeps the photo's size.
        assertEquals(600, images.get(0).getAsJsonObject().get("width").getAsInt());
        assertEquals(800, images.get(0).getAsJsonObject().get("height").getAsInt());
        // Downloads the uploaded file from the fake server and decodes it, proving that real image
        // bytes were stored.
        try (InputStream in = new URL(images.get(0).getAsJsonObject().get("url").getAsString()).openStream()) {
            assertEquals(600, BitmapFactory.decodeStream(in).getWidth());
        }
        // The photo's tag sits under the first paragraph's first image, not only in the post's tag
        // list.
        JsonObject imageTag = post.getAsJsonArray("paragraphs").get(0).getAsJsonObject()
                .getAsJsonArray("image").get(0).getAsJsonObject().getAsJsonArray("tag").get(0).getAsJsonObject();
        assertEquals("保湿", imageTag.get("name").getAsString());

        // 首页瀑布流第一条就是它
        final List<ArrayList<YKExperience>> pages = new ArrayList<>();
        // Reads the feed through the app's own manager; the callback runs later, so the result is
        // collected in a list and awaited.
        YKExperienceManager.getInstance().postYKExperienceData("0", "99999", new YKExperienceManager.Callback() {
            @Override
            public void callback(YKResult result, ArrayList<YKExperience> topicData) {
                pages.add(topicData);
            }
        });
        ServerRule.await(() -> !pages.isEmpty());
        assertEquals("兰蔻小黑瓶一月心得", pages.get(0).get(0).getTitle());
        assertEquals(2, pages.get(0).get(0).getImages().size());
    }

    @Test
    public void aTitleUnderSixCharactersIsRefusedWithItsMessage() throws Exception {
        // Builds the writing page straight from writingIntent, skipping the picker and editor.
        WritingExperienceActivity writing = Robolectric.buildActivity(WritingExperienceActivity.class,
                writingIntent(photo("a.jpg", 600, 800))).setup().get();
        ((EditText) writing.findViewById(R.id.publish_title_et)).setText("五个字标题");
        ((EditText) writing.findViewById(R.id.publish_content_et)).setText("用了一个月，皮肤更保湿了，推荐给大家。");
        // "五个字标题" is five characters, one short of the six the toast asks for, so no next screen
        // starts.
        writing.findViewById(R.id.btn_publish).performClick();

        assertEquals("标题字数不得小于6个汉字", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(writing).getNextStartedActivity());
    }

    @Test
    public void aSavedDraftReopensWithItsTitleAndParagraphs() throws Exception {
        WritingExperienceActivity writing = Robolectric.buildActivity(WritingExperienceActivity.class,
                writingIntent(photo("a.jpg", 600, 800))).setup().get();
        ((EditText) writing.findViewById(R.id.publish_title_et)).setText("草稿里的标题");
        ((EditText) writing.findViewById(R.id.publish_content_et)).setText("第一段的正文");
        // Adds a second paragraph; its text field is found under the first child of content_ll.
        writing.findViewById(R.id.btn_add_more).performClick();
        ViewGroup paragraphs = (ViewGroup) writing.findViewById(R.id.content_ll);
        ((EditText) paragraphs.getChildAt(0).findViewById(R.id.publish_add_et)).setText("第二段的正文");
        writing.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // 存过以后再改标题，返回时先问要不要存
        ((EditText) writing.findViewById(R.id.publish_title_et)).setText("存过以后改的标题");
        // writingBack with a null view stops here because the title changed after the save; the
        // test then finishes the page itself.
        writing.writingBack(null);
        assertFalse(writing.isFinishing());
        writing.finish();

        // 发心得的入口从草稿箱中读取时这样打开
        assertTrue(AppUtil.hasDraft(writing));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritingExperienceActivity.class);
        // The draft comes back through AppUtil.getExperience and travels as the same bitmaps extra
        // the editor uses.
        intent.putExtra("bitmaps", AppUtil.getExperience(writing));
        WritingExperienceActivity reopened = Robolectric.buildActivity(WritingExperienceActivity.class, intent).setup().get();
        // Shows the saved title, not the edit made after saving, since that edit was never stored.
        assertEquals("草稿里的标题", ((EditText) reopened.findViewById(R.id.publish_title_et)).getText().toString());
        assertEquals("第一段的正文", ((EditText) reopened.findViewById(R.id.publish_content_et)).getText().toString());
        paragraphs = (ViewGroup) reopened.findViewById(R.id.content_ll);
        assertEquals("第二段的正文", ((EditText) paragraphs.getChildAt(0).findViewById(R.id.publish_add_et)).getText().toString());
    }

    @Test
    public void thePickerRefusesSmallPhotosAndATenthPhoto() throws Exception {
        // small.jpg is 300 by 300 and is not taken by the picker below; a.jpg and b.jpg are 600 by
        // 800 and 480 by 480.
        Gallery.photos = new String[]{photo("small.jpg", 300, 300), photo("a.jpg", 600, 800), photo("b.jpg", 480, 480)};
        // 已经有 8 张图的心得再来选图
        Intent intent = writingIntent(photo("c.jpg", 600, 800));
        PublishItem item = (PublishItem) intent.getSerializableExtra("bitmaps");
        // writingIntent adds one image and this loop seven more, so the paragraph already holds 8
        // and only one more fits under the limit of 9.
        for (int i = 1; i < 8; i++) {
            item.imageItem.get("1").imagelist.add(new YKStickerImage());
        }
        // Reusing the intent keeps the bitmaps extra, so the picker counts the existing 8 images.
        intent.setClass(RuntimeEnvironment.getApplication(), SelectAllPictureActivity.class);
        ActivityController<SelectAllPictureActivity> picker = Robolectric.buildActivity(SelectAllPictureActivity.class, intent).setup();
        SelectAllPictureActivity select = picker.get();
        idle();
        GridView grid = (GridView) select.findViewById(R.id.gridview);
        Button ok = (Button) select.findViewById(R.id.btn_ok);

        grid.getChildAt(1).findViewById(R.id.check).performClick();
        // Tapping the small photo opens a dialog and the count stays at 8/9.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("继续(8/9)", ok.getText().toString());
        grid.getChildAt(2).findViewById(R.id.check).performClick();
        assertEquals("继续(9/9)", ok.getText().toString());
        // a.jpg already made it 9/9, so b.jpg is refused by the limit, not by its 480 by 480 size.
        grid.getChildAt(3).findViewById(R.id.check).performClick();
        assertEquals("最多选择9张", ShadowToast.getTextOfLatestToast());
        assertEquals("继续(9/9)", ok.getText().toString());

        // 继续去编辑，再从编辑页退回来，还能继续
        ok.performClick();
        // The button is disabled once pressed; the lifecycle round trip below, as when returning
        // from the editor, must enable it again.
        assertFalse(ok.isEnabled());
        picker.pause().stop().restart().start().resume();
        assertTrue(ok.isEnabled());
    }

    @Test
    public void aRefusedPublishSentAgainPostsEachPhotoOnceAndAFailedUploadPostsNothing() throws Exception {
        String photo = photo("a.jpg", 600, 800);
        Intent intent = writingIntent(photo);
        Robolectric.buildActivity(WritingExperienceActivity.class, intent).setup();
        // The same PublishItem gets a title, text and real size, then is put back into the intent
        // so the screens built from it below see those values.
        PublishItem item = (PublishItem) intent.getSerializableExtra("bitmaps");
        item.titleStr = "兰蔻小黑瓶一月心得";
        item.imageItem.get("1").descript = "用了一个月，皮肤更保湿了。";
        item.imageItem.get("1").imagelist.get(0).realWidth = 600;
        item.imageItem.get("1").imagelist.get(0).realHeight = 800;
        intent.putExtra("bitmaps", item);
        intent.setClass(RuntimeEnvironment.getApplication(), PublishNextActivity.class);
        PublishNextActivity publishNext = Robolectric.buildActivity(PublishNextActivity.class, intent).setup().get();
        JsonArray experiences = server.server.data().getAsJsonArray("experiences");
        int before = experiences.size();

        // 图片传上了，心得没发成（服务器不认这个用户），再发一次：每张图只有一份
        JsonObject user = server.server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // While the first server user's id is "gone" the post is refused; it is set back to "1"
        // before each retry.
        user.addProperty("id", "gone");
        publishNext.findViewById(R.id.next_btn_publish).performClick();
        // The dialog closing marks the end of the failed attempt, and the post count is still
        // unchanged.
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, experiences.size());
        user.addProperty("id", "1");
        publishNext.findViewById(R.id.next_btn_publish).performClick();
        ServerRule.await(publishNext::isFinishing);
        JsonArray images = experiences.get(before).getAsJsonObject().getAsJsonArray("images");
        // One image, not two, shows that the retry did not upload the photo a second time.
        assertEquals(1, images.size());
        assertEquals(600, images.get(0).getAsJsonObject().get("width").getAsInt());

        // 预览里没发成：留在预览页，写作页也还在，再点发布，每张图也只有一份
        WritingExperienceActivity writing = Robolectric.buildActivity(WritingExperienceActivity.class, intent).setup().get();
        user.addProperty("id", "gone");
        intent.setClass(RuntimeEnvironment.getApplication(), PrewiewActivity.class).putExtra("is_publish", true);
        PrewiewActivity preview = Robolectric.buildActivity(PrewiewActivity.class, intent).setup().get();
        preview.findViewById(R.id.btn_publish).performClick();
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(writing.isFinishing());
        user.addProperty("id", "1");
        preview.findViewById(R.id.btn_publish).performClick();
        ServerRule.await(preview::isFinishing);
        // The second successful post is at before + 1 and again has one image.
        assertEquals(1, experiences.get(before + 1).getAsJsonObject().getAsJsonArray("images").size());

        // 图片传不上去：下一步和预览里都不发
        new File(photo).delete();
        // The file was deleted above, so these attempts hit an upload failure before any post
        // request.
        publishNext = Robolectric.buildActivity(PublishNextActivity.class, intent).setup().get();
        publishNext.findViewById(R.id.next_btn_publish).performClick();
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        intent.setClass(RuntimeEnvironment.getApplication(), PrewiewActivity.class).putExtra("is_publish", true);
        preview = Robolectric.buildActivity(PrewiewActivity.class, intent).setup().get();
        preview.findViewById(R.id.btn_publish).performClick();
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the failed upload the publish button is usable again.
        assertTrue(preview.findViewById(R.id.btn_publish).isEnabled());
        // Exactly the two successful posts were added; the two failed uploads added none.
        assertEquals(before + 2, experiences.size());
    }

    /** What the editor hands to the writing page: one paragraph with this photo. */
    static Intent writingIntent(String photo) {
        PublishItem item = new PublishItem();
        PublishImage paragraph = new PublishImage();
        YKStickerImage image = new YKStickerImage();
        image.nativePath = photo;
        paragraph.imagelist.add(image);
        // Paragraphs are keyed by string; the tests read this one back as imageItem.get("1").
        item.imageItem.put("1", paragraph);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritingExperienceActivity.class);
        intent.putExtra("bitmaps", item);
        return intent;
    }

    /** Types the keyword in the tag search, waits for the rows and picks the first; returns its result. */
    static Intent pickTag(Intent intent, String keyword) {
        SearchTagActivity search = Robolectric.buildActivity(SearchTagActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.tag_search_edittext)).setText(keyword);
        ListView list = (ListView) search.findViewById(R.id.tag_search_lv);
        // Rows come from a server search, so the wait is on the adapter count.
        ServerRule.await(() -> list.getAdapter().getCount() > 0);
        // getView with null builds a new row not attached to the list, so the click relies on the
        // row's own listener rather than the ListView's item click.
        list.getAdapter().getView(0, null, list).performClick();
        ShadowActivity shadow = Shadows.shadowOf(search);
        // 21 is the result code the callers pass to receiveResult.
        assertEquals(21, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    /** A tap on the view at (x, y), then the wait that confirms it is not a double tap. */
    static void tap(View view, float x, float y) {
        // Both events share one down time, so they form a single gesture; the up comes 50 ms after
        // the down.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the Intent from the queue, so each call returns the next
        // one and a missing start fails here.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    static void idle() {
        // Runs the tasks already due on the main looper without advancing the clock.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG photo of one colour, made by the test. */
    static String photo(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0xff3366ff);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 is lossy, which is why pixel checks use thresholds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The phone's photo gallery (MediaStore), holding the test's photos. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so it carries over between tests unless reassigned; the tests that open the
         * picker set it first.
         */
        static String[] photos = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores projection, selection and sort: every query gets one DATA column with one
            // row per path, in array order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String photo : photos) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing; the tests only query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
