/*
 * Start screen for the wallpaper. It wires four buttons to one click handler and loads a banner
 * through the ad manager held by the Application. It also requests a fresh interstitial on every
 * resume. The set-wallpaper button opens the system picker aimed at SakuraService, and settings
 * opens the Settings activity; both then show the interstitial.
 */
package com.draverel.sakura.flower;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.two.bit.admanager.AdApplication;
import com.two.bit.admanager.Admanager;

public class Launcher extends Activity implements OnClickListener {

	Admanager admanager;
	Button moreFree,setWallpaper,settings,featured,rateApp,share;
	View gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_launcher);
		setWallpaper=initButton(R.id.setwallpaper);
		rateApp=initButton(R.id.rate);
		settings=initButton(R.id.settings);
		share=initButton(R.id.share);
		// The cast needs the application class to be AdApplication, otherwise onCreate throws
		// ClassCastException.
		admanager = ((AdApplication)getApplication()).getAdmanager();
		
		String bannerId=getResources().getString(R.string.banner_id);
		
		// The second argument is null here; the banner request uses the id from string resources.
		admanager.loadBanner(this, null, bannerId);
		
	}

	private Button initButton (int res){
		// If the id is absent from the layout, findViewById returns null and the next line throws.
		Button b = findViewById(res);
		b.setOnClickListener(this);
		
		return b;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setwallpaper:
			setWallpaper(this);
			// The interstitial is shown right after the picker intent starts.
			admanager.showInterstitial(this);
			break;
		case R.id.settings:
			Intent intent = new Intent(this,Settings.class);
			startActivity(intent);
			admanager.showInterstitial(this);
			break;
		case R.id.rate:
			com.two.bit.admanager.Utils.rateThisApp(this);
			break;
		case R.id.share:
			com.two.bit.admanager.Utils.share(this,this.getResources().getString(R.string.app_name));
			break;
		}
	}
	public void setWallpaper(Activity activity) {
		Intent intent = new Intent();
		// API 16 and above can preselect this wallpaper; older versions only open the general
		// chooser, so a toast names which entry to pick.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// ComponentName wants the application package; SakuraService's Java package is used,
			// which equals APPLICATION_ID in BuildConfig.
			String pkg = SakuraService.class.getPackage().getName();
			String cls =  SakuraService.class.getCanonicalName();
			ComponentName compName = new ComponentName(pkg, cls);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, compName);
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			Toast.makeText(activity, "Set " + activity.getResources().getString(R.string.app_name) + " Wallpaper", Toast.LENGTH_LONG).show();
		}
		// Request code 0.
		activity.startActivityForResult(intent, 0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including coming back from Settings or the
		// picker, so a new interstitial is requested each time.
		admanager.reloadInterstitial(this,getString(R.string.fullpage_id));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
