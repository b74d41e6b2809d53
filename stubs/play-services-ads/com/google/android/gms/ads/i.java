// Stand-in for Google Mobile Ads (not served on the registries reached here). The interstitial.
package com.google.android.gms.ads;

import android.content.Context;

public class i {

    /** Set by the host (the example or a test): whether interstitial requests fill. */
    public static boolean fill = false;

    private b_2 listener;
    private boolean loaded;

    public i(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d request) {
        final boolean filled = fill;
        Loads.answerLater(new Runnable() {
            public void run() {
                loaded = filled;
                Loads.tell(listener, filled);
            }
        });
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad: it reports opened, then closed, as when the player closes it. */
    public void b() {
        if (!loaded)
            return;
        loaded = false;
        Loads.answerLater(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.b();
                    listener.d();
                }
            }
        });
    }
}
