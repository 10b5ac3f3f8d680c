/*
 * Runs the render loop on its own thread, where each pass updates sakura and petal state and then
 * draws onto the surface's canvas. Update, updatePetal and Draw share the same list objects, so
 * each drawn frame shows what the updaters just changed. running must be true before start() or
 * the loop exits at once. The wait flag pauses the loop, and stopThread ends it.
 */
package com.draverel.sakura.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ViewThread extends Thread {

       SakuraService.SakuraEngine engine;
    private SurfaceHolder holder;
     boolean running;
    boolean wait;

    public Update update;
    public updatePetal petalUpdate;

    public Draw draw;


    public static ViewThread threadInstance;

    /**
     * Creates the thread on the first call only; later calls return that instance and ignore their
     * arguments.
     */
    public static ViewThread getInstance(Context context, SakuraService.SakuraEngine engine) {
        if (threadInstance == null) {
            threadInstance = new ViewThread(context, engine);
        }
        return threadInstance;
    }

    public ViewThread(Context context, SakuraService.SakuraEngine engine) {
        this.engine = engine;
        holder = engine.getSurfaceHolder();

        update = new Update();
        petalUpdate = new updatePetal();

        draw = new Draw(context, petalUpdate.petalArrayList, update.sakuraArrayList, engine);
    }

    @Override
    public void run() {
        super.run();
        while (running) {
            synchronized (this) {
                try {
                    // Blocks on this thread's monitor until resumeThread or stopThread calls
                    // notify.
                    if (wait) wait();
                } catch (Exception e) {

                }
            }
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null when the surface is not ready; the frame is then skipped
            // without advancing any state.
            if (canvas != null) {
                update.updateSakura();
                petalUpdate.updatePetals();

                draw.draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void setRunning(boolean val) {
        running = val;
    }

    public void pauseThread() {
        wait = true;
    }

    public void resumeThread() {
        wait = false;
        synchronized (this) {
            notify();
        }
    }

    public void stopThread() {
        running = false;
        wait = false;
        synchronized (this) {
            notify();
        }
    }

    public void dispose() {
        running = false;
        wait = false;
    }


}
