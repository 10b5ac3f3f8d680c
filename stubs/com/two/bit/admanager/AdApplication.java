// Stand-in for the ad library's AdApplication, which can't be had: an Application that holds
// the one Admanager that Launcher and Settings ask for.
package com.two.bit.admanager;

import android.app.Application;

public class AdApplication extends Application {

    private final Admanager admanager = new Admanager();

    public Admanager getAdmanager() {
        return admanager;
    }
}
