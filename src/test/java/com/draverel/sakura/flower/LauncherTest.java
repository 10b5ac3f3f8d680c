/*
 * Opens Launcher under Robolectric and checks what each of its four buttons starts. It also checks
 * which requests reach Admanager, read back from the log lines that class writes under the
 * "Admanager" tag. click presses a button and returns the next activity intent Launcher started,
 * so each test sees what its own press caused.
 */
package com.draverel.sakura.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;

import com.two.bit.admanager.AdApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void open() {
        // setup() runs the activity through create, start and resume, so the opening ad requests
        // are already logged when a test begins.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
    }

    /** What the ad stand-in was asked for, in order. */
    static List<String> adCalls() {
        // Each message is the logged request text, in the order the calls were made.
        return ShadowLog.getLogsForTag("Admanager").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private Intent click(int id) {
        launcher.findViewById(id).performClick();
        // Robolectric returns null here if the press started no activity.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void opensWithFourButtonsABannerAndAnInterstitialOnEveryResume() {
        // The application must be an AdApplication, the class that holds the Admanager whose log
        // lines these tests read.
        assertTrue(launcher.getApplication() instanceof AdApplication);
        for (int id : new int[]{R.id.setwallpaper, R.id.settings, R.id.rate, R.id.share}) {
            assertTrue(((Button) launcher.findViewById(id)).hasOnClickListeners());
        }
        assertEquals(List.of("loadBanner banner", "reloadInterstitial fullpage"), adCalls());
        // Pausing and resuming adds a third call, at index 2, that loads the interstitial again.
        controller.pause().resume();
        assertEquals("reloadInterstitial fullpage", adCalls().get(2));
    }

    @Test
    public void setWallpaperOpensThePreviewOfSakuraServiceThenAnInterstitial() {
        Intent intent = click(R.id.setwallpaper);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(launcher, SakuraService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Index 2 follows the two calls logged at opening.
        assertEquals("showInterstitial", adCalls().get(2));
    }

    @Test
    public void settingsOpensTheSettingsScreenThenAnInterstitial() {
        assertEquals(Settings.class.getName(), click(R.id.settings).getComponent().getClassName());
        assertEquals("showInterstitial", adCalls().get(2));
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent intent = click(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is built from the package name.
        assertEquals("market://details?id=com.draverel.sakura.flower", intent.getDataString());
    }

    @Test
    public void shareSendsTheAppName() {
        Intent chooser = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text carries the app name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Sakura Live Wallpaper"));
    }
}
