package com.quabevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xxx.view.AdBannerView;
import com.xxx.videoad.RemoteImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuabevikBannerAdTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Callbacks in the order they came; the tests compare these strings, so a listener change must
     * keep their text.
     */
    private final List<String> events = new ArrayList<>();

    private ActivityController<Activity> controller;

    /** A banner for the slot, reporting its callbacks to events, shown in a visible activity. */
    private QuabevikBannerAd banner(String cid) {
        controller = Robolectric.buildActivity(Activity.class).setup();
        QuabevikBannerAd banner = new QuabevikBannerAd(controller.get(), cid, 600, 400, 0, false);
        banner.setAdListener(new AdListener() {
            public void onSwitchAd(QuabevikBannerAd ad) {
                events.add("switch");
            }

            public void onReceiveFailed(QuabevikBannerAd ad, int errorCode) {
                events.add("failed " + errorCode);
            }

            public void onReceiveAd(QuabevikBannerAd ad) {
                events.add("receive");
            }

            public void onReadyAd(QuabevikBannerAd ad) {
                events.add("ready");
            }

            public boolean onClickAd(String url) {
                events.add("click " + url);
                return true;
            }

            public void onAdsImpressed() {
                events.add("impressed");
            }
        });
        controller.get().setContentView(banner);
        // the window manager tells the window it is visible, as a phone does (Robolectric leaves it GONE)
        ReflectionHelpers.callInstanceMethod(banner.getRootView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs 20 ms of main-looper work so the banner starts loading before the test waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return banner;
    }

    /**
     * The current view must be an AdBannerView, or the cast throws.
     */
    private int shownId(QuabevikBannerAd banner) {
        return ((AdBannerView) banner.viewFlipper.getCurrentView()).getSolution().getId();
    }

    @Test
    public void slotWithAdsShowsThemInTurnAndPassesClicksAndImpressions() {
        // each ad shows for 3 s; the rotator's first turn finds no default solution, so the other
        // ad comes after 6 s
        for (JsonElement ad : server.server.data().getAsJsonArray("ads")) {
            // This is set on the server data before the banner is built, so the first fetch
            // already sees it.
            ad.getAsJsonObject().addProperty("show_seconds", 3);
        }
        final QuabevikBannerAd banner = banner("670");
        // Robolectric's ViewFlipper shows the second of the two views added first, a phone the first
        ServerRule.await(() -> banner.viewFlipper.getCurrentView() != null
                && ((RemoteImageView) ((AdBannerView) banner.viewFlipper.getCurrentView()).getChildAt(0)).getDrawable() != null);
        assertEquals("receive", events.get(0));
        assertTrue(events.contains("ready"));
        final AdBannerView shown = (AdBannerView) banner.viewFlipper.getCurrentView();
        int id = shown.getSolution().getId();

        shown.performClick();
        // The listener gets the ad's page address, built from its solution id.
        assertEquals("click http://127.0.0.1:18089/ad/" + id + ".html", events.get(events.size() - 1));

        // the host reports the banner in view: the impression log reaches the ad server
        banner.impression();
        assertTrue(events.contains("impressed"));
        final JsonObject data = server.server.data();
        // This matches the log's JSON text, so cid must come before solution_id; the trailing
        // comma keeps id 1 from matching 12.
        final String entry = "{\"cid\":\"670\",\"solution_id\":" + id + ",";
        ServerRule.await(() -> data.has("ad_logs") && data.get("ad_logs").toString().contains(entry));

        // after its show time the other unit of the slot is shown
        ServerRule.await(() -> shownId(banner) == 3 - id);
        controller.destroy();
    }

    @Test
    public void slotWithoutAdsReportsFailure() {
        QuabevikBannerAd banner = banner("999");
        ServerRule.await(() -> !events.isEmpty());
        // Only the failure, code 1, is reported: no receive or ready, and no view is added.
        assertEquals("[failed 1]", events.toString());
        assertEquals(0, banner.viewFlipper.getChildCount());
    }
}
