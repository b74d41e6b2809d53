/*
 * Loads native ads through the Google Mobile Ads library, keeps the latest one in static fields,
 * and shows it in this activity as a centered window narrower than the screen. Load_Native_ads
 * builds the request. Its callback keeps only an ad whose d() is non-null, inflates
 * R.layout.ad_view into nativeView, fills it through populateUnifiedNativeAdView and starts
 * IconLoadTask. That task saves a 200x200 PNG, then calls cppNativeAdLoaded on the UI thread
 * whether or not the file was written. A Handler repeats Load_Native_ads every refershInterval ms.
 * gameadzonesdk.Get_Current_Activity must be set before any load, and onCreate finishes at once
 * while nativeView is null.
 */
package com.fenronor.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.formats.j;
import com.google.android.gms.ads.n;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class NativeAds extends Activity {

    /**
     * Set in onCreate; the close button listener built in the static load callback reaches the
     * showing activity only through this field.
     */
    private static NativeAds NativeAdsInstance;
    /**
     * Replaced in the load callback, where k() is called on the previous value before the new one
     * is stored, so one ad is held at a time.
     */
    public static j nativeAd;

    /**
     * Passed to IconLoadTask as hasIcon; when it is false, the task skips the network fetch.
     */
    public static Boolean Native_icon = false;
    /**
     * Loading is disabled only while this is exactly "NO" or "No"; any other value, such as "no",
     * lets Load_Native_ads continue.
     */
    public static String Admob_native_Active = "NO";
    public static String Admob_native_ID = "NO";
    public static View nativeView;
    /**
     * Delay in milliseconds between reloads, so 10000 means 10 seconds; every postDelayed of
     * runnable uses it.
     */
    public static int refershInterval = 10000;
    /**
     * Created by the first Load_Native_ads that passes the active check, on the calling thread's
     * looper; startHandler does nothing until then.
     */
    public static Handler handler;
    public static boolean old_native_Ads_Available = false;
    /**
     * Each run reloads and schedules itself again, keeping the cycle alive until destroyHandler
     * removes the pending post.
     */
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Load_Native_ads();
            handler.postDelayed(runnable, refershInterval);
        }
    };

    /**
     * Returns before touching the handler when disabled. Otherwise it clears any pending run and
     * posts one new one before requesting, so each call restarts the timer. The request is
     * asynchronous, and its result arrives in the j.b_2 callback.
     */
    public static void Load_Native_ads() {
        Log.e("Load_Native_ads", "Load_Native_ads");
        if (Admob_native_Active.equals("NO") || Admob_native_Active.equals("No"))
            return;
        if (handler == null)
            handler = new Handler();
        destroyHandler();
        handler.postDelayed(runnable, refershInterval);
        c_2.a_2 builder = new c_2.a_2(gameadzonesdk.Get_Current_Activity, Admob_native_ID);
        builder.a(new j.b_2() {
            @Override
            public void a(j nativeAd) {
                // An ad with null d() is dropped and Native_icon cleared, so the previously kept
                // nativeAd and nativeView stay as they were.
                if(nativeAd.d() == null) {
                    Log.e("NO Native Ads", "NO Native Ads");
                    Native_icon = false;
                    // The ad without an icon is not kept, so it is released here.
                    nativeAd.k();
                } else {
                    if(NativeAds.nativeAd != null)
                        NativeAds.nativeAd.k();

                    NativeAds.nativeAd = nativeAd;
                    Native_icon = true;
                    Log.e("Yes Icon Uri","Yes Icon Uri");
                    // The title falls back to "Watch Ads" when e() is null; isIconAvailable() is
                    // true here because Native_icon was just set.
                    IconLoadTask iconLoadTask = new IconLoadTask((NativeAds.nativeAd.e() == null  ? "Watch Ads" : NativeAds.nativeAd.e() ), isIconAvailable());
                    iconLoadTask.execute(new Uri[]{NativeAds.nativeAd.d().b()});
                    // A fresh view is inflated for each kept ad and has no parent until onCreate
                    // adds it, so the next shown activity gets the latest one.
                    nativeView = gameadzonesdk.Get_Current_Activity.getLayoutInflater().inflate(R.layout.ad_view,null);
                    ImageView close_btn = nativeView.findViewById(R.id.close);

                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NativeAdsInstance.finish();
                        }
                    });
                    populateUnifiedNativeAdView(nativeAd, nativeView.findViewById(R.id.unifiedView));
                }
            }
        });
        n adOptions = new n.a_2().a(true).a();
        builder.a(new com.google.android.gms.ads.formats.c.a_2().a(adOptions).b(3).a());
        // The failure callback is empty, so a failed load leaves the previous ad and view in
        // place, and the next attempt comes only from the posted timer.
        builder.a(new b_2() {
            @Override
            public void a(int i) {}
        }).a().a(new d.a_2().a());
    }

    /**
     * Removes only pending posts of runnable and does nothing while handler is null.
     */
    public static void destroyHandler() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public static native void cppNativeAdLoaded();

    /**
     * Restarts the countdown to the next reload but never creates the handler, so it has no effect
     * before the first active load.
     */
    public static void startHandler() {

        if (handler != null) {
            destroyHandler();
            handler.postDelayed(runnable, refershInterval);
        }
    }

    /**
     * Returns {width, height} in pixels of the activity's default display, for example {1080,
     * 1920}.
     */
    public static int[] getScreenSize(Activity activity) {

        int[] size = new int[2];

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;

        return size;
    }

    public  static boolean isIconAvailable(){
        return Native_icon;
    }

    /**
     * Registers each child view with the ad view, then fills it from nativeAd. A null body or
     * call-to-action becomes INVISIBLE and keeps its space, while a null price, store or rating
     * becomes GONE. setNativeAd comes last, after every asset view is registered.
     */
    private static void populateUnifiedNativeAdView(j nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.a());

        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.e());
        }

        // With no else branch, a null d() leaves the icon view in its layout state; the load
        // callback never passes such an ad here.
        if (nativeAd.d() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.d().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.i() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

    }
    /**
     * Sizes the window from the screen of gameadzonesdk.Get_Current_Activity rather than from this
     * activity. destroyHandler stops reloads while the ad is on screen, so nativeView is not
     * swapped under it; onDestroy starts them again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            NativeAdsInstance = this;
            destroyHandler();
            RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams wmlp = getWindow().getAttributes();
            int[] size = getScreenSize(gameadzonesdk.Get_Current_Activity);
            // The window is one twelfth narrower than the screen. For example, 1080 px gives margin =
            // 90 and a width of 990.
            int margin = size[0] / 12;
            wmlp.width = size[0] - margin;
            wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            getWindow().setAttributes(wmlp);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Nothing has been kept yet, so the activity closes without showing anything.
            if (nativeView == null) {
                this.finish();
                return;
            }
            // A view can have only one parent, and addView throws while it still belongs to an
            // earlier instance's layout, so it is detached first.
            if (nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            layout.addView(nativeView, params);
            addContentView(layout, params);
            layout.invalidate();
        } catch (Exception e) {
            // Any failure while building the window is only logged, which leaves the activity open
            // with whatever had been added.
            e.printStackTrace();
        }
}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restarts the cycle after the ad closes. The repost is followed by Load_Native_ads, which
        // clears and reposts runnable again, so one pending run remains.
        destroyHandler();
        if (handler != null) {
            handler.postDelayed(runnable, refershInterval);
        }
        Load_Native_ads();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * doInBackground runs downloadIcon and onPostExecute runs onIconDownloaded; both raw-typed
     * overrides only cast their Object arguments.
     */
    static  class IconLoadTask extends AsyncTask {
        String title;
        boolean hasIcon = false;

        public IconLoadTask(String title, boolean hasIcon){
            this.title=title;
            this.hasIcon=hasIcon;
        }

        /**
         * Uses only uris[0]. When hasIcon is false, bitMap stays null. Any exception is logged and
         * yields a null return. The icon is always written to nativead_icon.png in the files
         * directory, replacing the previous one.
         */
        protected File downloadIcon(Uri... uris) {
            URL imgUrl = null;
            if(hasIcon){
                try {
                    imgUrl = new URL(uris[0].toString());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            try {
                Bitmap bitMap = null;
                if(hasIcon){
                    try (InputStream in = imgUrl.openConnection().getInputStream()) {
                        bitMap = BitmapFactory.decodeStream(in);
                    }
                }

                // Scales to exactly 200x200 without filtering and ignores the aspect ratio, so a
                // 512x256 image is squeezed to 200x200.
                Bitmap newBMP = Bitmap.createScaledBitmap(bitMap,200,200,false);

                File path = gameadzonesdk.Get_Current_Activity.getFilesDir();

                File file_icon = new File(path, "nativead_icon.png");
                if(file_icon.exists()){
                    file_icon.delete();
                }

                FileOutputStream outStream = new FileOutputStream(file_icon);
                // PNG is lossless, so compress ignores the quality value 100.
                newBMP.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                old_native_Ads_Available = true;

                return file_icon;

            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Calls cppNativeAdLoaded even when file_icon is null, so native code is notified after
         * every finished task whether or not the file exists.
         */
        protected void onIconDownloaded(File file_icon) {
            super.onPostExecute(file_icon);
            gameadzonesdk.Get_Current_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cppNativeAdLoaded();
                }
            });
         }
        @Override
        protected void onPostExecute(Object result) {
            onIconDownloaded((File) result);
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadIcon((Uri[]) objects);
        }


}}
