/*
 * Robolectric tests of the topic page against the ServerRule server. One hosts ExperienceFragment,
 * taps the first recommended topic and replays the started intent. It then checks the page's
 * title, post count, first post, and that only its own back arrow shows and closes it. The other
 * opens topic "99" and expects the error view in place of the content.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.TrialScreens;
import com.calnelor.mrskin.fragment.ExperienceFragment;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class ConversationInfoActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aTopicOfTheRecommendListOpensWithItsPosts() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment right away, so its views exist before the wait begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExperienceFragment()).commitNow();
        // Recommended topics come from the server, so the test waits until a title row exists.
        ServerRule.await(() -> !TrialScreens.views(host.getWindow().getDecorView(), R.id.experience_title).isEmpty());
        View topic = TrialScreens.views(host.getWindow().getDecorView(), R.id.experience_title).get(0);
        assertEquals("#换季保湿#", ((TextView) topic).getText().toString());
        ((View) topic.getParent()).performClick();

        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        ConversationInfoActivity info = Robolectric.buildActivity(ConversationInfoActivity.class, started).setup().get();
        // The page is ready once both of the topic's posts are laid out.
        ServerRule.await(() -> TrialScreens.views(info.getWindow().getDecorView(), R.id.experienceTitleTextView1).size() == 2);

        assertEquals("#换季保湿#", text(info, R.id.conversation_title));
        assertEquals("2 心得", text(info, R.id.experience_sum));
        assertEquals("秋冬保湿面霜测评", ((TextView) TrialScreens.views(info.getWindow().getDecorView(), R.id.experienceTitleTextView1).get(0)).getText().toString());

        // 只有页面自己的返回箭头，点它关掉页面
        assertFalse(info.findViewById(R.id.activity_return_btn).isShown());
        assertTrue(info.findViewById(R.id.img_return).isShown());
        info.findViewById(R.id.img_return).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void aTopicTheServerDoesNotHaveShowsTheErrorPage() {
        // 99 is an id missing from the server data.
        Intent intent = new Intent().putExtra("id", "99");
        ConversationInfoActivity info = Robolectric.buildActivity(ConversationInfoActivity.class, intent).setup().get();
        ServerRule.await(() -> info.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);

        // On an error, the content view is GONE while the error view shows.
        assertEquals(View.GONE, info.findViewById(R.id.view_base).getVisibility());
    }

    private static String text(ConversationInfoActivity activity, int id) {
        return ((TextView) TrialScreens.views(activity.getWindow().getDecorView(), id).get(0)).getText().toString();
    }
}
