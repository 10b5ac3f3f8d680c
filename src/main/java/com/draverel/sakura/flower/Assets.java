/*
 * Decodes every image the wallpaper draws and keeps them in static arrays that Draw reads
 * directly. The arrays hold a background scaled to twice the screen width by the screen height, 25
 * sakura images at 5 scales each, and 5 petal images at 5 scales each. The constructor builds the
 * background first, and that step reads SakuraService's screen size and background index, so those
 * must be set before an Assets is created. dispose recycles the flower and petal tables but leaves
 * the background, which recycleBg can rebuild on its own.
 */
package com.draverel.sakura.flower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Assets {
    /**
     * Resource ids indexed by SakuraService.background in the constructor and by the index
     * argument of recycleBg.
     */
    public static final Integer[] background ={
            R.drawable.bg1,
            R.drawable.bg2,
            R.drawable.bg3
    };

    /**
     * Static, so Draw indexes it without holding an Assets; row j comes from sakura[j], column i
     * is the i-th scale, and every new Assets overwrites all cells.
     */
    static Bitmap[][] sakuraBitmap = new Bitmap[25][5];
    static Bitmap[][] petalBitmap = new Bitmap[5][5];
    /**
     * Order matters: Draw picks row type*5+id, so these 25 entries are five types of five flowers
     * each.
     */
    public final Integer[] sakura = {
            R.drawable.sakura1,
            R.drawable.sakura2,
            R.drawable.sakura3,
            R.drawable.sakura4,
            R.drawable.sakura5,
            R.drawable.sakura6,
            R.drawable.sakura7,
            R.drawable.sakura8,
            R.drawable.sakura9,
            R.drawable.sakura10,
            R.drawable.sakura11,
            R.drawable.sakura12,
            R.drawable.sakura13,
            R.drawable.sakura14,
            R.drawable.sakura15,
            R.drawable.sakura16,
            R.drawable.sakura17,
            R.drawable.sakura18,
            R.drawable.sakura19,
            R.drawable.sakura20,
            R.drawable.sakura21,
            R.drawable.sakura22,
            R.drawable.sakura23,
            R.drawable.sakura24,
            R.drawable.sakura25
    };
    public final Integer[] petals = {
            R.drawable.petal1,
            R.drawable.petal2,
            R.drawable.petal3,
            R.drawable.petal4,
            R.drawable.petal5
    };
    public static Bitmap backgroundBitmap;
    BitmapFactory.Options option;
    private Context context;
    /**
     * Running scale factors that the loops below change, then reset to these starting values after
     * each row.
     */
    float psize = 0.5f;
    float fsize = 0.6f;

    public Assets(Context context) {
        this.context = context;
        option = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height before the per-column scale is
        // applied.
        option.inSampleSize = 2 ;
        getbackgroundpic();
        getSakura();
        getPetal();
    }

    private void getPetal() {
        for(int j = 0; j < 5; j++)
        {
            for(int i = 0; i < 5; i++)
            {
                // Each of the five columns decodes the resource again rather than scaling one
                // shared decode.
                petalBitmap[j][i] = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(), petals[j], option));
                // Worked: psize steps 0.5, 0.75, 1.0, 1.25, 1.5 across columns 0 to 4, so a 100 px
                // decoded petal becomes 50, 75, 100, 125 and 150 px.
                petalBitmap[j][i] = Bitmap.createScaledBitmap(petalBitmap[j][i], (int)(petalBitmap[j][i].getWidth() * psize), (int)(petalBitmap[j][i].getHeight() * psize), false);
                psize += 0.25f;
            }
            // Without this reset the next row would start at 1.75 and keep growing.
            psize = 0.5f;
        }
    }

    private void getbackgroundpic() {
        backgroundBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(), background[SakuraService.background], option));
        // Twice the screen width because Draw places it at SakuraService.offsetX, letting it slide
        // sideways; filtering is on here but off for flowers and petals.
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, SakuraService.screenWidth * 2, SakuraService.screenHeight, true);
    }

    public void getSakura() {
        for(int j = 0; j < 25; j++)
        {
            for(int i = 0; i < 5; i++)
            {
                sakuraBitmap[j][i] = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(), sakura[j], option));
                // Worked: fsize steps 0.6, 0.85, 1.1, 1.35, 1.6, so column 4 is about 2.7 times
                // column 0.
                sakuraBitmap[j][i] = Bitmap.createScaledBitmap(sakuraBitmap[j][i], (int)(sakuraBitmap[j][i].getWidth() * fsize),  (int)(sakuraBitmap[j][i].getHeight() * fsize), false);
                fsize += 0.25f;
            }
            fsize = 0.6f;
        }
    }

    /**
     * Recycles all 125 sakura and 25 petal bitmaps; drawing them afterwards fails until a new
     * Assets refills the tables.
     */
    public void dispose()
    {
        for(int j = 0; j < 25; j++)
        {
            for(int i = 0; i < 5; i++)
            {
                sakuraBitmap[j][i].recycle();
            }
        }
        for(int j = 0; j < 5; j++)
        {
            for(int i = 0; i < 5; i++)
            {
                petalBitmap[j][i].recycle();
            }
        }
    }

    /**
     * Rebuilds only the background, with the same sampling and scaling as getbackgroundpic; the
     * color argument is not read.
     */
    public static void recycleBg(int color, int index, Context c) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 2;
        backgroundBitmap = BitmapFactory.decodeResource(c.getResources(), background[index], opt);
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
                SakuraService.screenWidth*2, SakuraService.screenHeight, true);
    }
}
