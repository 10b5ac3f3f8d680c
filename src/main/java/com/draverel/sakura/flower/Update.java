/*
 * Keeps the Sakura objects of the animation: updateSakura spawns one on a timer, advances and
 * prunes all of them, then applies a pending touch. Touch coordinates and the touch flag are
 * static, so other code sets them and the next call consumes them once.
 */
package com.draverel.sakura.flower;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class Update {
    public final String TAG = getClass().getName();
    Random random = new Random();
    Petal petalob;
    Sakura sakuraob;
    long startTime;
    public static float touchX;
    public static float touchY;
    public static boolean touch;
    public static boolean touch1;
    public ArrayList<Sakura> sakuraArrayList = new ArrayList<>();
    public ArrayList<Petal> petalArrayList = new ArrayList<>();
    public static long elapsedTime = 500;

    public Update() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Adds at most one sakura per elapsedTime milliseconds, counted from the last add. Then it
     * advances every sakura and drops each whose life is LIFE_DEAD.
     */
    public void updateSakura() {
        if ((System.currentTimeMillis() - startTime) > elapsedTime) {
            if (SakuraService.checkRandomsakura)
                sakuraArrayList.add(new Sakura(random.nextInt(5)));
            else
                sakuraArrayList.add(new Sakura(SakuraService.sakuraColor));
            // Resetting here spaces adds elapsedTime apart, 500 ms by default.
            startTime = System.currentTimeMillis();
        }
        // A fired first check resets startTime, so this test passes only if the clock crosses
        // elapsedTime between the two checks.
        if ((System.currentTimeMillis() - startTime) > elapsedTime) {
            if (SakuraService.checkRandomSsize) {
                sakuraArrayList.add(new Sakura(random.nextInt(5)));
            } else {
                sakuraArrayList.add(new Sakura(SakuraService.sakuraSizeId));
            }
        }

        for (Iterator<Sakura> iterator = sakuraArrayList.iterator(); iterator.hasNext(); ) {
            sakuraob = iterator.next();
            sakuraob.updateSakura();
            if (sakuraob.life == LIFE.LIFE_DEAD) {
                // Removing through the iterator keeps the loop valid; calling list.remove here
                // would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
        if (touch) {
            synchronized (sakuraArrayList) {
                for (Sakura sakura : sakuraArrayList) {
                    sakura.touchSakura(touchX, touchY);
                }
                touch = false;
            }
        }
    }


    float getRandom(float lowerbound, float upperbound) {
        // The result lies in [lowerbound, upperbound + 1): getRandom(2, 5) spans 2 up to just
        // under 6.
        return (float) (lowerbound + Math.random() * (upperbound - lowerbound + 1));
    }
}
