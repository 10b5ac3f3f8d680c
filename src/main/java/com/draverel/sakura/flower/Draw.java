/*
 * Paints one frame of the wallpaper onto a canvas the caller supplies: background, then sakura,
 * then petals, so petals land on top. Bitmaps come from the static tables that the Assets built in
 * the constructor fills. Positions, rotations, ids and sizes come from the sakura and petal lists
 * shared with the engine; Draw only reads them. Which table cell is drawn depends on SakuraService
 * settings read anew for every item: the flower type string, whether sizes are per item or fixed,
 * and the fixed size ids. A single Matrix is reused for every item.
 */
package com.draverel.sakura.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class Draw {
    float rotate = 0;
    SakuraService.SakuraEngine engine;
    Context context;
    /**
     * Shared by all items; setTranslate replaces its whole contents, so no transform carries over
     * from one item to the next.
     */
    Matrix matrix;
    public Assets assets;
    SurfaceHolder holder;
    /**
     * These are the very list objects passed to the constructor, so changes the engine makes show
     * up on the next draw call.
     */
    public ArrayList<Sakura> sakuraArrayList;
    public ArrayList<Petal> petalArrayList;
    public float positionX, positionY;

    public Draw(Context context, ArrayList<Petal> petalArrayList, ArrayList<Sakura> sakuraArrayList, SakuraService.SakuraEngine engine) {
        // Building Assets here decodes and scales all 151 bitmaps at once and replaces the static
        // tables, so creating a Draw is slow and affects any other Draw.
        assets = new Assets(context);
        this.context = context;
        this.engine = engine;
        this.sakuraArrayList = sakuraArrayList;
        this.petalArrayList = petalArrayList;
        holder = engine.getSurfaceHolder();
        matrix = new Matrix();
    }

    /**
     * Order gives the layering; nothing clears the canvas first, so the background is the base
     * layer that the flowers are painted over.
     */
    public void draw(Canvas canvas)
    {
        drawBackground(canvas);
        drawSakura(canvas);
        drawPetal(canvas);
    }

    // Bitmap row = sakura type * 5 + sakura id; column = size
    private void drawSakura(Canvas canvas) {
        // The flag only chooses the column: each Sakura's own rsize, or the shared
        // SakuraService.sakuraSizeId. Both branches otherwise pick the same rows, and either value
        // must be 0 to 4 or the array access throws.
        if (SakuraService.checkRandomSsize) {
            for (Sakura sakura : sakuraArrayList) {
                // Translate to the item's position, then rotate about that same point, so each
                // flower turns around its bitmap's top-left corner, not its centre.
                matrix.setTranslate(sakura.positionX, sakura.positionY);
                matrix.postRotate(sakura.rotate, sakura.positionX, sakura.positionY);
                // An id outside 0 to 4 matches no case and the flower is skipped silently for this
                // frame.
                switch (sakura.getSakuraId()) {
                    case 0:
                        // sakuratype is a string parsed for every flower on every frame; a
                        // non-numeric value throws NumberFormatException, and a number outside 0
                        // to 4 draws nothing.
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                // Type 0 uses rows 0 to 4, so flower id 0 here is row 0; the
                                // smallest scale is rsize 0.
                                canvas.drawBitmap(Assets.sakuraBitmap[0][sakura.rsize], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[5][sakura.rsize], matrix, null);
                                break;
                            case 2:
                                // Worked: type 2 with id 0 gives 2*5+0 = 10, the first image of
                                // the third group.
                                canvas.drawBitmap(Assets.sakuraBitmap[10][sakura.rsize], matrix, null);
                                break;
                            case 3:
                                canvas.drawBitmap(Assets.sakuraBitmap[15][sakura.rsize], matrix, null);
                                break;
                            case 4:
                                canvas.drawBitmap(Assets.sakuraBitmap[20][sakura.rsize], matrix, null);
                                break;
                        }
                        break;
                    // Each id case repeats the same type switch, only the row number stepping by
                    // one.
                    case 1:
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                canvas.drawBitmap(Assets.sakuraBitmap[1][sakura.rsize], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[6][sakura.rsize], matrix, null);
                                break;
                            case 2:
                                canvas.drawBitmap(Assets.sakuraBitmap[11][sakura.rsize], matrix, null);
                                break;
                            case 3:
                                canvas.drawBitmap(Assets.sakuraBitmap[16][sakura.rsize], matrix, null);
                                break;
                            case 4:
                                canvas.drawBitmap(Assets.sakuraBitmap[21][sakura.rsize], matrix, null);
                                break;
                        }
                        break;
                    case 2:
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                canvas.drawBitmap(Assets.sakuraBitmap[2][sakura.rsize], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[7][sakura.rsize], matrix, null);
                                break;
                            case 2:
                                canvas.drawBitmap(Assets.sakuraBitmap[12][sakura.rsize], matrix, null);
                                break;
                            case 3:
                                // Worked: id 2 with type 3 gives 3*5+2 = 17; with rsize 4 that is
                                // the 1.6-scaled copy.
                                canvas.drawBitmap(Assets.sakuraBitmap[17][sakura.rsize], matrix, null);
                                break;
                            case 4:
                                canvas.drawBitmap(Assets.sakuraBitmap[22][sakura.rsize], matrix, null);
                                break;
                        }
                        break;
                    case 3:
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                canvas.drawBitmap(Assets.sakuraBitmap[3][sakura.rsize], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[8][sakura.rsize], matrix, null);
                                break;
                            case 2:
                                canvas.drawBitmap(Assets.sakuraBitmap[13][sakura.rsize], matrix, null);
                                break;
                            case 3:
                                canvas.drawBitmap(Assets.sakuraBitmap[18][sakura.rsize], matrix, null);
                                break;
                            case 4:
                                canvas.drawBitmap(Assets.sakuraBitmap[23][sakura.rsize], matrix, null);
                                break;
                        }
                        break;
                    // Id 4 is the last in each group, so it gives rows 4, 9, 14, 19 and 24.
                    case 4:
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                canvas.drawBitmap(Assets.sakuraBitmap[4][sakura.rsize], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[9][sakura.rsize], matrix, null);
                                break;
                            case 2:
                                canvas.drawBitmap(Assets.sakuraBitmap[14][sakura.rsize], matrix, null);
                                break;
                            case 3:
                                canvas.drawBitmap(Assets.sakuraBitmap[19][sakura.rsize], matrix, null);
                                break;
                            case 4:
                                // Row 24 is the last row Assets fills, reached only by type 4 with
                                // id 4.
                                canvas.drawBitmap(Assets.sakuraBitmap[24][sakura.rsize], matrix, null);
                                break;
                        }
                        break;
                }
            }
        } else {
            // Fixed-size branch: every flower uses SakuraService.sakuraSizeId, whatever rsize it
            // carries, so changing that id resizes all flowers on the next frame.
            for (Sakura sakura : sakuraArrayList) {
                // Same transform as the random-size branch, so switching modes changes only size,
                // never position or rotation.
                matrix.setTranslate(sakura.positionX, sakura.positionY);
                matrix.postRotate(sakura.rotate, sakura.positionX, sakura.positionY);
                switch (sakura.getSakuraId()) {
                    case 0:
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                // Worked: with sakuraSizeId 2 every type-0, id-0 flower is the
                                // 1.1-scaled copy of row 0.
                                canvas.drawBitmap(Assets.sakuraBitmap[0][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[5][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 2:
                                canvas.drawBitmap(Assets.sakuraBitmap[10][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 3:
                                canvas.drawBitmap(Assets.sakuraBitmap[15][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 4:
                                canvas.drawBitmap(Assets.sakuraBitmap[20][SakuraService.sakuraSizeId], matrix, null);
                                break;
                        }
                        break;
                    case 1:
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                canvas.drawBitmap(Assets.sakuraBitmap[1][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[6][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 2:
                                canvas.drawBitmap(Assets.sakuraBitmap[11][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 3:
                                canvas.drawBitmap(Assets.sakuraBitmap[16][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 4:
                                canvas.drawBitmap(Assets.sakuraBitmap[21][SakuraService.sakuraSizeId], matrix, null);
                                break;
                        }
                        break;
                    case 2:
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                canvas.drawBitmap(Assets.sakuraBitmap[2][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[7][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 2:
                                canvas.drawBitmap(Assets.sakuraBitmap[12][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 3:
                                canvas.drawBitmap(Assets.sakuraBitmap[17][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 4:
                                canvas.drawBitmap(Assets.sakuraBitmap[22][SakuraService.sakuraSizeId], matrix, null);
                                break;
                        }
                        break;
                    case 3:
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                canvas.drawBitmap(Assets.sakuraBitmap[3][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[8][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 2:
                                canvas.drawBitmap(Assets.sakuraBitmap[13][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 3:
                                canvas.drawBitmap(Assets.sakuraBitmap[18][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 4:
                                canvas.drawBitmap(Assets.sakuraBitmap[23][SakuraService.sakuraSizeId], matrix, null);
                                break;
                        }
                        break;
                    // Rows 4 to 24 in steps of five, as in the random-size branch.
                    case 4:
                        switch (Integer.parseInt(SakuraService.sakuratype)) {
                            case 0:
                                canvas.drawBitmap(Assets.sakuraBitmap[4][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 1:
                                canvas.drawBitmap(Assets.sakuraBitmap[9][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 2:
                                canvas.drawBitmap(Assets.sakuraBitmap[14][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 3:
                                canvas.drawBitmap(Assets.sakuraBitmap[19][SakuraService.sakuraSizeId], matrix, null);
                                break;
                            case 4:
                                canvas.drawBitmap(Assets.sakuraBitmap[24][SakuraService.sakuraSizeId], matrix, null);
                                break;
                        }
                        break;
                }
            }
        }
    }

    private void drawBackground(Canvas canvas) {
        // Drawn at SakuraService.offsetX across and 0 down, with no matrix or paint, so it neither
        // rotates nor scales here.
        canvas.drawBitmap(Assets.backgroundBitmap, SakuraService.offsetX, 0, null);
    }

    private void drawPetal(Canvas canvas) {
        // Petals have one row per image, so the petal id is the row directly; the flag picks the
        // column from petal.psize or SakuraService.petalSizeId.
        if (SakuraService.checkRandomPsize) {
            for (Petal petal : petalArrayList) {
                // Same translate-then-rotate as the sakura, so petals also turn about their
                // top-left corner.
                matrix.setTranslate(petal.positionx, petal.positiony);
                matrix.postRotate(petal.rotate, petal.positionx, petal.positiony);
                // Ids outside 0 to 4 are skipped, as with the sakura.
                switch (petal.getPetalId()) {
                    case 0:
                        // Worked: id 0 with psize 2 draws the 1.0-scaled petal, the decoded size
                        // after sampling.
                        canvas.drawBitmap(Assets.petalBitmap[0][petal.psize], matrix, null);
                        break;
                    case 1:
                        canvas.drawBitmap(Assets.petalBitmap[1][petal.psize], matrix, null);
                        break;
                    case 2:
                        canvas.drawBitmap(Assets.petalBitmap[2][petal.psize], matrix, null);
                        break;
                    case 3:
                        canvas.drawBitmap(Assets.petalBitmap[3][petal.psize], matrix, null);
                        break;
                    case 4:
                        canvas.drawBitmap(Assets.petalBitmap[4][petal.psize], matrix, null);
                        break;
                }
            }
        }else
        for (Petal petal : petalArrayList) {
            matrix.setTranslate(petal.positionx, petal.positiony);
            matrix.postRotate(petal.rotate, petal.positionx, petal.positiony);
            switch (petal.getPetalId()) {
                case 0:
                    // With petalSizeId 0 every petal is drawn at the smallest, 0.5 scale.
                    canvas.drawBitmap(Assets.petalBitmap[0][SakuraService.petalSizeId], matrix, null);
                    break;
                case 1:
                    canvas.drawBitmap(Assets.petalBitmap[1][SakuraService.petalSizeId], matrix, null);
                    break;
                case 2:
                    canvas.drawBitmap(Assets.petalBitmap[2][SakuraService.petalSizeId], matrix, null);
                    break;
                case 3:
                    canvas.drawBitmap(Assets.petalBitmap[3][SakuraService.petalSizeId], matrix, null);
                    break;
                case 4:
                    canvas.drawBitmap(Assets.petalBitmap[4][SakuraService.petalSizeId], matrix, null);
                    break;
            }
        }
    }
    /**
     * Empty body; the bitmaps this class draws are recycled only through Assets.dispose.
     */
    public void dispose() {

    }

}
