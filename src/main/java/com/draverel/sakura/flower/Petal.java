/*
 * Models one petal: the constructor picks a random drift, a vertical speed from
 * SakuraService.petalSpeed and a start just past the top or bottom edge, and each updatePetal call
 * spins and moves it one step. touchPetal gives a petal near a touch a push away from it, and
 * updatePetal takes part of that push back after 600 ms. All settings come from SakuraService's
 * static fields, so they must be loaded before a Petal is built.
 */
package com.draverel.sakura.flower;

import android.graphics.Bitmap;

import java.util.Random;

public class Petal {
    public final String TAG = getClass().getName();
    public Bitmap icon ;
    public int psize ;
    public static int screenWidth;
    public static int screenHeight;
    float fsize = 0.6f;
    public float velocityy = 2f;
    Random random = new Random();
    int counterpositionx ;
    double velocityx ;
    private float directionx = 1f ;
    private int directionCounterx ;
    private float directiony = 1f ;


    public float petalSize = 1f ;
    private boolean touchpetal = false ;
    /**
     * Static, so one timestamp is shared by every Petal: a touch on any petal restarts the 600 ms
     * window that updatePetal checks for all of them.
     */
    private static long touchTime = System.currentTimeMillis();
    public float positionx ;
    public float positiony ;
    float screenfactor = .9f ;
    public int life ;
    public int petalId ;
    public float rotate ;
    public Petal(int n){
        petalId=n;
        screenWidth = SakuraService.screenWidth;
        screenHeight = SakuraService.screenHeight ;
        psize = random.nextInt(4);
        positionx = getRandom(0, screenWidth);
        getDirectionPetal() ;
        // Runs before velocity() because both speeds are scaled by screenfactor, which this sets
        // to 1.
        checkScreensizes() ;
        velocity() ;
    // Size id 0 gives 0.6, 1 gives 0.85 and 2 gives 1.05; any other id keeps the default 1.
    switch(SakuraService.petalSizeId){
        case 0: petalSize = 0.6f;
        break;
        case 1: petalSize = .85f ;
        break;
        case 2: petalSize = 1.05f ;
        break;
    }
         life = LIFE.LIFE_ALIVE;

    }
    private void checkScreensizes() {
        screenfactor =1f ;
        
    }
    private void velocity() {
        counterpositionx = random.nextInt(5);
        switch(counterpositionx){
            case 0: velocityx = 0 ;
                break;
            case 1 :
                velocityx = screenfactor*0.35f;
                break;
            case 2 :
                velocityx = screenfactor*0.45f;
                break;
            case 3 : velocityx = screenfactor*0.55f;
                break;
            case 4 :
                velocityx = screenfactor*0.65f;
                break;
            case 5 :
                velocityx = screenfactor*0.8f;
                break;
        }
        // Vertical speed is the configured speed minus 0.2, e.g. "3.2" gives 3.0 px per step; a
        // non-numeric setting throws NumberFormatException.
        velocityy = (Float.parseFloat(SakuraService.petalSpeed)-.2f)*screenfactor;

    }
    float getRandom(float rangeMin, float rangeMax) {
        return (float) (rangeMin + Math.random() * (rangeMax-rangeMin+1));
    }

    public int getPetalId() {
        return petalId;
    }

    private void getDirectionPetal() {
        positionx = random.nextInt(SakuraService.screenWidth);
        directionCounterx = random.nextInt(5);
        // Counter values 0, 2 and 4 drift right and 1 and 3 drift left.
        if(directionCounterx % 2==0)
            directionx = 1f ;
        else
            directionx = -1f ;

        // Direction "1" starts the petal one bitmap height above the top, falling; any other value
        // starts it that far below the bottom, rising.
        if(SakuraService.petalDirection.equals("1")){
            Debug.log(TAG, "petalDirection " + SakuraService.petalDirection, true);
            positiony = 0 - Assets.petalBitmap[SakuraService.petalColor][SakuraService.petalSizeId].getHeight();
        directiony = 1f ;
    }
    else {
        positiony = SakuraService.screenHeight + Assets.petalBitmap[SakuraService.petalColor][SakuraService.petalSizeId].getHeight();
        directiony = -1f;
    }

    }

    public void updatePetal(){
        if(touchpetal){
            // After 600 ms the 0.9 and 1.9 touch boosts are cut by 0.5 and 1.5, a net gain of 0.4
            // on each axis, and the vertical direction returns to the configured one.
            if(System.currentTimeMillis()-touchTime>=600) {
                velocityy = velocityy - 0.5f ;
                velocityx = velocityx - 1.5f ;
                if(SakuraService.petalDirection.equals("1"))
                directiony = 1f ;
        else directiony = -1f ;
                touchpetal = false ;
            }
        }
        rotate = rotate + 1.7f ;
        if(rotate>360) rotate = 0 ;
            positionx  = (float) (positionx + velocityx*directionx) ;
        positiony  = positiony + velocityy * directiony ;
    }
    public void touchPetal(float x, float y) {

        // A hit needs the petal within a sixth of the screen of the touch on each axis, e.g. ±180
        // px on a 1080 px wide screen; the lower vertical bound is exclusive.
        if(positionx <= (x+(SakuraService.screenWidth/6)) && (positionx >= (x-(SakuraService.screenWidth/6)))){
            if(positiony <= (y+(SakuraService.screenHeight/6)) && (positiony > (y-(SakuraService.screenHeight / 6)))){
                velocityy = velocityy + 0.9f;
                velocityx = velocityx + 1.9f ;
                if (positionx <= x)
                    directionx = -1f;
                else directionx = 1f;
                if(positiony <= y) directiony = -1f ;
                else directiony = 1f ;
                touchpetal = true;
                touchTime = System.currentTimeMillis();
            }
        }
    }
}
