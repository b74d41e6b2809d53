package com.fenronor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = Game.start();
    }

    @Test
    public void webBannerIsAttachedAtTheBottomAndLoadsItsUrl() throws Exception {
        String url = Game.page("banner");
        Banner.Active_Fenronor_Banner = "Yes";
        Banner.Active_Admob_Banner = "No";
        Banner.Fenronor_Banner_url = url;
        Banner.Banner_Bottom_Call = true;

        Banner.Load_Banner();
        Game.idle();

        WebView banner = gameadzonesdk.Fenronor_Banner_Webview;
        View content = game.findViewById(android.R.id.content);
        assertSame(content, banner.getParent().getParent());
        assertEquals(url, shadowOf(banner).getLastLoadedUrl());
        assertEquals(bottom(content), bottom(banner));
    }

    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }
}
