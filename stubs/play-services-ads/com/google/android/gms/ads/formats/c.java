// Stand-in for Google Mobile Ads (not served on the registries reached here). Native ad options.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.n;

public class c {

    public static class a_2 {

        public a_2 a(n videoOptions) {
            return this;
        }

        /** Where the AdChoices mark goes; the stand-in draws none. */
        public a_2 b(int adChoicesPlacement) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
