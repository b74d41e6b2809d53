/*
 * Tests for Interstitial's two paths and its activity. Before each test, setUp turns on the web
 * interstitial with a temporary page, while Game.start leaves the other path off. Showing only
 * records an intent, so the tests build the Interstitial activity from that intent as Android
 * would. They then drive its WebViewClient: outside links, the exit URL that closes and reloads,
 * and redirects served by Game.redirecting.
 */
package com.fenronor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = Game.start();
        Interstitial.Fenronor_Interstitial_Active = "Yes";
        // Game.page writes a small HTML file and returns its file URL, so loading needs no
        // network.
        Interstitial.Fenronor_Interstitial_Url = Game.page("interstitial");
    }

    @Test
    public void loadedWebInterstitialOpensItsActivityAndTheExitUrlClosesIt() {
        // AdMob keeps its default off value.
        Interstitial.Load_Interstitial();
        Game.idle();

        Interstitial.Show_Interstitial();
        // getNextStartedActivity pops the intent that Show_Interstitial started; a null result
        // means nothing was started.
        Intent show = shadowOf(game).getNextStartedActivity();
        assertEquals(Interstitial.class.getName(), show.getComponent().getClassName());
        // Building the activity from that intent runs its setup, which places the shared WebView
        // on its screen.
        Interstitial screen = Robolectric.buildActivity(Interstitial.class, show).setup().get();
        WebView page = gameadzonesdk.Fenronor_Interstitial_Webview;
        assertSame(screen.findViewById(android.R.id.content), page.getParent().getParent());

        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "https://store.example/game"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // Cleared on purpose, so the later assertTrue proves the exit URL set off a fresh load.
        Interstitial.Fenronor_Interstitial_Load = false;
        client.shouldOverrideUrlLoading(page, "http://adportal.example/apis/exitcampaigns");
        assertTrue(screen.isFinishing());
        // The reload's page callbacks only run when the looper is drained, which is what sets the
        // flag back to true.
        Game.idle();
        assertTrue(Interstitial.Fenronor_Interstitial_Load);
        assertEquals(Interstitial.Fenronor_Interstitial_Url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void filledAdmobInterstitialIsShownAndItsCloseRequestsTheNext() {
        Interstitial.Admob_Interstitial_Active = "Yes";
        // With i.fill set, the test tracks a() on Admob_Interstitial: true after the load, false
        // right after the show, then true once the looper answers the next request.
        i.fill = true;
        Interstitial.Load_Interstitial();
        Game.idle();
        assertTrue(Interstitial.Admob_Interstitial.a());

        Interstitial.Show_Interstitial();
        assertFalse(Interstitial.Admob_Interstitial.a());
        // The filled path shows without starting any activity.
        assertNull(shadowOf(game).getNextStartedActivity());
        Game.idle();
        assertTrue(Interstitial.Admob_Interstitial.a());
    }

    @Test
    public void failedAdmobInterstitialLoadsTheWebPage() {
        Interstitial.Admob_Interstitial_Active = "Yes";
        Interstitial.Load_Interstitial();
        // Nothing is loaded in the WebView until the failed answer arrives on the looper, so the
        // web page serves as a fallback rather than a preload.
        assertNull(shadowOf(gameadzonesdk.Fenronor_Interstitial_Webview).getLastLoadedUrl());
        Game.idle();

        assertEquals(Interstitial.Fenronor_Interstitial_Url, shadowOf(gameadzonesdk.Fenronor_Interstitial_Webview).getLastLoadedUrl());
        // A second drain lets the page's finish callback run, which Show_Interstitial needs before
        // it will open the screen.
        Game.idle();
        Interstitial.Show_Interstitial();
        assertEquals(Interstitial.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageErrorKeepsTheWebInterstitialFromShowing() {
        Interstitial.Admob_Interstitial_Active = "No";
        Interstitial.Fenronor_Interstitial_Url = "file:///no/such/interstitial.html";
        Interstitial.Load_Interstitial();
        Game.idle();

        Interstitial.Show_Interstitial();
        // After a page error, Show_Interstitial starts no activity at all.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void redirectsBeforeTheFirstShowAndAfterTheExitAreFollowedInTheWebView() throws Exception {
        String target = Interstitial.Fenronor_Interstitial_Url;
        // Game.redirecting hands the load a loopback URL that answers with a redirect to the file
        // page, then idles before the server stops.
        Game.redirecting(target, url -> {
            Interstitial.Fenronor_Interstitial_Url = url;
            Interstitial.Load_Interstitial();
        });
        WebView page = gameadzonesdk.Fenronor_Interstitial_Webview;
        // The WebView's last URL is the redirect's target, so the redirect was followed inside the
        // view and not passed out as an intent.
        assertEquals(target, shadowOf(page).getLastLoadedUrl());
        assertTrue(Interstitial.Fenronor_Interstitial_Load);

        Interstitial.Show_Interstitial();
        Interstitial screen = Robolectric.buildActivity(Interstitial.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Game.redirecting(target, url -> {
            Interstitial.Fenronor_Interstitial_Url = url;
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://adportal.example/apis/exitcampaigns");
        });
        assertTrue(screen.isFinishing());
        // Following the redirect during the exit reload starts no outside activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(target, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void activityWithoutAWebViewFinishesAtOnce() {
        // Game.start has cleared the shared WebView, so the activity has nothing to show and
        // finishes at once.
        assertTrue(Robolectric.buildActivity(Interstitial.class).setup().get().isFinishing());
    }
}
