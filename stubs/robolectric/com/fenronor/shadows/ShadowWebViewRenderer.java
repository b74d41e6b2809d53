// Stand-in for the WebView renderer, which Robolectric lacks: its WebView only records URLs. This
// shadow also fetches each URL it is given (a file or a loopback http page) and then, on the main
// looper, tells the WebViewClient set by then that the page finished, or that it could not be read
// and then, as the real renderer does with its error page, that it finished. An http redirect goes
// to shouldOverrideUrlLoading first and is followed only when that returns false. Like the real
// renderer, it takes the frame that layout gives the view.
package com.fenronor.shadows;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(WebView.class)
public class ShadowWebViewRenderer extends ShadowWebView {

    @RealObject
    private WebView realView;

    @Implementation
    @Override
    protected void loadUrl(final String url) {
        super.loadUrl(url);
        String failure = null;
        String location = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            if (connection instanceof HttpURLConnection)
                ((HttpURLConnection) connection).setInstanceFollowRedirects(false);
            try (InputStream in = connection.getInputStream()) {
                in.readAllBytes();
            }
            if (connection.getHeaderField("Location") != null)
                location = new URL(new URL(url), connection.getHeaderField("Location")).toString();
        } catch (Exception ex) {
            failure = String.valueOf(ex);
        }
        final String description = failure;
        final String redirect = location;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                WebViewClient client = getWebViewClient();
                if (client == null)
                    return;
                if (redirect != null) {
                    if (!client.shouldOverrideUrlLoading(realView, new Request(redirect, true)))
                        loadUrl(redirect);
                    return;
                }
                if (description != null)
                    client.onReceivedError(realView, new Request(url, false), new Error(description));
                client.onPageFinished(realView, url);
            }
        });
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, realView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    private interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    private static class Request implements WebResourceRequest {
        private final Uri url;
        private final boolean redirect;

        Request(String url, boolean redirect) {
            this.url = Uri.parse(url);
            this.redirect = redirect;
        }

        public Uri getUrl() {
            return url;
        }

        public boolean isForMainFrame() {
            return true;
        }

        public boolean isRedirect() {
            return redirect;
        }

        public boolean hasGesture() {
            return false;
        }

        public String getMethod() {
            return "GET";
        }

        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }

    private static class Error extends WebResourceError {
        private final String description;

        Error(String description) {
            this.description = description;
        }

        public int getErrorCode() {
            return WebViewClient.ERROR_CONNECT;
        }

        public CharSequence getDescription() {
            return description;
        }
    }
}
