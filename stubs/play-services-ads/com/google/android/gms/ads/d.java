// Stand-in for Google Mobile Ads (not served on the registries reached here). An ad request.
package com.google.android.gms.ads;

public class d {

    public static class a_2 {

        /** Names a test device; the stand-in serves every device alike. */
        public a_2 b(String testDevice) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
