package com.fenronor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenronor.shadows.ShadowNativeAds;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.i;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * The game's part in the tests: the SDK's static state as a new game finds it, the game's screen,
 * and the pages it serves from files.
 */
final class Game {

    private Game() {
    }

    /** Resets the SDK's state, which lives on across tests, and starts the game's screen. */
    static Activity start() throws Exception {
        Banner.Active_Admob_Banner = "NO";
        Banner.Active_Fenronor_Banner = "NO";
        Banner.Admob_Banner_Adunit = "NO";
        Banner.Fenronor_Banner_url = "NO";
        Banner.Banner_Top_Call = false;
        Banner.Banner_Bottom_Call = false;
        Banner.Banner_Hiden_Method_Call = false;
        setPrivate(Banner.class, "Admob_Banner", null);
        setPrivate(Banner.class, "Admob_banner_Show", false);
        setPrivate(Interstitial.class, "InterstitialInstance", null);
        setPrivate(MoreGames.class, "moreGamesInstance", null);
        Interstitial.Admob_Interstitial_Active = "NO";
        Interstitial.Admob_Interstitial_ID = "NO";
        Interstitial.Fenronor_Interstitial_Active = "NO";
        Interstitial.Fenronor_Interstitial_Url = "NO";
        Interstitial.Admob_Interstitial = null;
        Interstitial.Fenronor_Interstitial_Load = false;
        MoreGames.Fenronor_MoreGame_Url = "NO";
        MoreGames.Fenronor_MoreGame_Webview_Load = false;
        NativeAds.destroyHandler();
        NativeAds.handler = null;
        NativeAds.nativeAd = null;
        NativeAds.nativeView = null;
        NativeAds.Native_icon = false;
        NativeAds.Admob_native_Active = "NO";
        NativeAds.Admob_native_ID = "NO";
        NativeAds.refershInterval = 10000;
        NativeAds.old_native_Ads_Available = false;
        gameadzonesdk.Fenronor_Banner_Webview = null;
        gameadzonesdk.Fenronor_Interstitial_Webview = null;
        gameadzonesdk.Fenronor_MoreGame_Webview = null;
        f.fill = false;
        i.fill = false;
        c_2.fill = null;
        ShadowNativeAds.cppNativeAdLoadedCalls = 0;
        gameadzonesdk.Get_Current_Activity = Robolectric.buildActivity(Activity.class).setup().get();
        return gameadzonesdk.Get_Current_Activity;
    }

    private static void setPrivate(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what is due on the UI thread: posted views, ad answers, page callbacks. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page the game serves, as a file URL. */
    static String page(String name) throws IOException {
        File file = File.createTempFile(name, ".html");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "<html><body>" + name + "</body></html>");
        return file.toURI().toString();
    }

    /** Runs the load with a loopback URL that redirects to the page, as ad servers do, then idles. */
    static void redirecting(String page, Consumer<String> load) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Location", page);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            load.accept("http://127.0.0.1:" + server.getAddress().getPort() + "/ad");
            idle();
        } finally {
            server.stop(0);
        }
    }
}
