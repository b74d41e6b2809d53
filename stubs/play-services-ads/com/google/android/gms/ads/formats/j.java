// Stand-in for Google Mobile Ads (not served on the registries reached here). A native ad, made by
// the host (the example or a test) with the assets it serves; null means the asset is missing.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class j {

    private final String headline;
    private final String body;
    private final Image icon;
    private final String callToAction;
    private final Double stars;
    private final String store;
    private final String price;
    private boolean destroyed;

    public j(String headline, String body, Image icon, String callToAction, Double stars, String store, String price) {
        this.headline = headline;
        this.body = body;
        this.icon = icon;
        this.callToAction = callToAction;
        this.stars = stars;
        this.store = store;
        this.price = price;
    }

    public String a() {
        return headline;
    }

    public String c() {
        return body;
    }

    public Image d() {
        return icon;
    }

    public String e() {
        return callToAction;
    }

    public Double g() {
        return stars;
    }

    public String h() {
        return store;
    }

    public String i() {
        return price;
    }

    /** Destroys the ad. */
    public void k() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** An image asset: the drawable and the address it comes from. */
    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable a() {
            return drawable;
        }

        public Uri b() {
            return uri;
        }
    }

    /** Told of each native ad that loads. */
    public interface b_2 {
        void a(j nativeAd);
    }
}
