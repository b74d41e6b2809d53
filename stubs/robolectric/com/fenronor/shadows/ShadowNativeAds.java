// Stand-in for the game's C++ side: the game's own library implements NativeAds.cppNativeAdLoaded.
// This shadow counts the calls.
package com.fenronor.shadows;

import com.fenronor.sdk.NativeAds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(NativeAds.class)
public class ShadowNativeAds extends ShadowActivity {

    public static int cppNativeAdLoadedCalls = 0;

    @Implementation
    protected static void cppNativeAdLoaded() {
        cppNativeAdLoadedCalls++;
    }
}
