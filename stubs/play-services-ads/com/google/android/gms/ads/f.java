// Stand-in for Google Mobile Ads (not served on the registries reached here). The banner view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class f extends FrameLayout {

    /** Set by the host (the example or a test): whether banner requests fill. */
    public static boolean fill = false;

    private e adSize;
    private b_2 listener;
    private boolean loaded;

    public f(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void a(d request) {
        final boolean filled = fill;
        Loads.answerLater(new Runnable() {
            public void run() {
                loaded = filled;
                requestLayout();
                Loads.tell(listener, filled);
            }
        });
    }

    /** A filled banner takes its ad size; an empty one takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!loaded || adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.width * density);
        setMeasuredDimension(width, Math.round(adSize.height * density));
    }
}
