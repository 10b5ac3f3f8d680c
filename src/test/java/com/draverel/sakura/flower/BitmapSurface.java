package com.draverel.sakura.flower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

/**
 * The system's part for a wallpaper engine under Robolectric: a Surface backed by a Bitmap, which
 * counts the frames posted to it and pauses about 16 ms per frame as a display would.
 */
public class BitmapSurface extends Surface {
    public final Bitmap bitmap;
    public volatile int frames;

    BitmapSurface(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return new Canvas(bitmap);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        frames++;
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Gives the engine a drawable surface of the given size, as the system does. */
    public static BitmapSurface attach(WallpaperService.Engine engine, int width, int height) throws Exception {
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        BitmapSurface surface = new BitmapSurface(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        holder.mSurface = surface;
        holder.setSurfaceFrameSize(width, height);
        Field allowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        allowed.setAccessible(true);
        allowed.setBoolean(engine, true);
        return surface;
    }

    /** A copy of the last frame, taken while no frame is being drawn. */
    public Bitmap snapshot(WallpaperService.Engine engine) {
        Bitmap[] copy = new Bitmap[1];
        betweenFrames(engine, () -> copy[0] = bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return copy[0];
    }

    /** Runs check between two frames: the engine's thread updates and draws only while it holds the surface. */
    public static void betweenFrames(WallpaperService.Engine engine, Runnable check) {
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        holder.mSurfaceLock.lock();
        try {
            check.run();
        } finally {
            holder.mSurfaceLock.unlock();
        }
    }
}
