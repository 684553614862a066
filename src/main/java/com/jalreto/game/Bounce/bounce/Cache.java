/*
 * Keeps a bitmap twice the screen width holding the level's static drawing, so most frames only
 * blit it instead of redrawing the level. onRenderGlobal redraws it when flagged or when the
 * camera leaves the cached span, temporarily snapping level.x_camera to a multiple of the screen
 * width for that redraw, then blits the bitmap at the camera's offset within the span.
 */
package com.jalreto.game.Bounce.bounce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalreto.game.engine.Game;

/**
 * Off-screen render cache of the static part of the level.
 */
public final class Cache {
    /**
     * Two screen widths, so any camera offset below one screen width still leaves a full screen of
     * cached pixels to the right.
     */
    static final int width = Game.getBufferWidth() * 2;

    static final int height = Game.getBufferHeight();

    /**
     * Static, so every Cache instance draws into this one bitmap.
     */
    static final Bitmap cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    Canvas canvas;

    public boolean invalidate = true;

    Paint paint = new Paint();

    String invalidation = "";

    Level level;

    int dec, prev_x;

    private void init() {
        canvas = new Canvas(cache);
        canvas.setDrawFilter(Game.dwfilter);
    }

    /**
     * Instantiates a new cache.
     * 
     * @param level
     *            the level
     */
    public Cache(Level level) {
        init();
        this.level = level;
        this.prev_x = -10 * Game.getBufferWidth();
        this.dec = 0;
        this.invalidate = true;
    }

    public void moveCamera(float dec) {
    }

    public void onRender() {
        onRenderGlobal();
    }

    public void onRenderGlobal() {
        this.invalidation = "";

        if (!invalidate) {
            final float diff = this.level.x_camera - this.prev_x;

            // on controle si l'ecran arrive dans une newbox.
            // normalement, le cache doit contenir 'logiquement' 2 "caches".
            if (diff < 0 || diff >= Game.getBufferWidth()) {
                invalidate = true;
            }
        }

        if (invalidate) {
            this.invalidation = "XXXX";
            // Example with an 800-pixel buffer and x_camera 1850: dec is 250 and sx is 1600, so
            // the cache covers 1600 to 3199 and stays valid while the camera is between 1600 and
            // 2399.
            this.dec = (int) this.level.x_camera % Game.getBufferWidth();
            final int sx = (int) this.level.x_camera - this.dec;

            final float real_camerax = level.x_camera;
            this.prev_x = sx;
            this.level.x_camera = sx;

            this.level.is_preview = false;
            this.level.onRenderStatic(canvas);
            this.level.x_camera = real_camerax;
            invalidate = false;
        }

        final int left = (int) level.x_camera % Game.getBufferWidth();

        Game.bitBltBitmap(cache, -left, 0);
    }
}
