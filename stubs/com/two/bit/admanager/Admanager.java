// Stand-in for the ad library's Admanager, which can't be had: it shows no ad, it only logs each
// request under the tag "Admanager" so that the app's code runs and its requests can be seen.
package com.two.bit.admanager;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.View;

public class Admanager {

    static final String TAG = "Admanager";

    public void loadBanner(Activity activity, View view, String bannerId) {
        Log.i(TAG, "loadBanner " + bannerId);
    }

    public void showInterstitial(Activity activity) {
        Log.i(TAG, "showInterstitial");
    }

    public void reloadInterstitial(Activity activity, String fullpageId) {
        Log.i(TAG, "reloadInterstitial " + fullpageId);
    }

    public void setPreferenceData(PreferenceFragment fragment, String key) {
        Log.i(TAG, "setPreferenceData " + key);
    }
}
