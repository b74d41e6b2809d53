// Stand-in for Google Mobile Ads (not served on the registries reached here). Video options; the
// stand-in serves no video.
package com.google.android.gms.ads;

public class n {

    public static class a_2 {

        public a_2 a(boolean startMuted) {
            return this;
        }

        public n a() {
            return new n();
        }
    }
}
