/*
 * Runs the live wallpaper: SakuraService keeps the user's settings in static fields that Petal,
 * Sakura and Settings read or write directly, and SakuraEngine ties Android's wallpaper callbacks
 * to a ViewThread. The engine constructor measures the display, obtains the thread, loads stored
 * preferences and turns quantity and speed into Update.elapsedTime and updatePetal.elapsedTime.
 * Visibility changes pause or resume the thread and recompute those values, touches are passed on
 * as flags and coordinates, and onDestroy stops the thread.
 */
package com.draverel.sakura.flower;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class SakuraService extends WallpaperService  {

    /**
     * These defaults hold only until the engine constructor or Settings overwrites them from the
     * stored preferences.
     */
    public static String sakuraDirection = "2" ;
    public static String petalDirection = "2" ;
    public static int background = 1 ;
    public static int screenWidth,screenHeight ;
    public static String sakuraQuantity = "normal" ;
    public static String sakuratype = "1" ;
    public static boolean checkRandomsakura = true ;
    public static boolean checkRandompetal = true ;
    public static boolean checkRandomSsize = true ;
    public static boolean checkRandomPsize = true ;
    public static String sakuraSpeed = "2" ;
    public static int sakuraSize ;
    public static int sakuraSizeId = 1 ;
    public static int sakuraColor = 1 ;
    public static int petalColor = 1 ;
    public static int petalSizeId = 0 ;
    public static String petalQuantity = "normal" ;
    public static String petalSpeed = "2" ;
    public static float offsetX ;
    public static boolean touch = true ;
    public static boolean touch1 = true ;

    public static boolean defaultsettings = false ;
    @Override
    public Engine onCreateEngine() {

        return new SakuraEngine();
    }

    public class SakuraEngine extends Engine {
        public final String TAG = getClass().getName();
        ViewThread thread ;
SharedPreferences sharedPreferences ;
        private boolean isTouch = false;
        public SakuraEngine(){
            super();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics includes system bar areas, so screenWidth and screenHeight are the
            // full display size Petal and Sakura use for placement and hit boxes.
            wm.getDefaultDisplay().getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        thread = ViewThread.getInstance(getApplicationContext(),this);
       // Preferences must load before getElapsedTime, which reads the quantity and speed strings
       // they set.
       setSharedPreferences() ;
       getElapsedTime() ;

        }

        /**
         * Defaults here match what the Settings reset dialog writes; size, color and background
         * are stored as strings and parsed, so a non-numeric value throws NumberFormatException.
         */
        private void setSharedPreferences() {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            checkRandomsakura = sharedPreferences.getBoolean("randomsakura", false);
            checkRandomSsize = sharedPreferences.getBoolean("randomsakurasize", false);
            defaultsettings = sharedPreferences.getBoolean("defaultsettings", false);
            sakuratype = sharedPreferences.getString("sakuratype", "0");
            sakuraDirection = sharedPreferences.getString("sakuradirection", "1");
            touch = sharedPreferences.getBoolean("touch", true);
            sakuraSizeId = Integer.parseInt(sharedPreferences.getString("sakurasize", "1"));
            sakuraSpeed = sharedPreferences.getString("sakuraspeed", "1.9");
            sakuraQuantity = sharedPreferences.getString("sakuraquantity", "normal");
            sakuraColor = Integer.parseInt(sharedPreferences.getString("sakuracolor", "0"));
            background = Integer.parseInt(sharedPreferences.getString("sakurabackground", "0"));
            checkRandompetal = sharedPreferences.getBoolean("randompetal", false);
            checkRandomPsize = sharedPreferences.getBoolean("randompetalsize", false);
            petalDirection = sharedPreferences.getString("petaldirection", "1");
            touch1 = sharedPreferences.getBoolean("touch1", true);
            petalSizeId = Integer.parseInt(sharedPreferences.getString("petalsize", "1"));
            petalSpeed = sharedPreferences.getString("petalspeed", "3.2");
            petalQuantity = sharedPreferences.getString("petalquantity", "normal");
            petalColor = Integer.parseInt(sharedPreferences.getString("petalcolor", "0"));
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // Without this the engine receives no onTouchEvent calls.
            setTouchEventsEnabled(true);

            super.onCreate(surfaceHolder);

        }



        @Override
        public void onVisibilityChanged(boolean visible) {
            Debug.log(TAG, "onvisible", true);

            if (visible) {
                thread.resumeThread();
            } else {
                thread.pauseThread();
            }
            // Recomputed on every visibility change, so quantity and speed edited in Settings take
            // effect here.
            getElapsedTime();
        }
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // A Java Thread can be started only once, so a running thread is kept and a finished
            // or unstarted one is replaced by a new one before start.
            if(!thread.isAlive()){
                thread = new ViewThread(getApplicationContext(),this);
                thread.setRunning(true);
                thread.start();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
                offsetX = xPixelOffset;
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        /**
         * Quantity sets the base, speed "1.0" adds to it and 40 is then taken off, e.g. sakura
         * normal at "1.9" gives 500 - 40 = 460 and low at "1.0" gives 800 + 90 - 40 = 850.
         */
        public void getElapsedTime() {
            if (sakuraQuantity.equals("more"))
                Update.elapsedTime = 250 ;
             else if(sakuraQuantity.equals("normal")) Update.elapsedTime = 500;
             else if(sakuraQuantity.equals("low")) Update.elapsedTime = 800 ;

            // Only "1.0" lengthens the value; "2.20" and every other speed leave it as is.
            if (sakuraSpeed.equals("1.0"))
                Update.elapsedTime = Update.elapsedTime + 90;
            else if (sakuraSpeed.equals("2.20")) {
            }

            Update.elapsedTime = Update.elapsedTime- 40;

            // Petals use 300, 400 or 500, plus 70 for speed "1.0", minus 40, e.g. normal at "3.2"
            // gives 360.
            if (petalQuantity.equals("more"))
                updatePetal.elapsedTime = 300  ;
            else if(petalQuantity.equals("normal")) updatePetal.elapsedTime = 400  ;
            else if(petalQuantity.equals("low")) updatePetal.elapsedTime = 500  ;

            if (petalSpeed.equals("1.0"))
                updatePetal.elapsedTime = updatePetal.elapsedTime + 70 ;
            else if (petalSpeed.equals("2.20")) {
            }

            updatePetal.elapsedTime = updatePetal.elapsedTime - 40 ;

        }

        @Override
        public void onTouchEvent(MotionEvent event) {

            // Touches are passed on only while both the sakura and petal touch options are on.
            if (touch && touch1) {

            if (event.getAction() == MotionEvent.ACTION_DOWN){

                // isTouch latches per press, so only the first ACTION_DOWN before the next
                // ACTION_UP is handed on, with the same coordinates to both layers.
                if(!isTouch){
                    isTouch = true ;
                    Update.touch = true;
                    Update.touchX = event.getX();
                    Update.touchY = event.getY();
                    updatePetal.touch1 = true;
                    updatePetal.touchX = event.getX();
                    updatePetal.touchY = event.getY();
                }
            }
            }
                // ACTION_UP clears the latch even while touch is off, so turning touch back on
                // cannot leave a press stuck.
                if(event.getAction() == MotionEvent.ACTION_UP)
                    isTouch = false ;
        }

        @Override
        public void onDestroy() {
            // The drawing thread is stopped, and woken if paused, before the engine itself is torn
            // down.
            thread.stopThread();
            super.onDestroy();
        }

    }
}
