// Stand-in for Google Mobile Ads (not served on the registries reached here). An ad size in dp.
package com.google.android.gms.ads;

public class e {

    /** The full-width banner: as wide as its parent, 50 dp high. */
    public static final e g = new e(-1, 50);

    /** Width in dp, or -1 for the parent's width. */
    public final int width;
    public final int height;

    public e(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
