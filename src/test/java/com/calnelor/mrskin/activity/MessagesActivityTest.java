/*
 * Checks that unread message counts travel from the server to the messages page and are cleared
 * once seen. Counts are read straight from the server through the app's own request helper. The
 * main tab's message button must pass them as extras, and the first visit shows five unread
 * markers and zeroes both counts. A second visit shows none. Tapping a comment notice opens the
 * post's web page, and tapping a system message's link opens the growth page.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MainActivity;
import com.calnelor.mrskin.model.data.MessageCount;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Holds the latest reply of unreadOnServer. Null means no reply has come yet.
     */
    private String counts;

    @Test
    public void messagesListUnreadAndAreReadOnceSeen() {
        Screens.login("1");
        assertEquals("3 2", unreadOnServer());
        // 主页面的消息按钮先取未读条数，带给消息页
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_message).performClick();
        // The tab fetches the counts before starting the messages page, so the test waits until an
        // intent has been recorded.
        ServerRule.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(3, opened.getIntExtra("systemcount", 0));
        assertEquals(2, opened.getIntExtra("messagecount", 0));
        ActivityController<MessagesActivity> first = Robolectric.buildActivity(MessagesActivity.class, opened).setup();
        Screens.awaitText(first.get(), "欢迎来到肤君");
        Screens.awaitText(first.get(), "写得真好，收藏了");
        // The five markers are the three system and two interactive unread messages from the first
        // check.
        assertEquals(5, shown(first.get().getWindow().getDecorView(), R.id.read_state));
        assertEquals("0 0", unreadOnServer());

        // 看过以后再打开：都已读
        first.pause().stop().destroy();
        MessagesActivity again = Robolectric.setupActivity(MessagesActivity.class);
        Screens.awaitText(again, "写得真好，收藏了");
        Screens.awaitText(again, "欢迎来到肤君");
        assertEquals(0, shown(again.getWindow().getDecorView(), R.id.read_state));

        // 评论通知打开被评论的心得；系统消息的应用链接 9 打开成长值
        Screens.row(again.findViewById(R.id.my_viewpager), "写得真好，收藏了").performClick();
        Intent comment = Shadows.shadowOf(again).getNextStartedActivity();
        CommentActivity post = Robolectric.buildActivity(CommentActivity.class, comment).setup().get();
        String url = Shadows.shadowOf((WebView) post.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18089/h5/experience/101", url);
        Screens.row(again.findViewById(R.id.my_viewpager), "你的成长值又涨了，去看看").performClick();
        assertEquals(GrowthValueActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The unread counts the server keeps (get/messagecount): system, interactive. */
    private String unreadOnServer() {
        // Reset so that the wait below ends only on this call's reply, not on a value left by an
        // earlier call.
        counts = null;
        new RetroFitUtil<MessageCount>(RuntimeEnvironment.getApplication(), RetroFactory.getIstance().getStringService()
                .getMessageCount(RetroFactory.getIstance().getrequestBody(Collections.singletonMap("authtoken", "token-1"))))
                .request(new ResponseListener<MessageCount>() {
                    @Override
                    public void onSuccess(MessageCount count) {
                        // The system count comes first and the interactive count second, so 3 and
                        // 2 give "3 2".
                        counts = count.getM_count() + " " + count.getI_count();
                    }

                    @Override
                    public void onFail() {
                        // An empty string ends the wait on failure, and any count assertion then
                        // fails showing "".
                        counts = "";
                    }
                });
        ServerRule.await(() -> counts != null);
        return counts;
    }

    /**
     * Counts the root itself when it has the id and is shown, then always recurses, so matching
     * views nested inside a match are counted too. isShown is false when any ancestor is hidden.
     */
    private static int shown(View root, int id) {
        int count = root.getId() == id && root.isShown() ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                count += shown(((ViewGroup) root).getChildAt(i), id);
            }
        }
        return count;
    }
}
