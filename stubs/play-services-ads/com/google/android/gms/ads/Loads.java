// Stand-in for Google Mobile Ads (not served on the registries reached here). How every loader
// answers: later on the main looper, never inside the call, with a fill if the host set one, else
// with the error code the real service gives offline.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class Loads {

    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private Loads() {
    }

    static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Tells the listener set by the time of the answer, if any, that the load filled or failed. */
    static void tell(b_2 listener, boolean filled) {
        if (listener == null)
            return;
        if (filled)
            listener.a();
        else
            listener.a(ERROR_CODE_NETWORK_ERROR);
    }
}
