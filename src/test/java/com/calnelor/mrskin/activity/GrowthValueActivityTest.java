/*
 * Logs in as user 1, opens the growth value page and checks its total, level, gap to the next
 * level and per-rule statistics. It then follows the explain button to the rules page and checks
 * that page's rows in order.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GrowthValueActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theValueItsLevelTheGapAndTheRulesShow() {
        Screens.login("1");
        GrowthValueActivity growth = Robolectric.setupActivity(GrowthValueActivity.class);
        // The values read below are filled in after the page's request returns, so the test blocks
        // until the statistics text appears.
        Screens.awaitText(growth, "发表心得");

        // 记录 15 + 240：Lv.2（100 起），离 Lv.3（300）还差 45
        assertEquals("255", ((TextView) growth.findViewById(R.id.activity_growth_value)).getText().toString());
        assertEquals("Lv.2", ((TextView) growth.findViewById(R.id.activity_growth_lv)).getText().toString());
        List<String> shown = Screens.texts(growth.findViewById(R.id.activity_growth_statistics));
        // containsAll ignores the order of the texts and any extra texts in the statistics view,
        // so only these six must be present.
        assertTrue(shown.containsAll(Arrays.asList("当前成长值255", "距离下一个等级还需要45成长值",
                "每日签到", "15", "发表心得", "240")));

        growth.findViewById(R.id.activity_growth_explain).performClick();
        // The click only records the intent; the rules page is built from it by hand on the next
        // lines.
        Intent explain = Shadows.shadowOf(growth).getNextStartedActivity();
        assertEquals(GrowthValueDescriptionActivity.class.getName(), explain.getComponent().getClassName());
        GrowthValueDescriptionActivity rules = Robolectric.buildActivity(GrowthValueDescriptionActivity.class, explain).setup().get();
        Screens.awaitText(rules, "心得被点赞");
        List<String> rows = Screens.texts(rules.findViewById(R.id.activity_growth_list));
        // Unlike the statistics check, this comparison is exact: every row gives a name followed
        // by two numbers, in the order shown.
        assertEquals(Arrays.asList("每日签到", "5", "5", "发表心得", "20", "60", "心得被点赞", "1", "20"), rows);
    }
}
