/*
 * Runs the app end to end as a phone would and writes pictures of it to target/. It captures
 * Launcher's window, the Settings screen started from the intent Launcher's settings button sends,
 * and a frame of the wallpaper service named by the "Set wallpaper" intent. The wallpaper engine
 * gets a BitmapSurface and is shown, touched, scrolled, hidden and destroyed. Its frame counts and
 * thread state are printed along the way.
 */
package com.draverel.sakura.flower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays a phone's part for the app under Robolectric. It opens Launcher, the Settings
 * screen that Launcher asks for, and the wallpaper that "Set wallpaper" names, then saves what
 * each shows under target/. Run it with: mvn -q test -Dtest=Phone
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    @Test
    public void run() throws Exception {
        Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        save(launcher, "launcher.png");

        launcher.findViewById(R.id.settings).performClick();
        Intent settingsIntent = shadowOf(launcher).getNextStartedActivity();
        // Building Settings from the captured intent starts it with whatever extras Launcher put
        // in.
        Activity settings = Robolectric.buildActivity(Settings.class, settingsIntent).setup().get();
        save(settings, "settings.png");

        launcher.findViewById(R.id.setwallpaper).performClick();
        // Launcher starts the preview for a result, so it is read from the for-result queue, not
        // the plain one.
        Intent preview = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ComponentName name = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        System.out.println("Launcher asked for " + preview.getAction() + " of " + name.getClassName());

        // The service class is loaded from the name in the intent, so the run follows whatever
        // component Launcher names.
        WallpaperService service = (WallpaperService) Robolectric.buildService(
                Class.forName(name.getClassName()).asSubclass(WallpaperService.class)).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // The surface is attached before the engine is told of it and made visible, so the engine
        // has somewhere to draw from its first frame.
        BitmapSurface surface = BitmapSurface.attach(engine, SakuraService.screenWidth, SakuraService.screenHeight);
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // At 16 ms per posted frame this allows up to about 90 frames, so flowers are on screen
        // before the touch.
        Thread.sleep(1500);
        int w = SakuraService.screenWidth, h = SakuraService.screenHeight;
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2f, h / 2f, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2f, h / 2f, 0));
        // An xPixels of -w / 2 at offset 0.5 scrolls by half a screen.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -w / 2, 0);
        Thread.sleep(500);
        // snapshot copies the bitmap under the surface lock, so the picture is never half drawn.
        write(surface.snapshot(engine), "wallpaper.png");
        engine.onVisibilityChanged(false);
        // Frames posted after this point, during the 300 ms wait, are printed as the count while
        // hidden.
        int hidden = surface.frames;
        Thread.sleep(300);
        System.out.println("Wallpaper drew " + hidden + " frames; while hidden " + (surface.frames - hidden) + " more");
        engine.onDestroy();
        Thread.sleep(300);
        System.out.println("After onDestroy the thread is " + (((SakuraService.SakuraEngine) engine).thread.isAlive() ? "alive" : "ended"));
    }

    private static void save(Activity activity, String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view has a size only after setup's layout, and the bitmap takes that size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        write(bitmap, file);
    }

    private static void write(Bitmap bitmap, String file) throws Exception {
        File out = new File("target", file);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 is ignored. The target directory must
            // already exist or the stream fails to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
