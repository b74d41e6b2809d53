// Stand-in for Google Mobile Ads (not served on the registries reached here), under the shrunk
// names the SDK calls. The ad listener.
package com.google.android.gms.ads;

public abstract class b_2 {

    /** Loaded. */
    public void a() {
    }

    /** Failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** Opened. */
    public void b() {
    }

    public void c() {
    }

    /** Closed. */
    public void d() {
    }
}
