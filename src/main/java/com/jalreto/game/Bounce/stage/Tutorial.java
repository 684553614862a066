/*
 * Draws text hints, each with an arrow image beside it, as an overlay object that takes no input.
 * add styles a label and aligns it by the half of the screen its x falls in. onRender draws every
 * label, then an arrow next to it, flipped for left-half labels.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.common.UiImages;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

import java.util.ArrayList;

public final class Tutorial extends GameObject {
    ArrayList<Label> infos = new ArrayList<Label>();
    
    public Tutorial() {}
    
    public void add(String txt, int x, int y) {
        Label lab = new Label();
        lab.setText(txt);
        lab.setX(x);
        lab.setY(y);
        // Left half gets alignment 1, right half 2; onRender uses this value to place and flip the
        // arrow.
        lab.setHorizontalAlign(x < Game.getBufferWidth() / 2 ? (byte) 1 : (byte) 2);
        lab.setTypeface(Font.main);
        lab.setColor(0xff0060ff);
        lab.setStrokeWidth(App.scaleFloatHd(4));
        lab.getPainter().setStrokeColor(Color.WHITE);
        lab.setSize(App.scaleInt(50));
        infos.add(lab);
    }
    
    @Override
    public void onAction() {}
    
    @Override
    public void onRender() {
        Paint paint = new Paint();
        for(Label lab : infos) {
            lab.onRender();
            boolean horz = (lab.getHorizontalAlign() == 1);
            int m = App.scaleInt(10);
            // For alignment 1 the arrow sits fully left of x with a 10 scaled pixel gap and is
            // drawn flipped horizontally; otherwise it starts 10 scaled pixels right of x.
            int i = (horz ? m + UiImages.arrow.getWidth() : -m);
            Game.drawBitmapFlipped(UiImages.arrow, (int)lab.getX() - i, (int)lab.getY() - App.scaleInt(10), horz, false, paint);
        }
    }

}
