/*
 * Integer codes for a living state, 0, and a dead state, 1.
 */
package com.draverel.sakura.flower;

public class LIFE {
    public static final int LIFE_ALIVE = 0;
    public static final int LIFE_DEAD = 1;
}
