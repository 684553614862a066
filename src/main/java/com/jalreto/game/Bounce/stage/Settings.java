/*
 * Shows the options screen: a title, three checkboxes (res_fast, which toggles antiAliasing, then
 * sound and vibrate) and an About button. onEnter shows a square ad and builds the button; onLeave
 * hides the ad; the ready flag keeps onAction and onRender idle outside that window. A touch
 * toggles a preference by the vertical band it falls in. Each row is drawn from the same
 * preference values at the matching y, so a toggle shows on the next render. The About button goes
 * through call(100), which onCall turns into the about dialog.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.MyAbout;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.Bounce.common.MyButton;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.TouchScreen;

public final class Settings extends GameStage {
    /**
     * Both checkbox images are loaded at 72 scaled pixels wide; their height decides the touch
     * band offset.
     */
    static final Bitmap checkbox_on = Image.loadWithWidth(K.GFX_MENU_CHECKBOX_ON, App.scaleInt(72));
    static final Bitmap checkbox_off = Image.loadWithWidth(K.GFX_MENU_CHECKBOX_OFF, App.scaleInt(72));
    
    boolean ready;
    Button about;
    int margin = App.scaleInt(20);
    int width = App.scaleInt(280);
    
    public Settings() {}

    @Override
    public void onEnter() {
        super.onEnter();
        MyAds.square();
        about = new MyButton(R.string.res_about);
        // Pins the About button 10 scaled pixels above the bottom edge.
        about.setY(Game.getBufferHeight() - about.getH() - App.scaleInt(10));
        ready = true;
    }
    
    @Override
    public void onCall(int flag) {
        switch(flag){
        case 100:
            MyAbout.show(Game.getContext());
            break;
        }
    }
    
    @Override
    public void onLeave(){
        super.onLeave();
        // Hides the ad shown in onEnter and stops input and drawing until the next onEnter.
        MyAds.hide();
        ready = false;
    }

    @Override
    public void onAction() {
        if (!ready) return;
        about.onAction();
        if (about.onClick) {
            App.analytics("Settings/About");
            call(100);
        }
        // A new touch is tested by y only, across the full width. Each band spans 80 scaled pixels
        // and is shifted up by two-thirds of the checkbox height, the same offset drawCheckbox
        // uses. A checkbox 72 high gives h 48 and a first band of 112 to 192 at unit scale. Bounds
        // are strict, so a touch exactly on a border toggles nothing.
        if (TouchScreen.eventDown) {
            int h = checkbox_on.getHeight() * 2 / 3;
            if(TouchScreen.y > App.scaleInt(160) - h && TouchScreen.y < App.scaleInt(240) - h) { // Fast
                // Each toggle is saved through modPreferences.actualize and its new value
                // reported.
                modPreferences.antiAliasing = !modPreferences.antiAliasing;
                modPreferences.actualize();
                App.analytics("Settings/Fast/" + modPreferences.antiAliasing);
            } else if(TouchScreen.y > App.scaleInt(240) - h && TouchScreen.y < App.scaleInt(320) - h) { // Sound
                modPreferences.sound = !modPreferences.sound;
                modPreferences.actualize();
                App.analytics("Settings/Sound/" + modPreferences.sound);
            } else if(TouchScreen.y > App.scaleInt(320) - h && TouchScreen.y < App.scaleInt(400) - h) { // Vibrate
                modPreferences.vibrate = !modPreferences.vibrate;
                modPreferences.actualize();
                App.analytics("Settings/Vibrate/" + modPreferences.vibrate);
            }
        }
    }
    
    /**
     * Draws the label twice, a dark stroked copy 2 scaled pixels lower and then the fill on top.
     * The box goes to the left, its top two-thirds of its height above the text baseline.
     */
    public void drawCheckbox(String name, int y, boolean b) {
        Paint fill = new Paint();
        fill.setColor(0xfff89300);
        fill.setTextSize(App.scaleInt(40));
        fill.setTypeface(Font.main);
        Paint stroke = new Paint();
        stroke.setColor(0xff844d00);
        stroke.setStyle(Paint.Style.FILL_AND_STROKE);
        stroke.setStrokeWidth(App.scaleInt(4));
        stroke.setTextSize(App.scaleInt(40));
        stroke.setTypeface(Font.main);
        Bitmap checkbox = (b ? checkbox_on : checkbox_off);
        Game.drawText(name, margin + checkbox.getWidth() + App.scaleInt(15), y + App.scaleInt(2), stroke);
        Game.drawText(name, margin + checkbox.getWidth() + App.scaleInt(15), y, fill);
        Game.drawBitmap(checkbox, margin, y - checkbox.getHeight() * 2 / 3);
    }
    
    @Override
    public void onRender() {
        if (!ready) return;
        Paint fill = new Paint();
        fill.setColor(Color.rgb(250, 250, 250));
        fill.setTextSize(App.scaleInt(80));
        fill.setTypeface(Font.main);
        Paint stroke = new Paint();
        stroke.setColor(Color.BLACK);
        stroke.setStyle(Paint.Style.FILL_AND_STROKE);
        stroke.setStrokeWidth(App.scaleInt(6));
        stroke.setTextSize(App.scaleInt(80));
        stroke.setTypeface(Font.main);
        String settings = Game.getResString(R.string.res_options);
        // Same two-pass outline as the checkbox labels: the black stroked copy sits 2 scaled
        // pixels below the white fill.
        Game.drawText(settings, margin, App.scaleInt(82), stroke);
        Game.drawText(settings, margin, App.scaleInt(80), fill);
        String effects = Game.getResString(R.string.res_fast);
        String sound = Game.getResString(R.string.res_sound);
        String vibrate = Game.getResString(R.string.res_vibrate);
        drawCheckbox(effects, App.scaleInt(160), modPreferences.antiAliasing);
        drawCheckbox(sound, App.scaleInt(240),  modPreferences.sound);
        drawCheckbox(vibrate, App.scaleInt(320),  modPreferences.vibrate);
        about.onRender();
    }

    @Override
    public void onBackButton() {
        App.analytics("Settings/Back");
        App.setStage(App.main);
    }
}
