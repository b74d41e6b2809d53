/*
 * Robolectric tests of Banner placement, fallback, hiding and page errors. Every test starts from
 * Game.start, which resets Banner's static fields and builds a fresh Activity, because those
 * statics otherwise carry over from one test to the next. Each test then sets flags and a URL and
 * calls Load_Banner. Game.idle drains the main looper so that work posted by the load, its answer
 * and the page callbacks run before the checks. Views are found two levels under the content view,
 * and positions are compared in window coordinates.
 */
package com.fenronor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.f;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no test depends on another's Banner flags, f.fill or the
        // previous WebView.
        game = Game.start();
    }

    @Test
    public void webBannerIsAttachedAtTheBottomAndLoadsItsUrl() throws Exception {
        String url = Game.page("banner");
        // AdMob keeps its default off value.
        Banner.Active_Fenronor_Banner = "Yes";
        Banner.Fenronor_Banner_url = url;
        Banner.Banner_Bottom_Call = true;

        Banner.Load_Banner();
        // Without draining the main looper, the attach and the page load may not have happened
        // yet, and the checks would see an empty screen.
        Game.idle();

        WebView banner = gameadzonesdk.Fenronor_Banner_Webview;
        View content = game.findViewById(android.R.id.content);
        // The WebView sits in a wrapper layout that sits in the content view; attachedOrNull
        // relies on this same two-level shape.
        assertSame(content, banner.getParent().getParent());
        assertEquals(url, shadowOf(banner).getLastLoadedUrl());
        // Equal bottoms in window coordinates mean the banner sits flush with the lower edge of
        // the game's screen.
        assertEquals(bottom(content), bottom(banner));

        WebViewClient client = shadowOf(banner).getWebViewClient();
        // Returning true means the WebView does not navigate itself; the link is instead handed
        // out as an ACTION_VIEW intent, which the shadow records for the next lines.
        assertTrue(client.shouldOverrideUrlLoading(banner, "https://store.example/game"));
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://store.example/game", opened.getDataString());
    }

    @Test
    public void filledAdmobBannerIsAttachedAtTheTopWithItsSize() throws Exception {
        admobAndWebBanners();
        f.fill = true;
        Banner.Banner_Top_Call = true;

        Banner.Load_Banner();
        Game.idle();

        f admob = attached(f.class);
        View content = game.findViewById(android.R.id.content);
        assertEquals(top(content), top(admob));
        // With the f view filled, the web banner is created but left detached, so only one banner
        // shows.
        assertNull(gameadzonesdk.Fenronor_Banner_Webview.getParent());
        assertEquals(String.valueOf(content.getWidth()), Banner.Banner_Width());
        // The height is 50 density-independent pixels in pixels, rounded: at density 1.0 this is
        // "50", at density 2.0 it is "100".
        assertEquals(String.valueOf(Math.round(50 * game.getResources().getDisplayMetrics().density)), Banner.Banner_Height());
    }

    @Test
    public void failedAdmobBannerGivesWayToTheWebBanner() throws Exception {
        admobAndWebBanners();
        // f.fill stays false from Game.start, so the f request fails and the web banner must take
        // its place.
        Banner.Banner_Bottom_Call = true;

        Banner.Load_Banner();
        Game.idle();

        WebView banner = attached(WebView.class);
        assertSame(gameadzonesdk.Fenronor_Banner_Webview, banner);
        assertEquals(Banner.Fenronor_Banner_url, shadowOf(banner).getLastLoadedUrl());
        // The failed f view is not left behind in any wrapper next to the web banner.
        assertNull(attachedOrNull(f.class));
        assertEquals(String.valueOf(game.findViewById(android.R.id.content).getWidth()), Banner.Banner_Width());
    }

    @Test
    public void hiddenBannerIsShownAgainAsTheSameView() throws Exception {
        admobAndWebBanners();
        f.fill = true;
        Banner.Banner_Bottom_Call = true;
        Banner.Load_Banner();
        Game.idle();
        // Kept so that identity can be compared after the hide and show cycle.
        f admob = attached(f.class);

        Banner.Banner_Hiden();
        Game.idle();
        // Hiding takes the view out of its parent rather than only changing its visibility.
        assertNull(admob.getParent());

        Banner.Banner_Show();
        Game.idle();
        // assertSame proves the same instance is put back, not a freshly requested one.
        assertSame(admob, attached(f.class));
    }

    @Test
    public void withoutAPositionNothingIsAttached() throws Exception {
        Banner.Active_Fenronor_Banner = "Yes";
        Banner.Active_Admob_Banner = "No";
        Banner.Fenronor_Banner_url = Game.page("banner");

        Banner.Load_Banner();
        Game.idle();

        // Neither Top nor Bottom is set, yet the WebView is still created, since getParent is
        // called on it; it is only left unattached.
        assertNull(gameadzonesdk.Fenronor_Banner_Webview.getParent());
    }

    @Test
    public void resultArrivingWhileHiddenIsDropped() throws Exception {
        admobAndWebBanners();
        f.fill = true;
        Banner.Banner_Top_Call = true;
        // Setting the hide flag before the load stands for a hide already in effect when the f
        // answer arrives on the looper.
        Banner.Banner_Hiden_Method_Call = true;

        Banner.Load_Banner();
        Game.idle();

        assertNull(attachedOrNull(f.class));
        assertNull(gameadzonesdk.Fenronor_Banner_Webview.getParent());
    }

    @Test
    public void pageErrorDetachesTheWebBanner() {
        Banner.Active_Fenronor_Banner = "Yes";
        Banner.Active_Admob_Banner = "No";
        // A file URL that does not exist makes the WebView report a load error, which must take it
        // off the screen.
        Banner.Fenronor_Banner_url = "file:///no/such/banner.html";
        Banner.Banner_Bottom_Call = true;

        Banner.Load_Banner();
        Game.idle();

        assertNull(gameadzonesdk.Fenronor_Banner_Webview.getParent());
    }

    /**
     * Turns both banner kinds on with a real page, so each test picks the winner through f.fill
     * alone.
     */
    private static void admobAndWebBanners() throws Exception {
        Banner.Active_Admob_Banner = "Yes";
        Banner.Admob_Banner_Adunit = "banner-unit";
        Banner.Active_Fenronor_Banner = "Yes";
        Banner.Fenronor_Banner_url = Game.page("banner");
    }

    /** The view of that type in a banner wrapper on the game's screen. */
    private <T extends View> T attached(Class<T> type) {
        T view = attachedOrNull(type);
        assertNotNull(view);
        return view;
    }

    /**
     * Searches only direct ViewGroup children of the content view and their direct children,
     * returning the first match; views nested deeper are not found, and null means none.
     */
    private <T extends View> T attachedOrNull(Class<T> type) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int w = 0; w < content.getChildCount(); w++) {
            if (content.getChildAt(w) instanceof ViewGroup) {
                ViewGroup wrapper = (ViewGroup) content.getChildAt(w);
                for (int v = 0; v < wrapper.getChildCount(); v++)
                    if (type.isInstance(wrapper.getChildAt(v)))
                        return type.cast(wrapper.getChildAt(v));
            }
        }
        return null;
    }

    private static int top(View view) {
        int[] at = new int[2];
        // getLocationInWindow fills the array as x then y, so index 1 is the top edge.
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(View view) {
        // For example, a view with its top at 1000 and a height of 50 has its bottom at 1050.
        return top(view) + view.getHeight();
    }
}
