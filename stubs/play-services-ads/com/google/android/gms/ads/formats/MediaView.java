// Stand-in for Google Mobile Ads (not served on the registries reached here). The view that holds
// a native ad's main image or video; the stand-in serves neither, so it stays empty.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
