/*
 * Tests that the more-games page loads once, is shown by the MoreGames activity, follows
 * redirects, and that the activity closes on its exit URL or when it has no WebView.
 */
package com.fenronor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

    @Before
    public void setUp() throws Exception {
        Game.start();
    }

    @Test
    public void pageLoadsOnceAndTheMoreGamesScreenHoldsIt() throws Exception {
        String url = Game.page("moregames");
        MoreGames.Fenronor_MoreGame_Url = url;
        MoreGames.Load_MoreGames();
        WebView page = gameadzonesdk.Fenronor_MoreGame_Webview;
        MoreGames.Fenronor_MoreGame_Url = Game.page("other");
        // A second load with another URL changes nothing: the same WebView is kept, and it keeps
        // the first URL.
        MoreGames.Load_MoreGames();
        Game.idle();

        assertSame(page, gameadzonesdk.Fenronor_MoreGame_Webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(MoreGames.Fenronor_MoreGame_Webview_Load);

        // Built without an intent, the activity still picks up the shared preloaded WebView.
        MoreGames screen = Robolectric.buildActivity(MoreGames.class).setup().get();
        assertSame(screen.findViewById(android.R.id.content), page.getParent().getParent());
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "https://store.example/game"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        // An outside link opens through an intent and leaves the screen open; only the exit URL
        // finishes it.
        assertFalse(screen.isFinishing());
        client.shouldOverrideUrlLoading(page, "https://adportal.example/apis/exitmoreapps");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redirectWhilePreloadingIsFollowedInTheWebView() throws Exception {
        String target = Game.page("moregames");
        Game.redirecting(target, url -> {
            MoreGames.Fenronor_MoreGame_Url = url;
            MoreGames.Load_MoreGames();
        });

        // The last URL is the redirect's target, so the preload followed it inside the WebView.
        assertEquals(target, shadowOf(gameadzonesdk.Fenronor_MoreGame_Webview).getLastLoadedUrl());
        assertTrue(MoreGames.Fenronor_MoreGame_Webview_Load);
    }

    @Test
    public void activityWithoutAWebViewFinishesAtOnce() {
        // The WebView was cleared by Game.start, so the activity finishes straight away.
        assertTrue(Robolectric.buildActivity(MoreGames.class).setup().get().isFinishing());
    }
}
