/*
 * Runs the SDK end to end as a game would, inside one Robolectric test. A loopback HTTP server
 * answers paths ending in ".png" with a 96 by 96 PNG and every other path with an HTML page that
 * echoes the request URI. The banner, interstitial, more-games and native ad jobs run in turn,
 * each printing what it produced. Activities are built from the intents recorded by the shadow,
 * and the server is stopped in finally even when a step throws.
 */
package com.fenronor.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenronor.sdk.Banner;
import com.fenronor.sdk.Interstitial;
import com.fenronor.sdk.MoreGames;
import com.fenronor.sdk.NativeAds;
import com.fenronor.sdk.gameadzonesdk;
import com.fenronor.shadows.ShadowNativeAds;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.formats.j;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * The start: plays a game's part, on Robolectric (Android's stand-in here). It serves its own pages
 * and icon on loopback, sets the flags, makes the calls a game makes, starts the activities as
 * Android would, and prints what each job gave back. Run: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the site address is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path's suffix decides the answer; query strings and methods are ignored.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png")
                    ? icon() : ("<html><body>" + exchange.getRequestURI() + "</body></html>").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent before the body is written, so the client knows where
            // the response ends.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // Set before any SDK call, because the SDK reads the game's Activity from this shared
            // field.
            gameadzonesdk.Get_Current_Activity = game;

            Banner.Active_Admob_Banner = "Yes";
            Banner.Admob_Banner_Adunit = "example-banner-unit";
            Banner.Active_Fenronor_Banner = "Yes";
            Banner.Fenronor_Banner_url = site + "/banner.html";
            Banner.Banner_Top_Call = true;
            // With f.fill set and Top chosen, the f view is the banner that gets attached, as
            // BannerTest checks.
            f.fill = true;
            Banner.Load_Banner();
            idle();
            ViewGroup content = game.findViewById(android.R.id.content);
            // Takes the first child of the content's first child, the shape the banner's wrapper
            // has when it is the only one.
            View banner = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            System.out.println("Banner: " + banner.getClass().getName() + " " + Banner.Banner_Width() + "x"
                    + Banner.Banner_Height() + " at y=" + top(banner) + ", the game's screen spans y=" + top(content)
                    + " to " + (top(content) + content.getHeight()));

            Interstitial.Fenronor_Interstitial_Active = "Yes";
            // The other path is turned off, so Show_Interstitial opens the Interstitial activity
            // holding the web page.
            Interstitial.Admob_Interstitial_Active = "No";
            Interstitial.Fenronor_Interstitial_Url = site + "/interstitial.html";
            Interstitial.Load_Interstitial();
            idle();
            Interstitial.Show_Interstitial();
            // open pops the most recently recorded intent, so it has to follow directly after the
            // call that started the activity.
            Activity shown = open(game, Interstitial.class);
            System.out.println("Interstitial: Show_Interstitial() opened " + shown.getClass().getSimpleName()
                    + " holding " + page(gameadzonesdk.Fenronor_Interstitial_Webview));

            MoreGames.Fenronor_MoreGame_Url = site + "/moregames.html";
            MoreGames.Load_MoreGames();
            idle();
            // The game starts MoreGames itself; Load_MoreGames only preloads the page.
            game.startActivity(new Intent(game, MoreGames.class));
            Activity more = open(game, MoreGames.class);
            System.out.println("More games: loaded " + MoreGames.Fenronor_MoreGame_Webview_Load + ", "
                    + more.getClass().getSimpleName() + " holding " + page(gameadzonesdk.Fenronor_MoreGame_Webview));

            NativeAds.Admob_native_Active = "Yes";
            NativeAds.Admob_native_ID = "example-native-unit";
            // The icon's URI points at the server's ".png" path, which answers with the 96 by 96
            // image.
            c_2.fill = new j("Space Race", "Race the stars", new j.Image(new ColorDrawable(0xFF2E7D32),
                    Uri.parse(site + "/icon.png")), "Install", 4.5, "Google Play", "Free");
            NativeAds.Load_Native_ads();
            // Polls for the first C++ notice for up to 500 rounds of 10 ms, idling each round so
            // that the UI-thread work can run.
            for (int t = 0; ShadowNativeAds.cppNativeAdLoadedCalls == 0 && t < 500; t++) {
                idle();
                Thread.sleep(10);
            }
            BufferedImage saved = ImageIO.read(new File(game.getFilesDir(), "nativead_icon.png"));
            System.out.println("Native ad: \"" + NativeAds.nativeAd.a() + "\", icon saved " + saved.getWidth() + "x"
                    + saved.getHeight() + ", C++ side told " + ShadowNativeAds.cppNativeAdLoadedCalls + " time(s)");
            game.startActivity(new Intent(game, NativeAds.class));
            Activity nativeScreen = open(game, NativeAds.class);
            System.out.println("Native ad: " + nativeScreen.getClass().getSimpleName() + " window "
                    + nativeScreen.getWindow().getAttributes().width + " px wide, holding the ad view: "
                    + (NativeAds.nativeView.getParent() != null));
            // Stops the refresh cycle, so no further loads are scheduled after the run.
            NativeAds.destroyHandler();
        } finally {
            server.stop(0);
        }
    }

    /** Creates the activity that the game or the SDK last asked for, as Android would. */
    private static Activity open(Activity game, Class<? extends Activity> type) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String page(WebView view) {
        // Reports the last URL given to the WebView and whether it currently has a parent.
        return "WebView " + shadowOf(view).getLastLoadedUrl() + " (attached: " + (view.getParent() != null) + ")";
    }

    private static int top(View view) {
        int[] at = new int[2];
        // Index 1 of the location array is the y coordinate in the window.
        view.getLocationInWindow(at);
        return at[1];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] icon() throws java.io.IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new RGB BufferedImage starts with all pixels at zero, so the served PNG is a plain
        // black square.
        ImageIO.write(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }
}
