/*
 * Runs SakuraService's engine as the system would: created, given a BitmapSurface, told of the
 * surface and made visible, after which its own thread updates and draws. Tests wait on the
 * surface's frame count and read or change the flower lists only between frames, by holding the
 * surface lock. Each run ends with onDestroy and a join, so no thread is still drawing when the
 * next test resets the static state.
 */
package com.draverel.sakura.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/** The wallpaper as the system runs it: the service's engine, a surface, and ViewThread's own loop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private SakuraService.SakuraEngine engine;
    private BitmapSurface surface;

    @Before
    public void create() {
        // These fields are static, so each is reset before a test to keep one test's thread
        // reference, scroll and touch flags out of the next.
        ViewThread.threadInstance = null;
        SakuraService.offsetX = 0;
        Update.touch = false;
        updatePetal.touch1 = false;
    }

    /**
     * The surface must be attached before onSurfaceCreated and visibility, so the thread finds
     * drawing allowed. start(false) leaves the holder without a surface and drawing not allowed.
     */
    private void start(boolean drawingAllowed) throws Exception {
        engine = (SakuraService.SakuraEngine) Robolectric.setupService(SakuraService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        if (drawingAllowed) {
            surface = BitmapSurface.attach(engine, SakuraService.screenWidth, SakuraService.screenHeight);
        }
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
    }

    @After
    public void destroy() throws Exception {
        // Joins for up to 2 s, so the thread has stopped before the next test's setup clears the
        // statics.
        engine.onDestroy();
        engine.thread.join(2000);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms and fails after 5 s, so a stuck thread fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private void framesPass(int count) throws InterruptedException {
        // The target is fixed from the count now, so the wait is for count more frames after the
        // call.
        int target = surface.frames + count;
        waitFor(() -> surface.frames >= target);
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both 0, and no meta state is set.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void drawsFramesOfFlowersWithTheStoredSettings() throws Exception {
        // Written before start, so the engine reads them when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sakuratype", "2").putString("sakuracolor", "3").putString("sakuradirection", "2")
                .putString("sakuraquantity", "more").putString("petalcolor", "4").putString("petaldirection", "2")
                .commit();
        start(true);
        assertEquals("2", SakuraService.sakuratype);
        // Quantity "more" with the speed left in place gives a gap of 210.
        assertEquals(210, Update.elapsedTime);
        // Waits until the thread has added at least one flower of each kind.
        waitFor(() -> !engine.thread.update.sakuraArrayList.isEmpty() && !engine.thread.petalUpdate.petalArrayList.isEmpty());
        Sakura[] sakura = new Sakura[1];
        Petal[] petal = new Petal[1];
        float[] y = new float[2];
        BitmapSurface.betweenFrames(engine, () -> {
            // Flower ids are the chosen colours, 3 for sakura and 4 for petals, so one of each can
            // be found.
            sakura[0] = engine.thread.update.sakuraArrayList.stream().filter(s -> s.sakuraId == 3).findFirst().get();
            petal[0] = engine.thread.petalUpdate.petalArrayList.stream().filter(p -> p.petalId == 4).findFirst().get();
            y[0] = sakura[0].positionY;
            y[1] = petal[0].positiony;
        });
        // Direction "2" moves flowers up, so after three frames both y values must be smaller.
        framesPass(3);
        BitmapSurface.betweenFrames(engine, () -> {
            assertTrue(sakura[0].positionY < y[0]);
            assertTrue(petal[0].positiony < y[1]);
        });
    }

    @Test
    public void withoutDrawingAllowedNoFrameIsUpdated() throws Exception {
        start(false);
        // With no surface attached, 600 ms pass and no sakura must have been added.
        Thread.sleep(600);
        assertTrue(engine.thread.update.sakuraArrayList.isEmpty());
    }

    @Test
    public void aPressPushesNearbyFlowersAwayOncePerPress() throws Exception {
        start(true);
        float x = SakuraService.screenWidth / 2f, y = SakuraService.screenHeight / 2f;
        // Fresh flowers and their starting speeds, used to see the push.
        Sakura sakura = new Sakura(0);
        Petal petal = new Petal(0);
        float sakuraSpeed = sakura.velocityY, petalSpeed = petal.velocityy;
        // Pressed between two frames, so the thread sees the press whole.
        BitmapSurface.betweenFrames(engine, () -> {
            engine.thread.update.sakuraArrayList.add(sakura);
            engine.thread.petalUpdate.petalArrayList.add(petal);
            sakura.positionX = petal.positionx = x;
            sakura.positionY = petal.positiony = y;
            engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x + 10, y + 10));
        });
        // The thread must clear both touch flags once it has handled the press. Two frames later
        // the push must show as a higher speed and a move to the left.
        waitFor(() -> !Update.touch && !updatePetal.touch1);
        framesPass(2);
        BitmapSurface.betweenFrames(engine, () -> {
            assertTrue(sakura.velocityY > sakuraSpeed && sakura.positionX < x);
            assertTrue(petal.velocityy > petalSpeed && petal.positionx < x);
        });

        // A second DOWN without an UP in between must set neither flag, so a held press pushes
        // once.
        engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        assertFalse(Update.touch || updatePetal.touch1);
        engine.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        // With touch turned off in SakuraService, a DOWN after the UP must set neither flag
        // either.
        SakuraService.touch1 = false;
        engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        assertFalse(Update.touch || updatePetal.touch1);
    }

    @Test
    public void hiddenTheThreadPausesAndShownItResumes() throws Exception {
        start(true);
        framesPass(2);
        engine.onVisibilityChanged(false);
        // 100 ms lets a frame already under way finish before counting starts; the count must then
        // stay the same for 300 ms.
        Thread.sleep(100);
        int frames = surface.frames;
        Thread.sleep(300);
        assertEquals(frames, surface.frames);
        engine.onVisibilityChanged(true);
        framesPass(1);
    }

    @Test
    public void scrollingShiftsTheBackground() throws Exception {
        start(true);
        // xPixels 40 scrolls the background. The bitmap is cleared first, so no frame drawn before
        // the scroll can satisfy the check.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 40, 0);
        BitmapSurface.betweenFrames(engine, () -> surface.bitmap.eraseColor(0));
        framesPass(2);
        Bitmap frame = surface.snapshot(engine);
        int background = Assets.backgroundBitmap.getPixel(0, 0);
        int shifted = 0;
        // Column 20 must never show the background's corner colour, while column 60 must show it
        // in over half the rows.
        for (int y = 0; y < frame.getHeight(); y++) {
            assertTrue(frame.getPixel(20, y) != background);
            if (frame.getPixel(60, y) == background) shifted++;
        }
        assertTrue(shifted > frame.getHeight() / 2);
    }

    @Test
    public void aNewSurfaceKeepsTheThreadAndDestroyingTheHiddenEngineEndsIt() throws Exception {
        start(true);
        ViewThread thread = engine.thread;
        // A second onSurfaceCreated must keep the same ViewThread instead of starting another.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertSame(thread, engine.thread);
        framesPass(1);
        // The engine is hidden before onDestroy, and the thread must still end within 2 s.
        engine.onVisibilityChanged(false);
        Thread.sleep(100);
        engine.onDestroy();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }
}
