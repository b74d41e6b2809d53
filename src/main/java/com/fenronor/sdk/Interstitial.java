/*
 * Shows a full-screen interstitial from one of two sources: the i object set up with
 * Admob_Interstitial_ID, or a preloaded WebView page at Fenronor_Interstitial_Url shown inside
 * this Activity. Load_Interstitial builds the i object once but replaces the shared WebView on
 * every call. The WebView client records in Fenronor_Interstitial_Load whether the page loaded.
 * Show_Interstitial tries the i object first and launches this Activity only once that page has
 * loaded; onCreate then moves the WebView into its own layout, and the exit URL closes it.
 */
package com.fenronor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.i;

public class Interstitial extends Activity {

    /**
     * A source is on only when its flag is exactly "Yes". The ID and URL are passed on as given.
     */
    public static String Admob_Interstitial_Active = "NO";
    public static String Admob_Interstitial_ID = "NO";
    public static String Fenronor_Interstitial_Active = "NO";
    public static String Fenronor_Interstitial_Url = "NO";

    /**
     * Created once on the UI thread and reused, so every later request goes through the same
     * object and the same listener.
     */
    public static i Admob_Interstitial;
    /**
     * Set to false by onReceivedError and, by onPageFinished, to whether the page loaded: the error
     * page that follows a failed load also finishes, and does not count. The activity is opened
     * only while this is true.
     */
    public static boolean Fenronor_Interstitial_Load = false;

    /**
     * Assigned in onCreate. The WebView client uses it to finish or launch. Before the first
     * onCreate it is null, and the exit URL's finish throws, which is caught and logged.
     */
    private static Interstitial InterstitialInstance;



    /**
     * The i setup is posted to the UI thread. The WebView branch runs directly on the calling
     * thread.
     */
    public static void Load_Interstitial() {

        if (Admob_Interstitial_Active.equals("Yes")) {
            // Skipped once the object exists, so repeated calls register no second listener.
            if (Admob_Interstitial == null) {
                gameadzonesdk.Get_Current_Activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Admob_Interstitial = new i(gameadzonesdk.Get_Current_Activity);
                        Admob_Interstitial.a(Admob_Interstitial_ID);
                        Admob_Interstitial.a(new d.a_2().a());

                        Admob_Interstitial.a(new b_2() {
                            @Override
                            public void a() {

                            }


                            @Override
                            public void b() {

                            }

                            @Override
                            public void c() {

                            }

                            // Reload the next ad once the current one has been closed
                            @Override
                            public void d() {
                                Admob_Interstitial.a(new d.a_2().a());
                            }


                            // Reloads only a WebView that already exists. It does not touch
                            // Fenronor_Interstitial_Load; the client sets that when this page
                            // finishes.
                            @Override
                            public void a(int errorCode) {

                                // AdMob failed: fall back to the Fenronor page
                                if (gameadzonesdk.Fenronor_Interstitial_Webview != null) {
                                    gameadzonesdk.Fenronor_Interstitial_Webview.loadUrl(Fenronor_Interstitial_Url);
                                }

                            }
                        });
                    }
                });
            }
        }

        if (Fenronor_Interstitial_Active.equals("Yes")) {
            try {
                // This replaces any earlier WebView in gameadzonesdk. Fenronor_Interstitial_Load
                // keeps its old value until this page finishes or fails.
                gameadzonesdk.Fenronor_Interstitial_Webview = new WebView(gameadzonesdk.Get_Current_Activity);
                gameadzonesdk.Fenronor_Interstitial_Webview.getSettings().setJavaScriptEnabled(true);
                gameadzonesdk.Fenronor_Interstitial_Webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                gameadzonesdk.Fenronor_Interstitial_Webview.setScrollContainer(false);

                // When i is active the page is not loaded here, only through the a(int) callback.
                // Example with both active: a(int) loads the URL, onPageFinished sets the load
                // flag to true, and the next Show_Interstitial that finds i not ready launches
                // this Activity.
                if(!Admob_Interstitial_Active.equals("Yes")){
                    if (gameadzonesdk.Fenronor_Interstitial_Webview != null) {
                        gameadzonesdk.Fenronor_Interstitial_Webview.loadUrl(Fenronor_Interstitial_Url);
                    }
                }

                gameadzonesdk.Fenronor_Interstitial_Webview.setWebViewClient(new WebViewClient() {


                                                                                   // Belongs to this client, so each WebView built by
                                                                                   // Load_Interstitial starts with false.
                                                                                   private boolean pageFailed;

                                                                                   @Override
                                                                                   public void onPageFinished(WebView view, String url) {
                                                                                       // Example: a subresource error sets the load flag to
                                                                                       // false but leaves pageFailed false, so the flag is
                                                                                       // true again when the page finishes. A main-frame
                                                                                       // error makes it false here, and pageFailed is then
                                                                                       // reset for the next load.
                                                                                       Fenronor_Interstitial_Load = !pageFailed;
                                                                                       pageFailed = false;
                                                                                   }

                                                                                   @Override
                                                                                   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                                                                       super.onReceivedError(view, request, error);
                                                                                        Fenronor_Interstitial_Load = false;
                                                                                       if (request.isForMainFrame())
                                                                                           pageFailed = true;
                                                                                       Log.e("onReceivedError", "onReceivedError :" + error);

                                                                                   }

                                                                                   @Override
                                                                                   public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                                       try {
                                                                                           // The exit URL, under either scheme, closes the
                                                                                           // activity and reloads the page so it is ready for
                                                                                           // the next show. Any other URL opens in an external
                                                                                           // activity, unless no screen shows: then it is a
                                                                                           // redirect of a load, and is followed here.
                                                                                           if (url.equals("http://adportal.example/apis/exitcampaigns") || url.equals("https://adportal.example/apis/exitcampaigns")) {
                                                                                               if (gameadzonesdk.Fenronor_Interstitial_Webview != null) {
                                                                                                   gameadzonesdk.Fenronor_Interstitial_Webview.loadUrl(Fenronor_Interstitial_Url);
                                                                                               }
                                                                                               // The reload is requested before finish, so the page
                                                                                               // starts loading while the screen closes. The
                                                                                               // WebView stays in gameadzonesdk for the next
                                                                                               // onCreate.
                                                                                               InterstitialInstance.finish();

                                                                                           } else if (InterstitialInstance == null || InterstitialInstance.isFinishing()) {
                                                                                               return false;
                                                                                           } else {
                                                                                               Intent i = new Intent(Intent.ACTION_VIEW);
                                                                                               i.setData(Uri.parse(url));
                                                                                               InterstitialInstance.startActivity(i);

                                                                                           }
                                                                                       } catch (Exception ex) {
                                                                                           ex.printStackTrace();
                                                                                       }
                                                                                       return true;
                                                                                   }

                                                                               }
                );

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }


    /**
     * All display work is posted to the UI thread. With i active and built, a() true leads to b();
     * a() false leads to a new request and, when the page has loaded, this Activity. With i active
     * but not yet built, nothing happens. With only the WebView source active, this Activity opens
     * if the page has loaded.
     */
    public static void Show_Interstitial() {

        if (Admob_Interstitial_Active.equals("Yes")) {
            gameadzonesdk.Get_Current_Activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (Admob_Interstitial != null) {
                        if (Admob_Interstitial.a()) {
                            Admob_Interstitial.b();
                        } else {
                            // A new request is made each time the object is not ready, so a later
                            // call may find it ready. Meanwhile the loaded page can be shown
                            // instead.
                            Admob_Interstitial.a(new d.a_2().a());
                            if (Fenronor_Interstitial_Active.equals("Yes")) {
                                if (gameadzonesdk.Fenronor_Interstitial_Webview != null && Fenronor_Interstitial_Load) {
                                    // Explicit intent for this class. onCreate takes the WebView
                                    // from gameadzonesdk, which is why the load flag is checked
                                    // first.
                                    Intent intent = new Intent(gameadzonesdk.Get_Current_Activity,
                                            Interstitial.class);
                                    gameadzonesdk.Get_Current_Activity.startActivity(intent);

                                }
                            }
                        }
                    }

                }
            });
        } else if (Fenronor_Interstitial_Active.equals("Yes")) {
            gameadzonesdk.Get_Current_Activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (gameadzonesdk.Fenronor_Interstitial_Webview != null && Fenronor_Interstitial_Load) {
                        Intent intent = new Intent(gameadzonesdk.Get_Current_Activity,
                                Interstitial.class);
                        gameadzonesdk.Get_Current_Activity.startActivity(intent);
                    }
                }
            });
        } else {
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Recorded before any check, so the WebView client can finish this screen or launch
            // from it.
            InterstitialInstance = this;
            RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // No WebView was ever built, so there is nothing to show and the screen closes.
            if (gameadzonesdk.Fenronor_Interstitial_Webview == null) {
                finish();
                return;
            } else {
                // The WebView may still sit in an earlier screen's layout. A view takes only one
                // parent, so it is detached before being added here.
                if (gameadzonesdk.Fenronor_Interstitial_Webview.getParent() != null) {
                    ((ViewGroup) gameadzonesdk.Fenronor_Interstitial_Webview.getParent()).removeView(gameadzonesdk.Fenronor_Interstitial_Webview);
                }

                layout.addView(gameadzonesdk.Fenronor_Interstitial_Webview, params);
            }

            // params is MATCH_PARENT in both directions and is used for the WebView in the layout
            // and for the layout in the window, so the page fills the screen.
            addContentView(layout, params);
            layout.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
