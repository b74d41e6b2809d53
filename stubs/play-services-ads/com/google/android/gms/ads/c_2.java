// Stand-in for Google Mobile Ads (not served on the registries reached here). The native ad loader.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.formats.j;

public class c_2 {

    /** Set by the host (the example or a test): the ad every native request is served, or null. */
    public static j fill = null;

    private final j.b_2 adListener;
    private final b_2 listener;

    private c_2(j.b_2 adListener, b_2 listener) {
        this.adListener = adListener;
        this.listener = listener;
    }

    public void a(d request) {
        final j served = fill;
        Loads.answerLater(new Runnable() {
            public void run() {
                if (served != null) {
                    if (adListener != null)
                        adListener.a(served);
                } else if (listener != null) {
                    listener.a(Loads.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public static class a_2 {
        private j.b_2 adListener;
        private b_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(j.b_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public a_2 a(c options) {
            return this;
        }

        public a_2 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public c_2 a() {
            return new c_2(adListener, listener);
        }
    }
}
