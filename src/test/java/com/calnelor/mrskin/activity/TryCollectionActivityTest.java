/*
 * Checks the list of collected trials. collect posts the change-collect request directly through
 * the app's Retrofit helpers and waits for the success reply. The first test checks newest-first
 * order and the apply labels, then shows that a confirmed long press removes a card from both the
 * list and trial_collections. The second opens a card's detail web page, changes the server's data
 * as an apply there would, returns, and checks that the card shows the new state. TrialScreens
 * supplies login, waiting and lookup of texts by view id.
 */
package com.calnelor.mrskin.activity;

import static com.calnelor.mrskin.TrialScreens.await;
import static com.calnelor.mrskin.TrialScreens.logIn;
import static com.calnelor.mrskin.TrialScreens.texts;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TryCollectionActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void collectedTrialsAreListedNewestFirstAndALongPressTakesOneOut() throws Exception {
        logIn();
        // 收藏在试用详情页里做，它发的就是这个请求
        collect("3");
        // Trial 3 is collected first and trial 8 second; newest first puts trial 8's card on top.
        collect("8");

        final TryCollectionActivity activity = Robolectric.setupActivity(TryCollectionActivity.class);
        final View list = activity.findViewById(R.id.try_irecyclerview);
        await(() -> texts(list, R.id.discount_title).size() == 2);
        assertEquals(Arrays.asList("修丽可色修精华", "科颜氏高保湿面霜"), texts(list, R.id.discount_title));
        // The first card's trial already has an apply from the user and the second does not.
        assertEquals(Arrays.asList("已经申请", "立即申请"), texts(list, R.id.btn_apply));

        // findViewById returns the first title in the tree, so its parent is the top card, trial
        // 8's.
        View first = (View) activity.findViewById(R.id.discount_title).getParent();
        first.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> texts(list, R.id.discount_title).size() == 1);
        assertEquals(Arrays.asList("科颜氏高保湿面霜"), texts(list, R.id.discount_title));
        // Only trial 3's collection is left on the server.
        assertEquals(1, server.server.data().getAsJsonArray("trial_collections").size());
        assertEquals("3", server.server.data().getAsJsonArray("trial_collections").get(0).getAsJsonObject().get("try_id").getAsString());
    }

    @Test
    public void aCardShowsItsNewStateAfterItsDetailPage() throws Exception {
        logIn();
        collect("3");
        final TryCollectionActivity activity = Robolectric.setupActivity(TryCollectionActivity.class);
        final View list = activity.findViewById(R.id.try_irecyclerview);
        await(() -> texts(list, R.id.btn_apply).size() == 1);
        assertEquals(Arrays.asList("立即申请"), texts(list, R.id.btn_apply));

        ((View) activity.findViewById(R.id.discount_title).getParent()).performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(YKWebViewActivity.class.getName(), detail.getComponent().getClassName());
        YKWebViewActivity page = Robolectric.buildActivity(YKWebViewActivity.class, detail).setup().get();
        // 在详情页里申请了
        JsonArray applies = server.server.data().getAsJsonArray("discount_applies");
        // The new apply is a copy of an existing record, given id 30 and pointed at trial 3.
        JsonObject apply = applies.get(0).getAsJsonObject().deepCopy();
        apply.addProperty("id", "30");
        apply.addProperty("try_id", "3");
        applies.add(apply);
        // The fourth trials record gets try_applys 13, which the card is expected to show as its
        // count.
        server.server.data().getAsJsonArray("trials").get(3).getAsJsonObject().addProperty("try_applys", "13");
        page.onBackPressed();
        // The web page's result, set by going back, is handed to the list screen; the card refresh
        // follows from it.
        Shadows.shadowOf(activity).receiveResult(detail, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());

        await(() -> texts(list, R.id.btn_apply).equals(Arrays.asList("已经申请")));
        assertEquals(Arrays.asList("13人已申请"), texts(list, R.id.discount_applys));
    }

    /**
     * Posts status 1 for this trial with user 1's token and try_type 2; the reply arrives later,
     * so it is gathered in a list, awaited and expected to be the success message.
     */
    private static void collect(String tryId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("authtoken", "token-1");
        params.put("status", "1");
        params.put("try_id", tryId);
        params.put("try_type", "2");
        final List<String> replies = new ArrayList<>();
        new RetroFitUtil<String>(null, RetroFactory.getIstance().getStringService()
                .changeCollectStatus(RetroFactory.getIstance().getrequestBody(params)))
                .request(new ResponseListener<String>() {
                    @Override
                    public void onSuccess(String message) {
                        replies.add(message);
                    }

                    @Override
                    public void onFail() {
                    }
                });
        ServerRule.await(() -> !replies.isEmpty());
        assertEquals("收藏成功", replies.get(0));
    }
}
