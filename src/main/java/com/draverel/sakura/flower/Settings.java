/*
 * Shows the wallpaper's settings screen: the activity hosts one MyFragment, which inflates the
 * preference XML, copies every stored change straight into SakuraService's static fields, and
 * disables color and size choices while their random option is on. The fragment also wires share
 * and rate links, a reset dialog that restores defaults in memory and storage, and banner ads
 * through the shared Admanager. admanager is static and set in the fragment's onCreate, so the
 * activity's back handling and the fragment's view both rely on that having run.
 */
package com.draverel.sakura.flower;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.two.bit.admanager.AdApplication;
import com.two.bit.admanager.Admanager;

public class Settings extends PreferenceActivity {

    /**
     * Static so the activity and its nested fragment share one instance; assigned in
     * MyFragment.onCreate.
     */
    private static Admanager admanager;
    /**
     * Passed with the current background to Assets.recycleBg when the activity is destroyed.
     */
    int recycleId = 2 ;
    private PreferenceActivity context ;

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only MyFragment may be loaded by class name into this activity; any other name is
        // refused.
        return MyFragment.class.getName().equals(fragmentName);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after the normal back handling has started closing the
        // activity.
        admanager.showInterstitial(this);
    }

    @Override
    protected void onDestroy() {
        // Any exception from recycling is dropped so super.onDestroy still runs.
        try {
            Assets.recycleBg(recycleId, SakuraService.background , getApplicationContext());
        }catch(Exception e){

        }
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this ;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        MyFragment pref = new MyFragment();
        // The fragment replaces the activity's whole content view.
        ft.replace(android.R.id.content, pref);
        ft.commit();
    }

    public static class MyFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        private PreferenceScreen prefScreen;
         Preference sakuraColor;
         Preference petalColor ;
         Preference sakuraSizeId ;
         Preference petalSizeId ;
        PreferenceCategory catPref ;
        PreferenceFragment preferenceFragment ;
        SharedPreferences preference ;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            // Paired with the unregister in onDestroy, so a destroyed fragment gets no more change
            // callbacks.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            preference = PreferenceManager.getDefaultSharedPreferences(getActivity());
            preferenceFragment = this ;
           findPreference("share").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    com.two.bit.admanager.Utils.share(getActivity(), getResources().getString(R.string.app_name));
                    return true;
                }
            });
            findPreference("ratethisapp").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    com.two.bit.admanager.Utils.rateThisApp(getActivity());
                    return true;
                }
            });



            // Fills the preference fields that onSharedPreferenceChanged toggles, so it must run
            // during creation.
            initOtherPrefs() ;

            // Sets the static admanager before onCreateView, which the fragment lifecycle calls
            // after onCreate, uses it for the banner.
            admanager = ((AdApplication) getActivity().getApplication()).getAdmanager();
            admanager.setPreferenceData(this,"mKey");

        }

        private void initOtherPrefs() {
            // The dialog is built once here and shown again on each click of the defaultsettings
            // entry.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Reset")
                    .setMessage("Do you want to reset settings?")
                    .setCancelable(true)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                            // These values match the defaults SakuraService.setSharedPreferences
                            // uses when a key is missing, so memory and the cleared storage agree.
                            SakuraService.checkRandomsakura = false ;
                            SakuraService.checkRandomSsize = false ;
                            SakuraService.sakuratype = "0" ;
                            SakuraService.sakuraDirection = "1" ;
                            SakuraService.touch = true ;
                            SakuraService.sakuraSizeId = 1 ;
                            SakuraService.sakuraSpeed = "1.9" ;
                            SakuraService.sakuraQuantity = "normal" ;
                            SakuraService.sakuraColor = 0;
                            SakuraService.background = 0 ;
                            SakuraService.checkRandompetal = false ;
                            SakuraService.checkRandomPsize = false ;
                            SakuraService.petalDirection = "1" ;
                            SakuraService.touch1 = true ;
                            SakuraService.petalSizeId = 1 ;
                            SakuraService.petalSpeed = "3.2" ;
                            SakuraService.petalQuantity = "normal" ;
                            SakuraService.petalColor = 0;
                            // Stored values are cleared too, so the defaults above outlast the
                            // next reload from the preferences.
                            preference.edit().clear().commit();

                        }
                    })
                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        // Cancel only dismisses the dialog.
                        public void onClick(DialogInterface dialog,int id) {

                        }
                    });

            findPreference("defaultsettings").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    builder.show();
                    return true;
                }
            });

            // Kept so onSharedPreferenceChanged can enable or disable these entries.
            sakuraColor = findPreference("sakuracolor") ;
            petalColor = findPreference("petalcolor") ;
            sakuraSizeId = findPreference("sakurasize") ;
            petalSizeId = findPreference("petalsize") ;

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Every setting is re-read whatever key changed, with missing keys falling back to the
            // engine's defaults; a non-numeric size, color or background string throws
            // NumberFormatException.
            SakuraService.checkRandomsakura = sharedPreferences.getBoolean("randomsakura",false);
            SakuraService.checkRandomSsize = sharedPreferences.getBoolean("randomsakurasize",false);
            SakuraService.sakuratype = sharedPreferences.getString("sakuratype","0");
            SakuraService.sakuraDirection = sharedPreferences.getString("sakuradirection","1");
            SakuraService.touch = sharedPreferences.getBoolean("touch",true);
            SakuraService.sakuraSizeId = Integer.parseInt(sharedPreferences.getString("sakurasize","1"));
            SakuraService.sakuraSpeed = sharedPreferences.getString("sakuraspeed","1.9");
            SakuraService.sakuraQuantity = sharedPreferences.getString("sakuraquantity","normal");
            SakuraService.sakuraColor =Integer.parseInt(sharedPreferences.getString("sakuracolor","0"));
            SakuraService.background = Integer.parseInt(sharedPreferences.getString("sakurabackground","0"));
            SakuraService.checkRandompetal= sharedPreferences.getBoolean("randompetal",false);
            SakuraService.checkRandomPsize = sharedPreferences.getBoolean("randompetalsize",false);
            SakuraService.petalDirection = sharedPreferences.getString("petaldirection","1");
            SakuraService.touch1 = sharedPreferences.getBoolean("touch1",true);
            SakuraService.petalSizeId = Integer.parseInt(sharedPreferences.getString("petalsize","1"));
            SakuraService.petalSpeed = sharedPreferences.getString("petalspeed","3.2");
            SakuraService.petalQuantity = sharedPreferences.getString("petalquantity","normal");
            SakuraService.petalColor =Integer.parseInt(sharedPreferences.getString("petalcolor","0"));
        //set enabled true/false
            if(SakuraService.checkRandomsakura){
                sakuraColor.setEnabled(false);
            }
            else sakuraColor.setEnabled(true);
            if(SakuraService.checkRandomSsize){
            sakuraSizeId.setEnabled(false);
            }
            else sakuraSizeId.setEnabled(true);
            if(SakuraService.checkRandompetal){
            petalColor.setEnabled(false);
            }
            else petalColor.setEnabled(true);
            if(SakuraService.checkRandomPsize){
            petalSizeId.setEnabled(false);
            }
            else petalSizeId.setEnabled(true);
        }

        @Override
        public void onDestroy() {
            // Uses the same SharedPreferences object the listener was registered on in onCreate.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A custom layout is inflated so the view can hold the banner, whose id comes from
            // string resources.
            View view = inflater.inflate(R.layout.settings_layout,container,false);
            String BANNERID = getResources().getString(R.string.banner_id);
            admanager.loadBanner(getActivity(), view, BANNERID);
            return view;
        }
    }
}
