/*
 * Shows one full-width banner pinned to the top or bottom of the current activity. The banner is
 * either the f view set up from Admob_Banner_Adunit or a WebView that loads Fenronor_Banner_url,
 * and each source is on only when its "Yes" flag is set. Load_Banner builds the active views on
 * the UI thread, then reaches Banner_Show either through listener callbacks or directly.
 * Banner_Show detaches the other source and wraps the chosen view in a new RelativeLayout added
 * over the activity content. Admob_banner_Show records which source Banner_Show, Banner_Width and
 * Banner_Height use, and Banner_Hiden only detaches views.
 */
package com.fenronor.sdk;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.f;

public class Banner {

    /**
     * The two Active_ flags turn a source on only when equal to the exact, case-sensitive "Yes";
     * the "NO" default, or a value such as "yes", leaves it off. The unit id and URL are passed on
     * as given.
     */
    public static String Active_Admob_Banner = "NO";
    public static String Active_Fenronor_Banner = "NO";
    public static String Admob_Banner_Adunit = "NO";
    public static String Fenronor_Banner_url = "NO";


    /**
     * Built once by Load_Banner and then kept; while it is non-null, later Load_Banner calls skip
     * setup and send no new request.
     */
    private static f Admob_Banner;
    /**
     * Picks the source that Banner_Show places. It becomes true after the listener's no-argument
     * a() callback, and false after its a(int) callback or when only the WebView source is active.
     */
    private static Boolean Admob_banner_Show = false;
    /**
     * Read when the banner is shown, not when it is loaded. Top wins when both flags are true, and
     * with neither set Banner_Show returns before adding any layout.
     */
    public static Boolean Banner_Top_Call = false;
    public static Boolean Banner_Bottom_Call = false;
    /**
     * While true, both listener callbacks leave Admob_banner_Show as it is and do not call
     * Banner_Show.
     */
    public static Boolean Banner_Hiden_Method_Call = false;

    /**
     * Each view is created inside a runOnUiThread runnable. When both sources are active, the f
     * setup is posted first and so runs before the WebView setup.
     */
    public static void Load_Banner() {
        Log.e("Load_Banner", "Load_Banner");
        if (Active_Admob_Banner.equals("Yes")) {
            gameadzonesdk.Get_Current_Activity.runOnUiThread(new Runnable() {
                public void run() {
                    // A second call keeps the existing view; the listener set on the first call
                    // stays in charge of showing it.
                    if (Admob_Banner == null) {
                        Admob_Banner = new f(gameadzonesdk.Get_Current_Activity);
                        Admob_Banner.setAdUnitId(Admob_Banner_Adunit);
                        Admob_Banner.setAdSize(e.g);
                        d adRequest = new d.a_2().b("B3EEABB8EE11C2BE770B684D95219ECB").a();
                        Admob_Banner.a(adRequest);
                        Admob_Banner.setAdListener(new b_2() {
                            // Marks the f view as the source to place and shows it.
                            public void a() {
                                super.a();
                                if (!Banner_Hiden_Method_Call) {
                                    Admob_banner_Show = true;
                                    Banner_Show();
                                }

                            }

                            // Clears the flag so Banner_Show takes its WebView branch, which
                            // places something only when Active_Fenronor_Banner is "Yes" and the
                            // WebView exists. Example with both active: a(int) fires, the flag
                            // becomes false, and Banner_Show detaches f and loads
                            // Fenronor_Banner_url.
                            public void a(int errorCode) {
                                if (!Banner_Hiden_Method_Call) {
                                    Admob_banner_Show = false;
                                    Banner_Show();
                                }
                                Log.e("Banner Not Load", "ADMOB Banner Not Load");
                            }
                        });
                    }
                }
            });
        }
        if (Active_Fenronor_Banner.equals("Yes")) {
            gameadzonesdk.Get_Current_Activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Like the f view, the WebView is held in gameadzonesdk and configured
                        // only the first time.
                        if (gameadzonesdk.Fenronor_Banner_Webview == null) {
                            gameadzonesdk.Fenronor_Banner_Webview = new WebView(gameadzonesdk.Get_Current_Activity);
                            gameadzonesdk.Fenronor_Banner_Webview.getSettings().setJavaScriptEnabled(true);
                            gameadzonesdk.Fenronor_Banner_Webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                            gameadzonesdk.Fenronor_Banner_Webview.setBackgroundColor(Color.TRANSPARENT);
                            gameadzonesdk.Fenronor_Banner_Webview.setScrollContainer(false);
                            gameadzonesdk.Fenronor_Banner_Webview.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                    super.onReceivedError(view, request, error);

                                    Log.e("onReceivedError", "onReceivedError :" + error);

                                    // Any reported error, including one for a subresource,
                                    // detaches the WebView so the banner disappears. Its empty
                                    // RelativeLayout stays in the content view.
                                    if (gameadzonesdk.Fenronor_Banner_Webview != null && gameadzonesdk.Fenronor_Banner_Webview.getParent() != null)
                                        ((ViewGroup) gameadzonesdk.Fenronor_Banner_Webview.getParent()).removeView(gameadzonesdk.Fenronor_Banner_Webview);

                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    try {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        gameadzonesdk.Get_Current_Activity.startActivity(i);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    return true;
                                }

                            });

                        }
                        // When f is also active, showing waits for the f listener, which picks the
                        // source. Otherwise the WebView is shown right away.
                        if(!Active_Admob_Banner.equals("Yes")) {
                            Admob_banner_Show = false;
                            Banner_Show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


        }


    }

    /**
     * Runs on the UI thread. Each call detaches the chosen view from its earlier wrapper and adds
     * a new RelativeLayout to the content view; earlier wrappers are left in place.
     */
    public static void Banner_Show() {
        Log.e("Banner_Show", "Banner_Show");
        gameadzonesdk.Get_Current_Activity.runOnUiThread(new Runnable() {
            public void run() {
                RelativeLayout layout;
                if (Admob_banner_Show) {
                    if (Active_Admob_Banner.equals("Yes")) {
                        // Removing the WebView first means only one banner is attached when the
                        // source switches.
                        if (gameadzonesdk.Fenronor_Banner_Webview != null && gameadzonesdk.Fenronor_Banner_Webview.getParent() != null)
                            ((ViewGroup) gameadzonesdk.Fenronor_Banner_Webview.getParent()).removeView(gameadzonesdk.Fenronor_Banner_Webview);

                        if (Admob_Banner == null) {
                            return;
                        } else {
                            // A view can have only one parent, so it leaves any earlier wrapper
                            // first. Otherwise addView would throw IllegalStateException.
                            if (Admob_Banner.getParent() != null)
                                ((ViewGroup) Admob_Banner.getParent()).removeView(Admob_Banner);

                            layout = new RelativeLayout(gameadzonesdk.Get_Current_Activity);

                            // One full-width, wrap-content params object is used twice: for the
                            // view inside the wrapper and for the wrapper inside the content view.
                            // Both end up pinned to the same edge.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            if (Banner_Top_Call) {
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            } else if (Banner_Bottom_Call) {
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            } else {
                                // Neither position flag is set. The view was already detached
                                // above, so the call ends with no banner shown.
                                return;
                            }
                            layout.setGravity(Gravity.CENTER_HORIZONTAL);
                            layout.addView(Admob_Banner, params);
                            gameadzonesdk.Get_Current_Activity.addContentView(layout, params);

                        }

                    } else {
                        return;
                    }
                } else {

                    if (Active_Fenronor_Banner.equals("Yes")) {
                        //Show Fenronor Banner
                        if (Admob_Banner != null && Admob_Banner.getParent() != null)
                            ((ViewGroup) Admob_Banner.getParent()).removeView(Admob_Banner);

                        if (gameadzonesdk.Fenronor_Banner_Webview == null) {
                            return;
                        } else {
                            if (gameadzonesdk.Fenronor_Banner_Webview.getParent() != null)
                                ((ViewGroup) gameadzonesdk.Fenronor_Banner_Webview.getParent()).removeView(gameadzonesdk.Fenronor_Banner_Webview);

                            layout = new RelativeLayout(gameadzonesdk.Get_Current_Activity);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            if (Banner_Top_Call) {
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            } else if (Banner_Bottom_Call) {
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            } else {
                                return;
                            }
                            layout.setGravity(Gravity.CENTER_HORIZONTAL);
                            layout.addView(gameadzonesdk.Fenronor_Banner_Webview, params);
                            gameadzonesdk.Get_Current_Activity.addContentView(layout, params);
                            // The URL loads on every show, after the WebView is attached, so each
                            // show reloads the page.
                            gameadzonesdk.Fenronor_Banner_Webview.loadUrl(Banner.Fenronor_Banner_url);
                        }
                    } else {
                        return;
                    }
                }


                // Every path that reaches this line has assigned layout; all other branches return
                // earlier.
                layout.invalidate();

            }
        });


    }

    /**
     * Detaches each active view on the UI thread and changes no flags. The views stay built, so
     * Banner_Show can attach them again without another Load_Banner call.
     */
    public static void Banner_Hiden() {
        Log.e("Banner_Hiden", "Banner_Hiden");

        if (Active_Admob_Banner.equals("Yes")) {
            gameadzonesdk.Get_Current_Activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (Admob_Banner != null && Admob_Banner.getParent() != null) {
                        ((ViewGroup) Admob_Banner.getParent()).removeView(Admob_Banner);
                    }
                }
            });
        }

        if (Active_Fenronor_Banner.equals("Yes")) {
            gameadzonesdk.Get_Current_Activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (gameadzonesdk.Fenronor_Banner_Webview != null && gameadzonesdk.Fenronor_Banner_Webview.getParent() != null) {
                        ((ViewGroup) gameadzonesdk.Fenronor_Banner_Webview.getParent()).removeView(gameadzonesdk.Fenronor_Banner_Webview);
                    }
                }
            });
        }
    }

    /**
     * Returns the pixel width of the source chosen by Admob_banner_Show as a decimal string. It is
     * "0" when that view is null or not yet laid out; for example, an attached banner 1080 pixels
     * wide gives "1080".
     */
    public static String Banner_Width() {
        int width = 0;
        if (Admob_banner_Show) {
            if (Admob_Banner != null)
                width = Admob_Banner.getWidth();
        } else {
            if (gameadzonesdk.Fenronor_Banner_Webview != null)
                width = gameadzonesdk.Fenronor_Banner_Webview.getWidth();
        }


        return String.valueOf(width);
    }

    /**
     * Works like Banner_Width but reads height, following the same Admob_banner_Show choice and
     * returning "0" for a null view.
     */
    public static String Banner_Height() {
        int height = 0;
        if (Admob_banner_Show) {
            if (Admob_Banner != null)
                height = Admob_Banner.getHeight();

        } else {
            if (gameadzonesdk.Fenronor_Banner_Webview != null)
                height = gameadzonesdk.Fenronor_Banner_Webview.getHeight();
        }

        return String.valueOf(height);
    }

}
