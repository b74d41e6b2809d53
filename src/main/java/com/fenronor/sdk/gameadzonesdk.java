package com.fenronor.sdk;

import android.app.Activity;
import android.webkit.WebView;

/**
 * State shared by the SDK's parts. The game sets Get_Current_Activity to its current Activity
 * before any call; the WebViews are created by Banner, Interstitial and MoreGames.
 */
public class gameadzonesdk {

    public static Activity Get_Current_Activity;
    public static WebView Fenronor_Banner_Webview;
    public static WebView Fenronor_Interstitial_Webview;
    public static WebView Fenronor_MoreGame_Webview;
}
