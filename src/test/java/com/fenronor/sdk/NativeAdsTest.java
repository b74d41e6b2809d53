/*
 * Tests for NativeAds loading, rendering, icon saving, refresh and its screen. c_2.fill decides
 * what each request is served. c_2.a reads it when the request is made and answers later on the
 * main looper, so a test sets it before the load that should receive it. ShadowNativeAds counts
 * notices to the C++ side. These come only after the icon is saved on a background thread, so
 * awaitCppCalls polls for them.
 */
package com.fenronor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenronor.shadows.ShadowNativeAds;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.formats.j;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    private Activity game;
    private j.Image icon;

    @Before
    public void setUp() throws Exception {
        game = Game.start();
        File png = File.createTempFile("icon", ".png");
        png.deleteOnExit();
        // Writes a real 64 by 48 PNG, so the icon's URI points at a readable file, whose size
        // differs from the saved icon's size.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        icon = new j.Image(new ColorDrawable(0xFF00AA00), Uri.fromFile(png));
        NativeAds.Admob_native_Active = "Yes";
        NativeAds.Admob_native_ID = "native-unit";
    }

    @Test
    public void servedAdFillsTheViewSavesItsIconAndShowsInTheNativeAdsScreen() throws Exception {
        j first = new j("Space Race", "Race the stars", icon, "Install", 4.5, "Google Play", "Free");
        c_2.fill = first;

        NativeAds.Load_Native_ads();
        awaitCppCalls(1);

        // The other assertions map the constructor's arguments onto views in order: headline,
        // body, call to action, price and store as text, and the number as the star rating.
        assertTrue(NativeAds.isIconAvailable());
        assertSame(first, NativeAds.nativeAd);
        assertEquals("Space Race", text(R.id.ad_headline));
        assertEquals("Race the stars", text(R.id.ad_body));
        assertEquals("Install", text(R.id.ad_call_to_action));
        assertEquals("Free", text(R.id.ad_price));
        assertEquals("Google Play", text(R.id.ad_store));
        assertEquals(4.5f, ((RatingBar) NativeAds.nativeView.findViewById(R.id.ad_stars)).getRating(), 0f);
        // The icon view shows the very drawable object that icon.a() returns.
        assertSame(icon.a(), ((ImageView) NativeAds.nativeView.findViewById(R.id.ad_app_icon)).getDrawable());
        BufferedImage saved = ImageIO.read(new File(game.getFilesDir(), "nativead_icon.png"));
        assertEquals(200, saved.getWidth());
        // The saved file in the game's files directory is 200 by 200, whatever the source size;
        // here the source is 64 by 48.
        assertEquals(200, saved.getHeight());

        ActivityController<NativeAds> screen = Robolectric.buildActivity(NativeAds.class).setup();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // The window is one twelfth narrower than the display, using integer division: at 320 px
        // it is 320 - 26 = 294.
        assertEquals(width - width / 12, screen.get().getWindow().getAttributes().width);
        assertSame(screen.get().findViewById(android.R.id.content), NativeAds.nativeView.getParent().getParent());

        j next = new j("Moon Miner", null, icon, null, null, null, null);
        // Set before the close, because the reload that follows the close reads c_2.fill when it
        // makes its request.
        c_2.fill = next;
        NativeAds.nativeView.findViewById(R.id.close).performClick();
        assertTrue(screen.get().isFinishing());
        // The screen is destroyed before idling, so the next load runs and the old ad is replaced.
        screen.destroy();
        Game.idle();
        awaitCppCalls(2);
        assertSame(next, NativeAds.nativeAd);
        // The replaced ad is destroyed.
        assertTrue(first.isDestroyed());
    }

    @Test
    public void missingAssetsAreHiddenAsTheCodeSays() throws Exception {
        c_2.fill = new j("Bare", null, icon, null, null, null, null);

        NativeAds.Load_Native_ads();
        awaitCppCalls(1);

        View ad = NativeAds.nativeView;
        // An absent body or call to action becomes INVISIBLE and keeps its space, while an absent
        // price, store or rating becomes GONE.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_call_to_action).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_price).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_store).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_stars).getVisibility());
    }

    @Test
    public void adWithoutIconIsDropped() {
        c_2.fill = new j("No icon", "Body", null, "Install", 4.0, "Store", "Free");

        NativeAds.Load_Native_ads();
        // A plain idle is enough here, because an ad without an icon is dropped before any save or
        // C++ notice.
        Game.idle();

        assertNull(NativeAds.nativeAd);
        assertNull(NativeAds.nativeView);
        assertFalse(NativeAds.isIconAvailable());
    }

    @Test
    public void refreshLoadsAgainAfterTheIntervalUntilDestroyHandler() throws Exception {
        // A 1000 ms interval lets idleFor advance the looper's clock past one refresh without real
        // waiting.
        NativeAds.refershInterval = 1000;
        c_2.fill = new j("First", null, icon, null, null, null, null);
        NativeAds.Load_Native_ads();
        awaitCppCalls(1);

        j second = new j("Second", null, icon, null, null, null, null);
        c_2.fill = second;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        awaitCppCalls(2);
        assertSame(second, NativeAds.nativeAd);

        // After destroyHandler, 3000 ms of looper time, three intervals, bring no new load.
        NativeAds.destroyHandler();
        c_2.fill = new j("Third", null, icon, null, null, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertSame(second, NativeAds.nativeAd);
    }

    /** The icon is saved on a background thread; the C++ side is told on the UI thread after. */
    private static void awaitCppCalls(int calls) throws InterruptedException {
        Game.idle();
        // Up to 500 rounds of 10 ms, about five seconds, each round idling so that the UI-thread
        // notice posted after the save can run.
        for (int t = 0; ShadowNativeAds.cppNativeAdLoadedCalls < calls && t < 500; t++) {
            Thread.sleep(10);
            Game.idle();
        }
        // An exact count also catches an extra, unexpected notice.
        assertEquals(calls, ShadowNativeAds.cppNativeAdLoadedCalls);
    }

    private static String text(int id) {
        return ((TextView) NativeAds.nativeView.findViewById(id)).getText().toString();
    }
}
