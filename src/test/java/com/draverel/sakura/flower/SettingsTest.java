/*
 * Opens the Settings activity under Robolectric and drives its preference screen. Every key in
 * KEYS must be shown, and entries are clicked through the ListView as a finger would. Results are
 * read from SakuraService's static fields, started intents, dialogs and the Admanager log. Setup
 * keeps the activity, the MyFragment that fills android.R.id.content, and the default
 * SharedPreferences. Tests write to those preferences directly in place of choosing from a list.
 */
package com.draverel.sakura.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Every preference key the screen must show, including the action entries share, ratethisapp
     * and defaultsettings.
     */
    static final String[] KEYS = {"randomsakura", "randomsakurasize", "sakuratype", "sakuradirection", "touch",
            "sakurasize", "sakuraspeed", "sakuraquantity", "sakuracolor", "sakurabackground", "randompetal",
            "randompetalsize", "petaldirection", "touch1", "petalsize", "petalspeed", "petalquantity", "petalcolor",
            "share", "ratethisapp", "defaultsettings"};

    private ActivityController<Settings> controller;
    private Settings settings;
    private Settings.MyFragment fragment;
    private SharedPreferences prefs;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(Settings.class).setup();
        settings = controller.get();
        // The fragment is looked up in the content container, where the activity is expected to
        // place it.
        fragment = (Settings.MyFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        prefs = PreferenceManager.getDefaultSharedPreferences(settings);
    }

    /** Clicks the entry as a finger does, through the list that shows it. */
    private void click(String key) {
        // A position in the root adapter is the same position in the list, as the first test
        // checks, so clicking that row runs the same path as a tap.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = fragment.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when no row carries the key.
        throw new AssertionError(key + " is not shown");
    }

    @Test
    public void showsEveryPreferenceAndCopiesAChangeIntoSakuraService() {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        for (String key : KEYS) assertNotNull(key, screen.findPreference(key));
        // Confirms the list shows the root adapter, which click relies on to turn a key into a row
        // position.
        assertEquals(screen.getRootAdapter(), ((ListView) fragment.getView().findViewById(android.R.id.list)).getAdapter());
        // The banner request is the second logged call.
        assertEquals("loadBanner banner", LauncherTest.adCalls().get(1));

        // commit() writes at once, and the test expects the copies in SakuraService to be updated
        // before it returns. sakuracolor arrives as the int 3, while the other two stay strings.
        prefs.edit().putString("sakuracolor", "3").putString("petalquantity", "low").putString("sakuradirection", "2").commit();
        assertEquals(3, SakuraService.sakuraColor);
        assertEquals("low", SakuraService.petalQuantity);
        assertEquals("2", SakuraService.sakuraDirection);
    }

    @Test
    public void randomBoxesDisableTheirListsAndEnableThemAgain() {
        // Each random box is paired with the list it turns off: one click disables the list and a
        // second click enables it again.
        String[][] pairs = {{"randomsakura", "sakuracolor"}, {"randomsakurasize", "sakurasize"},
                {"randompetal", "petalcolor"}, {"randompetalsize", "petalsize"}};
        for (String[] pair : pairs) {
            click(pair[0]);
            assertFalse(pair[1], fragment.findPreference(pair[1]).isEnabled());
            click(pair[0]);
            assertTrue(pair[1], fragment.findPreference(pair[1]).isEnabled());
        }
    }

    @Test
    public void onlyMyFragmentIsValid() {
        assertTrue(settings.isValidFragment(Settings.MyFragment.class.getName()));
        // The plain PreferenceFragment is rejected, so only MyFragment can be loaded by name.
        assertFalse(settings.isValidFragment("android.preference.PreferenceFragment"));
    }

    @Test
    public void shareAndRateEntriesStartTheSameIntentsAsTheLauncher() {
        click("share");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Sakura Live Wallpaper"));
        click("ratethisapp");
        assertEquals("market://details?id=com.draverel.sakura.flower",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void resetAsksAndOkRestoresTheDefaultsWhileCancelKeepsTheSettings() {
        // Non-default values are set first, so the reset has something to change.
        prefs.edit().putString("sakuracolor", "4").putString("petalspeed", "1.0").putBoolean("touch", false).commit();
        click("defaultsettings");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to reset settings?", shadowOf(dialog).getMessage().toString());
        // Cancel, then idle the main looper so any posted work runs before the check; the colour
        // must still be 4.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, SakuraService.sakuraColor);

        click("defaultsettings");
        // OK must bring back colour 0, petal speed "3.2" and touch on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SakuraService.sakuraColor);
        assertEquals("3.2", SakuraService.petalSpeed);
        assertTrue(SakuraService.touch);
    }

    @Test
    public void backShowsAnInterstitialAndClosingReloadsTheChosenBackground() {
        // Back must log an interstitial request.
        settings.onBackPressed();
        assertTrue(LauncherTest.adCalls().contains("showInterstitial"));

        // On a 60 × 40 screen the reloaded background is expected to be 120 wide, twice the screen
        // width. Its pixel at (60, 20) must equal bg3's top-left pixel, so value "2" selects bg3.
        SakuraService.screenWidth = 60;
        SakuraService.screenHeight = 40;
        prefs.edit().putString("sakurabackground", "2").commit();
        controller.destroy();
        Bitmap expected = BitmapFactory.decodeResource(settings.getResources(), R.drawable.bg3);
        assertEquals(120, Assets.backgroundBitmap.getWidth());
        assertEquals(expected.getPixel(0, 0), Assets.backgroundBitmap.getPixel(60, 20));

        // Without a screen size the reload fails, and the failure is caught.
        SakuraService.screenWidth = 0;
        // The test passes only if destroy returns without throwing.
        Robolectric.buildActivity(Settings.class).setup().destroy();
    }
}
