/*
 * Builds each sakura from SakuraService's static settings: the constructor picks a start column, a
 * drift, a vertical speed from sakuraSpeed and a start just past the top or bottom edge.
 * touchSakura and updateSakura together give a push away from a touch point that is partly taken
 * back after 600 ms. Screen size and the other settings must be loaded in SakuraService before
 * construction.
 */
package com.draverel.sakura.flower;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * One falling sakura. updateSakura advances it each step, and life becomes LIFE_DEAD once it
 * has drifted past the screen margin.
 */
public class Sakura {
    public final String TAG = getClass().getName();
    public Bitmap icon ;
    public int rsize = 1 ;
    public static int screenWidth;
    public static int screenHeight;
    float fsize = 0.6f;
    public float velocityY = 2f;
    Random random = new Random();
    int counterpositionX ;
    double velocityX ;
    private float directionX = 1f ;
    private int directionCounterX ;
    private float directionY = 1f ;

    public float sakuraSize = 1f ;
    private boolean touchsakura = false ;
    /**
     * Static, so one timestamp is shared by every Sakura; a touch on any of them restarts the 600
     * ms window for all.
     */
    private static long touchTime = System.currentTimeMillis();
    public float positionX ;
    public float positionY ;
    float screenfactor = 1f ;
    public float rotate = 0;
    public int life ;
    public int sakuraId ;
    public int sakuraSizeId = 0;

    public Sakura(int n){
        sakuraId=n;
        screenWidth = SakuraService.screenWidth;
        screenHeight = SakuraService.screenHeight ;
        rsize = random.nextInt(4);
        positionX = getRandom(0, screenWidth);
        getDirectionSakura() ;
        // Must run before velocity(), which multiplies both speeds by the screenfactor set here.
        checkScreensize() ;
        velocity() ;

        // Size id 0 gives 0.6, 1 gives 0.85 and 2 gives 1.05; any other id keeps 1.
        switch(SakuraService.sakuraSizeId){
            case 0: sakuraSize = 0.6f;
                break;
            case 1: sakuraSize = .85f ;
                break;
            case 2: sakuraSize = 1.05f ;
                break;
        }
        life = LIFE.LIFE_ALIVE;
    }

    private void checkScreensize() {

        screenfactor =1f;

    }

    private void velocity() {
        // A random counter picks the horizontal speed, e.g. counter 2 gives 0.45 px per step with
        // screenfactor 1.
        counterpositionX = random.nextInt(5);
        switch(counterpositionX){
            case 0: velocityX = 0 ;
                break;
           case 1 :
                velocityX = screenfactor*0.35f;
                break;
            case 2 :
                velocityX = screenfactor*0.45f;
                break;
            case 3 : velocityX = screenfactor*0.55f;
                break;
            case 4 :
                velocityX = screenfactor*0.65f;
                break;
            case 5 :
               velocityX = screenfactor*0.8f;
                break;
        }


// Vertical speed is the setting minus 0.2, e.g. the default "1.9" gives 1.7 px per step; a
// non-numeric setting throws NumberFormatException.
velocityY = (Float.parseFloat(SakuraService.sakuraSpeed)-.2f)*screenfactor;
    }

    float getRandom(float rangeMin, float rangeMax) {
        return (float) (rangeMin + Math.random() * (rangeMax-rangeMin+1));
    }

    public int getSakuraId() {
        return sakuraId;
    }

    private void getDirectionSakura() {
        positionX = random.nextInt(SakuraService.screenWidth);
        directionCounterX = random.nextInt(5);
        // Counters 0, 2 and 4 drift right and 1 and 3 drift left.
        if(directionCounterX % 2==0)
            directionX = 1f ;
        else directionX = -1f ;

            // Direction "1" starts one bitmap height above the top, falling; any other value
            // starts that far below the bottom, rising.
            if(SakuraService.sakuraDirection.equals("1")){
            positionY = 0 - Assets.sakuraBitmap[SakuraService.sakuraColor][SakuraService.sakuraSizeId].getHeight();
            directionY = 1f ;
            }
            else {
                positionY = SakuraService.screenHeight + Assets.sakuraBitmap[SakuraService.sakuraColor][SakuraService.sakuraSizeId].getHeight();
                directionY = -1f;
            }

    }

    public void updateSakura(){
        if(touchsakura){
            // After 600 ms the 0.9 and 1.9 touch boosts are reduced by 0.5 and 1.5, leaving 0.4
            // extra on each axis, and the vertical direction returns to the configured one.
            if(System.currentTimeMillis()-touchTime>=600) {
                velocityY = velocityY - 0.5f ;
                velocityX = velocityX - 1.5f ;
                if(SakuraService.sakuraDirection.equals("1"))
                directionY = 1f ;
                else directionY = -1f ;
                 touchsakura = false ;
            }
        }
          // Spins 1.1 degrees per step and restarts at 0 once past 360.
          rotate  = rotate + 1.1f ;
        if(rotate>360) rotate = 0 ;

            positionX = (float) (positionX + velocityX * directionX);

        positionY = positionY + velocityY * directionY;
        // a sakura far outside the screen is marked as finished
        if(positionX > SakuraService.screenWidth + 100 || positionX < -100 || positionY< -100 || positionY > SakuraService.screenHeight + 100){
            life = LIFE.LIFE_DEAD;
        }

    }
    public void touchSakura(float x, float y) {

        // The hit box is a sixth of the screen each way from the touch, e.g. ±180 px on a 1080 px
        // width; the lower vertical bound is exclusive.
        if(positionX <= (x+(SakuraService.screenWidth/6)) && (positionX >= (x-(SakuraService.screenWidth/6)))){
            if(positionY <= (y+(SakuraService.screenHeight/6)) && (positionY > (y-(SakuraService.screenHeight / 6)))){
                velocityY = velocityY + 0.9f;
                velocityX = velocityX + 1.9f ;
               if(positionX <= x) directionX = -1f;
                else directionX = 1f;
                if(positionY <= y) directionY = -1f ;
                else directionY = 1f ;
                touchsakura = true;
                touchTime = System.currentTimeMillis();
            }
        }
    }
}
