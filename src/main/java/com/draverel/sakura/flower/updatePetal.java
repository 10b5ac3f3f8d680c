/*
 * Does for Petal objects what Update does for sakura: it spawns petals on an elapsedTime timer,
 * advances each one, and applies a pending touch signalled by the static touch1 flag and
 * coordinates.
 */
package com.draverel.sakura.flower;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class updatePetal {
    public final String TAG = getClass().getName();
    Random random = new Random();
    Petal petalob;
    Sakura sakuraob;
   long startTime;
    public static float touchX;
    public static float touchY;

    public static boolean touch1;
    /**
     * Package-private; ViewThread passes this same list to Draw.
     */
    ArrayList<Petal> petalArrayList = new ArrayList<>();

    public static long  elapsedTime = 500;

    public updatePetal() {
        startTime = System.currentTimeMillis();
    }

    public void updatePetals() {
        if ((System.currentTimeMillis() - startTime) > elapsedTime) {
            if (SakuraService.checkRandompetal)
                petalArrayList.add(new Petal(random.nextInt(5)));
            else
                petalArrayList.add(new Petal(SakuraService.petalColor));

            startTime = System.currentTimeMillis();
        }
        // Passes only if the clock crosses elapsedTime after the first check, which resets
        // startTime whenever it fires.
        if ((System.currentTimeMillis() - startTime) > elapsedTime) {
            if (SakuraService.checkRandomSsize) {
                petalArrayList.add(new Petal(random.nextInt(5)));
            } else {
                petalArrayList.add(new Petal(SakuraService.petalSizeId));
            }
        }

        for (Iterator<Petal> iterator = petalArrayList.iterator(); iterator.hasNext(); ) {
            petalob = iterator.next();
            petalob.updatePetal();

        }
        if (touch1) {
            // The touch is applied under the list's lock and touch1 is cleared, so one touch
            // affects a single frame.
            synchronized (petalArrayList) {
                for (Petal petal : petalArrayList) {
                    petal.touchPetal(touchX, touchY);
                }
                touch1 = false;
            }
        }
    }


}
