/*
 * Preloads a page in a WebView held in gameadzonesdk and shows it full screen when this Activity
 * is created. Load_MoreGames builds and loads the WebView once. Its client records in
 * Fenronor_MoreGame_Webview_Load whether the page loaded, follows redirects while no screen is
 * open, and opens other links externally. onCreate moves the WebView into its own layout and
 * records itself so the client can finish it on the exit URL; onDestroy clears that record.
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

public class MoreGames extends Activity {
    /**
     * Read only when the WebView is first built. Changing it later does not affect an existing
     * WebView.
     */
    public static String Fenronor_MoreGame_Url = "NO";
    /**
     * Set to false on a load error and, when a page finishes, to whether it loaded: the error page
     * that follows a failed load also finishes, and does not count.
     */
    public static Boolean Fenronor_MoreGame_Webview_Load = false;
    /**
     * Set in onCreate and cleared in onDestroy, so null means no screen is open. The client reads
     * it to choose between following a link and opening it externally.
     */
    private static MoreGames moreGamesInstance;

    /**
     * Only the first call does anything; later calls keep the existing WebView and its page. It
     * runs on the calling thread.
     */
    public static void Load_MoreGames(){
        if (gameadzonesdk.Fenronor_MoreGame_Webview == null) {
            try {

                gameadzonesdk.Fenronor_MoreGame_Webview = new WebView(gameadzonesdk.Get_Current_Activity);
                gameadzonesdk.Fenronor_MoreGame_Webview.getSettings().setJavaScriptEnabled(true);
                gameadzonesdk.Fenronor_MoreGame_Webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // Loading starts now, so the page can be ready before the screen opens.
                gameadzonesdk.Fenronor_MoreGame_Webview.loadUrl(Fenronor_MoreGame_Url);
                gameadzonesdk.Fenronor_MoreGame_Webview.setScrollContainer(false);
                gameadzonesdk.Fenronor_MoreGame_Webview.setWebViewClient(new WebViewClient() {


                                                                                   // Set only by a main-frame error and cleared after
                                                                                   // each finished page, so a failure affects only the
                                                                                   // next onPageFinished. Example: a subresource error
                                                                                   // alone sets the load flag to false, and the finish
                                                                                   // sets it back to true.
                                                                                   private boolean pageFailed;

                                                                                   @Override
                                                                                   public void onPageFinished(WebView view, String url) {
                                                                                       Fenronor_MoreGame_Webview_Load = !pageFailed;
                                                                                       pageFailed = false;
                                                                                   }

                                                                                   @Override
                                                                                   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                                                                       super.onReceivedError(view, request, error);
                                                                                       Fenronor_MoreGame_Webview_Load = false;
                                                                                       if (request.isForMainFrame())
                                                                                           pageFailed = true;
                                                                                       Log.e("onReceivedError", "onReceivedError :" + error);

                                                                                   }

                                                                                   @Override
                                                                                   public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                                       try {
                                                                                           // The exit URL closes the open screen under either
                                                                                           // scheme. The page is not reloaded, so the next
                                                                                           // screen shows the page as it was left.
                                                                                           if (url.equals("http://adportal.example/apis/exitmoreapps") || url.equals("https://adportal.example/apis/exitmoreapps")) {
                                                                                               moreGamesInstance.finish();

                                                                                           } else if (moreGamesInstance == null) {
                                                                                               // No screen yet: a redirect while preloading is
                                                                                               // followed in the WebView.
                                                                                               return false;
                                                                                           } else {
                                                                                               // Links clicked while a screen is open go to an
                                                                                               // external ACTION_VIEW activity, and returning true
                                                                                               // keeps the WebView on its page. A failure to start
                                                                                               // that activity is only logged.
                                                                                               Intent i = new Intent(Intent.ACTION_VIEW);
                                                                                               i.setData(Uri.parse(url));
                                                                                               moreGamesInstance.startActivity(i);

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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // Recorded first so the client can act on this screen. A newer screen replaces it,
            // which is why onDestroy checks identity.
            moreGamesInstance = this;
            RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // No WebView was ever built, so the screen closes at once. The onDestroy that follows
            // clears moreGamesInstance, since it holds this screen.
            if (gameadzonesdk.Fenronor_MoreGame_Webview == null) {
                finish();
                return;
            } else {
                // The WebView may still be in an earlier screen's layout. It is detached so it can
                // take this layout as its only parent.
                if (gameadzonesdk.Fenronor_MoreGame_Webview.getParent() != null) {
                    ((ViewGroup) gameadzonesdk.Fenronor_MoreGame_Webview.getParent()).removeView(gameadzonesdk.Fenronor_MoreGame_Webview);
                }
                layout.addView(gameadzonesdk.Fenronor_MoreGame_Webview, params);
            }

            // The same MATCH_PARENT params size both the WebView and the layout, so the page fills
            // the screen.
            addContentView(layout, params);
            layout.invalidate();

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this screen is let go; a newer one may already have been recorded.
        if (moreGamesInstance == this)
            moreGamesInstance = null;
    }

}
