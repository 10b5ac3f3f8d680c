/*
 * Checks, one rule at a time, how Sakura and Petal objects are placed, sped up, pushed by a touch,
 * dropped and drawn. Each test sets SakuraService's static settings, then either builds flowers or
 * calls the engine thread's update and draw objects directly. Each test first gets a fresh engine
 * from a set-up SakuraService and uses its thread only as the holder of those objects.
 */
package com.draverel.sakura.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the wallpaper's frames rest on, on an engine whose thread is not started. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowerRulesTest {
    private SakuraService.SakuraEngine engine;
    private int width, height;

    @Before
    public void create() {
        // Reset to null before the engine is made, as the field is static and would otherwise
        // still hold what an earlier test left.
        ViewThread.threadInstance = null;
        engine = (SakuraService.SakuraEngine) Robolectric.setupService(SakuraService.class).onCreateEngine();
        // Screen size is read from SakuraService after the engine exists, and edges and hit boxes
        // below are measured against it.
        width = SakuraService.screenWidth;
        height = SakuraService.screenHeight;
    }

    @Test
    public void flowersStartOffTheEdgeThatTheirDirectionNames() {
        // Direction "1": both kinds must start exactly one bitmap height above the top edge (y =
        // minus the height of the bitmap in column 1 of row 0) and move down after one update.
        SakuraService.sakuraDirection = SakuraService.petalDirection = "1";
        Sakura falling = new Sakura(0);
        Petal fallingPetal = new Petal(0);
        assertEquals(-Assets.sakuraBitmap[0][1].getHeight(), falling.positionY, 0);
        assertEquals(-Assets.petalBitmap[0][1].getHeight(), fallingPetal.positiony, 0);
        falling.updateSakura();
        fallingPetal.updatePetal();
        assertTrue(falling.positionY > -Assets.sakuraBitmap[0][1].getHeight());
        assertTrue(fallingPetal.positiony > -Assets.petalBitmap[0][1].getHeight());

        // Direction "2": the start is one bitmap height below the bottom edge, y = screen height +
        // bitmap height, and one update must move it up.
        SakuraService.sakuraDirection = SakuraService.petalDirection = "2";
        Sakura rising = new Sakura(0);
        Petal risingPetal = new Petal(0);
        assertEquals(height + Assets.sakuraBitmap[0][1].getHeight(), rising.positionY, 0);
        assertEquals(height + Assets.petalBitmap[0][1].getHeight(), risingPetal.positiony, 0);
        rising.updateSakura();
        risingPetal.updatePetal();
        assertTrue(rising.positionY < height + Assets.sakuraBitmap[0][1].getHeight());
        assertTrue(risingPetal.positiony < height + Assets.petalBitmap[0][1].getHeight());
    }

    @Test
    public void speedStringsGiveTheVerticalVelocity() {
        // The expected velocity is 0.2 below the number in the string in both cases: "1.9" gives
        // 1.7 and "3.2" gives 3.0.
        SakuraService.sakuraSpeed = "1.9";
        SakuraService.petalSpeed = "3.2";
        assertEquals(1.7f, new Sakura(0).velocityY, 1e-5);
        assertEquals(3.0f, new Petal(0).velocityy, 1e-5);
    }

    @Test
    public void aTouchPushesOnlyFlowersInsideItsHitBox() {
        Sakura near = new Sakura(0), edge = new Sakura(0);
        Petal petal = new Petal(0);
        // The touch at (110, 110) lies 10 pixels right of and below near and petal, and exactly
        // height / 6 below edge, so edge sits on the border of the hit box and must be left alone.
        near.positionX = petal.positionx = edge.positionX = 100;
        near.positionY = petal.positiony = 100;
        edge.positionY = 110 - height / 6;
        float speed = near.velocityY, petalSpeed = petal.velocityy, edgeSpeed = edge.velocityY;
        near.touchSakura(110, 110);
        petal.touchPetal(110, 110);
        edge.touchSakura(110, 110);
        // A push adds 0.9 to the vertical velocity, while the flower on the border keeps its
        // velocity unchanged.
        assertEquals(speed + 0.9f, near.velocityY, 1e-5);
        assertEquals(petalSpeed + 0.9f, petal.velocityy, 1e-5);
        assertEquals(edgeSpeed, edge.velocityY, 0);
        // As the touch was down and to the right of them, the next update must move the pushed
        // flowers up and left.
        near.updateSakura();
        petal.updatePetal();
        assertTrue(near.positionX < 100 && near.positionY < 100);
        assertTrue(petal.positionx < 100 && petal.positiony < 100);
    }

    @Test
    public void sakuraMoreThan100PixelsOffTheScreenAreDropped() {
        // Uses the engine thread's Update object directly, without starting the thread.
        Update update = engine.thread.update;
        Sakura inside = new Sakura(0), below = new Sakura(0), left = new Sakura(0);
        // Kept at 90 pixels below the bottom edge, dropped at 110 below it or 110 left of the left
        // edge, so the limit lies between 90 and 110.
        inside.positionY = height + 90;
        below.positionY = height + 110;
        left.positionX = -110;
        update.sakuraArrayList.add(inside);
        update.sakuraArrayList.add(below);
        update.sakuraArrayList.add(left);
        update.updateSakura();
        assertTrue(update.sakuraArrayList.contains(inside));
        assertFalse(update.sakuraArrayList.contains(below));
        assertFalse(update.sakuraArrayList.contains(left));
    }

    @Test
    public void quantityAndSpeedSetTheTimeBetweenNewFlowers() {
        // Expected gaps: sakura "low" at speed "1.0" gives 850 and petals "more" at "3.2" give
        // 260. Then sakura "normal" at "1.9" gives 460 and petals, still "more", at "1.0" give
        // 330.
        SakuraService.sakuraQuantity = "low";
        SakuraService.sakuraSpeed = "1.0";
        SakuraService.petalQuantity = "more";
        SakuraService.petalSpeed = "3.2";
        // Called after the settings change, since the test expects it to recompute both static
        // gaps from them.
        engine.getElapsedTime();
        assertEquals(850, Update.elapsedTime);
        assertEquals(260, updatePetal.elapsedTime);
        SakuraService.sakuraQuantity = "normal";
        SakuraService.sakuraSpeed = "1.9";
        SakuraService.petalSpeed = "1.0";
        engine.getElapsedTime();
        assertEquals(460, Update.elapsedTime);
        assertEquals(330, updatePetal.elapsedTime);
    }

    @Test
    public void drawPicksTheBitmapRowTypeTimesFivePlusColour() {
        // Type "2" and colour 3 select row 2 × 5 + 3 = 13.
        SakuraService.sakuratype = "2";
        SakuraService.offsetX = 0;
        Sakura sakura = new Sakura(3);
        sakura.positionX = sakura.positionY = 10;
        engine.thread.draw.sakuraArrayList.add(sakura);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine.thread.draw.draw(new Canvas(frame));

        // The column is the current size id, as draw is expected to use the bitmap for the chosen
        // size.
        Bitmap row13 = Assets.sakuraBitmap[13][SakuraService.sakuraSizeId];
        int background = Assets.backgroundBitmap.getPixel(0, 0);
        // Only fully opaque and fully transparent pixels are checked. Opaque ones must match the
        // flower bitmap at offset (10, 10), and transparent ones must show the background colour
        // read at its top-left corner. Partly transparent pixels blend and are skipped.
        for (int x = 0; x < row13.getWidth(); x++) {
            for (int y = 0; y < row13.getHeight(); y++) {
                int alpha = Color.alpha(row13.getPixel(x, y));
                if (alpha == 255) assertEquals(row13.getPixel(x, y), frame.getPixel(10 + x, 10 + y));
                if (alpha == 0) assertEquals(background, frame.getPixel(10 + x, 10 + y));
            }
        }
    }
}
