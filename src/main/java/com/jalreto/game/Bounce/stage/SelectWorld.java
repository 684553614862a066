/*
 * Builds and runs the level-selection screen with three tabs (challenge, community and custom),
 * each holding a horizontally scrolling row of world buttons. onEnter must run before onAction or
 * onRender. It counts the level files, loads ten challenge maps from the game pack, creates the
 * buttons and one scroll view per tab, and only then sets ready. Most state is static (current
 * tab, button arrays, chosen sort directory), so the tab and the community order carry over
 * between visits. On the community tab, directory buttons re-sort and re-place its worlds by
 * stored play statistics. Clicking a world prepares the shared in-game level and editor, then
 * either opens the editor (custom slots without an info id) or starts play.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.bounce.HttpCommunication;
import com.jalreto.game.Bounce.bounce.Level;
import com.jalreto.game.Bounce.common.UiImages;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.Bounce.common.MyButton;
import com.jalreto.game.Bounce.common.Score;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.Bounce.system.ByteLevel;
import com.jalreto.game.Bounce.system.LevelStats;
import com.jalreto.game.Bounce.system.SearchLevel;
import com.jalreto.game.Bounce.system.Stats;
import com.jalreto.game.Bounce.ui.Scrollable;
import com.jalreto.game.Bounce.widget.Tabs;
import com.jalreto.game.Bounce.widget.WorldButton;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.TouchScreen;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public final class SelectWorld extends GameStage {
    /**
     * Reset to false, together with level_selected, when the stage is left after a level was
     * picked.
     */
    public static boolean effect_drawn = false;
    /**
     * Index of the active tab, 0 to 2, used to pick from prefixes, ws, view and infos; being
     * static, the last tab reopens on the next visit.
     */
    public static int tab;
    public static Tabs tabs;
    /**
     * World buttons per tab, indexed like prefixes; selectDirectory sorts the community row in
     * place, so its array order is its display order, not its file order.
     */
    public static WorldButton[][] ws;
    
    /**
     * Ten challenge maps decoded in onEnter, one per challenge button.
     */
    public static byte[][][] challenge_levels;
    /**
     * Community level file names with the .byte suffix removed; a community button's index points
     * into this array and forms its stats key.
     */
    public static String[] community_level_names;
    
    public static final Bitmap world_lock = Image.load(K.GFX_MENU_WORLD_LOCK);
    
    static final int margin = App.scaleInt(30);
    /**
     * Vertical start of the content area, below the tab strip plus a small gap; also the top of
     * the scroll clip rectangle.
     */
    static final int top = UiImages.tab_off.getHeight() + UiImages.tab_bottom.getHeight() + App.scaleInt(10);
    /**
     * Button width is the buffer width minus top and three fixed scaled gaps.
     */
    public static final int width = Game.getBufferWidth() - (top + App.scaleInt(70) + App.scaleInt(80) + App.scaleInt(60));
    /**
     * Keeps a 720 by 480 aspect ratio: a width of 360 gives a height of 240.
     */
    public static final int height = width * 480 / 720;
    public static final int border = App.scaleInt(10);
    /**
     * Inner area once the border is removed on both sides, e.g. width 360 with border 10 gives
     * 340.
     */
    public static final int preview_width = width - border * 2;
    public static final int preview_height = height - border * 2;
    
    /**
     * Sort mode for the community row: 0 newest, 1 most played, 2 hardest; static, so onEnter
     * reapplies the last choice.
     */
    public static int selected_directory = 0;
    static MyButton[] directories;
    /**
     * Width of the widest directory button; community world buttons start this far plus a margin
     * to the right.
     */
    int directories_width;
    
    /**
     * File prefix per tab; each entry's position is its tab index.
     */
    public static final String[] prefixes = { "level", "community", "custom" };
    /**
     * Set when a world is picked; the next onAction call clears it and calls onLeave.
     */
    public static boolean level_selected = false;
    int nbElements = 6;
    int currentLevel = 1;
    int space = App.scaleInt(30);
    int createY = top + nbElements * (height + space);
    boolean ready = false;
    Paint bitmap_paint = new Paint();
    private Button search;
    static Bitmap[][] previews;
    Score score;
    public Scrollable[] view;
    HttpLabel l_http;
    InfoLabel l_score;
    GameObject[] infos;
    private GameObject[] gameobject_worlds;

    
    /**
     * Swaps each position with a random one from the whole array, using Debug.random; gives
     * community buttons a random index order.
     */
    static void shuffle(int[] xs) {
        int len = xs.length;
        for (int i = 0; i < len; i++) {
            int j = Debug.random.nextInt(len);
            int tmp = xs[j];
            xs[j] = xs[i];
            xs[i] = tmp;
        }
    }
    
    /**
     * Places the search button in the top-right corner, 8 scaled pixels from the top and right
     * edges.
     */
    public SelectWorld(){
        float m = App.scaleInt(8);
        this.search = new Button();
        this.search.setNinePatch(false);
        this.search.setBackgrounds(UiImages.search, UiImages.search, UiImages.search, UiImages.search);
        this.search.setW(UiImages.search.getWidth());
        this.search.setH(UiImages.search.getHeight());
        this.search.setX(Game.getBufferWidth() - this.search.getW() - m);
        this.search.setY(m);
    }
    
    @Override
    public void onEnter() {
        // Keeps onAction and onRender idle while the lists below are rebuilt; set true again at
        // the very end.
        this.ready = false;
        super.onEnter();
        int iy = top;
        l_score = new InfoLabel(Game.getResString(R.string.res_score) + " ...", Game.getBufferWidth() - margin, iy);
        // The HTTP label is made once and reused across visits, so the HttpCommunication.get()
        // call in its constructor runs only on the first visit.
        if (l_http == null) l_http = new HttpLabel();
        // Info label per tab: score for challenge, HTTP label for community, none for custom.
        infos = new GameObject[] { l_score, l_http, null };
        currentLevel = modPreferences.getCurrentLevel();
        score = new Score();
        score.y = -App.scaleInt(80);
        previews = new Bitmap[prefixes.length][];
        {
            ArrayList<Bitmap> tmp = new ArrayList<Bitmap>();
            for (int i_prefix = 0; i_prefix < previews.length; i_prefix++) {
                String p = prefixes[i_prefix];
                tmp.clear();
                // Community levels are all .byte files in the community folder, which is created
                // if missing; their names are kept without the suffix.
                if (i_prefix == 1) {
                    File dir = new File(Game.getFilesDir(), "community");
                    if (!dir.exists()) dir.mkdir();
                    String[] levels = dir.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(".byte");
                        }
                    });
                    community_level_names = new String[levels.length];
                    for(int n = 0; n < levels.length; n++) {
                        community_level_names[n] = levels[n].substring(0, levels[n].length() - ".byte".length());
                    }
                    previews[i_prefix] = new Bitmap[levels.length];
                } else {
                    // Other prefixes count consecutive files prefix0.byte, prefix1.byte and so on,
                    // stopping at the first missing number: with level0, level1 and level3 present
                    // the count is 2. Every slot stays null; only the length is set here.
                    for (int i = 0; ; i++) {
                        if (new File(Game.getFilesDir(), p + i + ".byte").exists() == false) {
                            previews[i_prefix] = new Bitmap[tmp.size()];
                            for(int i2 = 0; i2 < tmp.size(); i2++) previews[i_prefix][i2] = tmp.get(i2);
                            break;
                        }
                        tmp.add(null);
                    }
                }
            }
        }
        {
            // Reads ten packed levels under the keys DATA_0 to DATA_9, then unzips each and
            // converts it into a map.
            byte[][] challenge_data = new byte[10][];
            for(int i=0; i<challenge_data.length; i++) {
                challenge_data[i] = GamePak.getBytes(GamePak.getKvalue("DATA_" + i));
            }
            challenge_levels = new byte[challenge_data.length][][];
            for(int i=0; i<challenge_data.length; i++) {
                challenge_levels[i] = ByteLevel.bufferToMap(ByteLevel.unzip(challenge_data[i]));
            }
        }
        String[] directory_names = new String[] { Game.getResString(R.string.res_new), Game.getResString(R.string.res_most_played), Game.getResString(R.string.res_hardest) };
        directories = new MyButton[directory_names.length];
        int _y = top + App.scaleInt(30);
        // Directory buttons stack vertically, splitting one world-button height into three equal
        // rows.
        int hy = (height) / directory_names.length;
        directories_width = 0;
        for (int i = 0; i < directory_names.length; i++) {
            MyButton b = new MyButton(directory_names[i], hy, width);
            directories[i] = b;
            b.index = i;
            b.selected = (i == 0);
            b.setY(_y);
            b.setX(App.scaleInt(30));
            {
                directories_width = Math.max(directories_width, b.getW());
            }
            _y += hy;
        }
        // Lays each tab's buttons left to right, one button width plus space apart; the community
        // row starts after the directory column.
        ws = new WorldButton[prefixes.length][];
        for (int i_prefix = 0; i_prefix < ws.length;i_prefix++) {
            float wx = margin;
            if (i_prefix == 1) wx += directories_width + margin;
            float wy = top + App.scaleInt(20);
            int len;
            if (i_prefix == 0) { // Challenge
                len = challenge_levels.length;
            } else {
                len = previews[i_prefix].length;
            }
            if (i_prefix == 2) len += 1; // One extra slot for custom levels.
            // A shuffled index list is built for every tab, but only the community tab uses it:
            // there button i gets index rs[i].
            int[] rs = new int[len];
            for (int i = 0; i < len; i++) rs[i] = i;
            shuffle(rs);
            ws[i_prefix] = new WorldButton[len];
            for (int i = 0; i < ws[i_prefix].length; i++) {
                int k = i;
                if (i_prefix == 1) k = rs[i]; // Community levels get a shuffled index.
                WorldButton w = new WorldButton(i_prefix, k, null, wx, wy);
                ws[i_prefix][i] = w;
                wx += width + space;
            }
        }
            
        {
            String[] names = new String[3];
            names[0] = Game.getResString(R.string.res_challenge);
            names[1] = Game.getResString(R.string.res_community);
            names[2] = Game.getResString(R.string.res_custom);
            tabs = new Tabs(names);
        }
        
        // Clip covers everything below the tab strip.
        Rect clip = new Rect(0, top, Game.getBufferWidth(), Game.getBufferHeight());
        gameobject_worlds = new GameObject[ws.length];
        view = new Scrollable[ws.length];
        for (int i = 0; i < ws.length; i++) {
            final WorldButton[] all_worlds = ws[i];
            final int onglet = i;
            // A tab with no buttons gets no scroll view; view[i] stays null, and onAction and
            // onRender check for that.
            if (all_worlds.length == 0) continue;
            gameobject_worlds[i] = new GameObject() {
                int tab;

                {
                    tab = onglet;
                    WorldButton last = all_worlds[all_worlds.length - 1];
                    // Content width reaches the right edge of the last button plus 30 scaled
                    // pixels, so the whole row can scroll into view.
                    setW((int) last.getX() + last.getW() + App.scaleInt(30));
                    setH(last.getH());
                }
                @Override
                public void onRender() {
                    for (WorldButton w : all_worlds) w.onRender();
                    if (tab == 1) {
                        for (MyButton g : directories){
                            if (g.selected) g.setColors(0xFFC399E8, 0xFFAB39D3, 0xFF5A0878);
                            else g.setColors(0xFF4FFB4B, 0xFF1AB630, 0xFF107808);
                            g.onRender();
                        }
                    }
                }
                @Override
                public void onAction() {
                    // On the community tab the directory buttons get the touch first. A click
                    // selects only that button, re-sorts the row and clears the touch flags, so
                    // the same touch does not also press a world button.
                    if (tab == 1) {
                        MyButton b = null;
                        for (MyButton g : directories) {
                            g.onAction();
                            if (g.onClick) {
                                g.onClick = false;
                                b = g;
                            }
                        }
                        if (b != null) {
                            for (MyButton g : directories) g.selected = (g == b);
                            selected_directory = b.index;
                            selectDirectory(b.index);
                            TouchScreen.eventDown = false;
                            TouchScreen.eventUp = false;
                            TouchScreen.pressed = false;
                            return;
                        }
                    }
                    for (WorldButton w : all_worlds)w.onAction();
                }
            };
            view[i] = new Scrollable(gameobject_worlds[i], clip);
            view[i].vertical = false;
        }
        // Reapplies the remembered sort so the community order matches the highlighted directory.
        selectDirectory(selected_directory);
        MyAds.banner();
        ready = true;
    }
    
    /**
     * Places buttons in array order, starting right of the directory column rather than at the
     * bare margin, which fits only the community row's layout.
     */
    public void reorder(WorldButton[] ws) {
        float wx = margin;
        wx += directories_width + margin;
        for(int i=0;i<ws.length;i++) {
            WorldButton w = ws[i];
            w.setX(wx);
            wx += width + space;
        }
    }
    
    /**
     * Sorts the community row in place by each level's stats, looked up under community/ plus its
     * name. The comparator reads the right-hand stats first, so each mode sorts descending:
     * newest, most played or most deaths first. A date of 0 counts as now, so such levels sort
     * among the newest. An exception in a comparison yields 0, one from the sort itself is
     * swallowed, and the buttons are re-placed either way.
     */
    private void selectDirectory(int d) { // Sort levels
        WorldButton[] worlds = ws[1];
        try {
            final String key = prefixes[1] + "/";
            final long now = new Date().getTime();
            Arrays.sort(worlds, new Comparator<WorldButton>() {
                @Override
                public int compare(WorldButton lhs, WorldButton rhs) {
                    try {
                        LevelStats il = Stats.get(key + community_level_names[rhs.index]);
                        LevelStats ir = Stats.get(key + community_level_names[lhs.index]);
                        if (d == 0) return Long.compare(il.date == 0 ? now : il.date, ir.date == 0 ? now : ir.date);
                        if (d == 1) return (int)(il.played - ir.played);
                        if (d == 2) return (int)(il.death - ir.death);
                        if (d == 3) return (int)(il.curr_favorite - ir.curr_favorite);
                        return 0;
                    } catch(Exception e) {
                        return 0;
                    }
                }
            });
        } catch(Exception e) {
        }
        reorder(worlds);
    }
    
    @Override
    public void onCall(int flag) {
        super.onCall(flag);
        // Flag 999 is raised by onAction when the search button is clicked.
        if (flag == 999) { // Search
            SearchLevel.showSearch();
        }
    }

    @Override
    public void onAction() {
        if (!ready) return;
        if (infos[tab] != null) infos[tab].onAction();
        search.onAction();
        if (search.onClick) { // Search
            call(999);
        } else {
            // Refreshes the score label text every frame from the total score, formatted by
            // Score.american_number.
            if (infos[tab] == l_score) {
                l_score.setText(Game.getResString(R.string.res_score) + " " + Score.american_number(modPreferences.getTotalScore()));
            }
            // Tabs works on its own index, so the current tab is copied in before its action and
            // read back after it.
            tabs.index = tab;
            tabs.onAction();
            tab = tabs.index;
            if (tabs.onClick) { // Challenge / Community / Custom.
                MyAds.banner();
                App.analytics("SelectWorld/" + prefixes[tab]);
            } else {
                // Handles a world picked on an earlier frame: the flags reset and the stage
                // leaves.
                if (level_selected) { // Level selected.
                    level_selected = false;
                    effect_drawn = false;
                    onLeave();
                }
                if (view[tab] != null) {
                    view[tab].onAction();
                    // While the scroll view is not clickable, world clicks are ignored for this
                    // frame.
                    if (!view[tab].clickable) return;
                }
                for (WorldButton w : ws[tab]) {
                    if (w.onClick) {
                        // A challenge world stays locked while its score exceeds the player's
                        // total score; a world with no level does nothing.
                        if (tab == 0 && w.score > modPreferences.getTotalScore()) return; // Locked.
                        if (w.level == null) {
                            return;
                        }
                        App.analytics("SelectWorld/" + prefixes[tab] + "/" + w.index);
                        String prefix = prefixes[tab];
                        int index = w.index;
                        level_selected = true;
                        // Sets up the shared in-game level and the editor for the picked world;
                        // next_index points to the following index, e.g. world 4 sets it to 5.
                        App.ingame.level.index = w.index;
                        Level.next_index = w.index + 1;
                        App.ingame.level.is_preview = false;
                        App.ingame.level.cache.invalidate = true;
                        App.ingame.level.reset();
                        App.ingame.level.getBoardCopy();
                        App.editor.index = index;
                        App.editor.prefix = prefix;
                        App.editor.empty_map = w.level;
                        w.onClick = false;
                        App.play(App.click);
                        // A custom slot without info or info id opens the editor. Its cached
                        // preview, named like custom_preview4.png, is deleted first, and any
                        // failure is ignored.
                        if (tab == 2 && (w.info == null || w.info.id == null)) { // Custom : Edits the level.
                            App.ingame.level.getBoardCopy();
                            App.ingame.level.editable = true;
                            try {
                                String filename = prefixes[tab] + "_preview" + index + ".png";
                                File p = new File(Game.getFilesDir(), filename);
                                p.delete();
                            } catch (Exception e) {}
                            App.setStage(App.editor);
                        } else { // Plays the level.
                            // Any other world starts play at once with editing off and no
                            // game-over state.
                            App.ingame.onEnter();
                            App.ingame.level.editable = false;
                            App.ingame.over = null;
                            App.menu_music(App.SFX_MUSIC);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRender() {
        if (!ready) return;
        if (view[tab] != null) view[tab].onRender();
        tabs.onRender();
        search.onRender();
        GameObject lbl = infos[tab];
        // Selected tab image.
        if (lbl != null && lbl.w != 0) {
            float margin = App.scaleFloat(10);
            float px = lbl.x - margin;
            float py = top;
            float height = (lbl.y + lbl.h) - py + margin * 2;
            float fx = (lbl.w + margin * 2) / UiImages.tab_on.getWidth();
            float fy = (height + App.scaleInt(4)) / UiImages.tab_on.getHeight();
            Matrix mat = new Matrix();
            mat.setTranslate(px, py + height);
            mat.postScale(fx, -fy, px, py + height);
            Game.drawBitmap(UiImages.tab_on, mat, bitmap_paint);
        }
        if (lbl != null) lbl.onRender();
    }

    @Override
    public void onBackButton() {
        App.analytics("SelectWorld/Back");
        App.setStage(App.main);
    }
    
    public static class HttpLabel extends Label {
        public HttpLabel() {
            // Calls HttpCommunication.get() as soon as the label is built.
            super();
            super.setSize(App.scaleInt(30));
            HttpCommunication.get();
        }
        
    }
    
    /**
     * Label anchored by its right edge: x0 is where the text ends, y0 its reference height.
     */
    public static class InfoLabel extends Label {
        int x0, y0;
        public InfoLabel(String text, int x, int y) {
            super();
            x0 = x;
            y0 = y;
            setTypeface(Font.main);
            setSize(App.scaleInt(40));
            setStrokeWidth(App.scaleInt(6));
            getPainter().setStrokeColor(0xff2e2e2e);
            setColor(0xffffe400);
            setText(text);
        }
        @Override
        public void setText(String v) {
            Rect r = new Rect();
            getPainter().getFillPaint().getTextBounds(v, 0, v.length(), r);
            setW(r.width());
            setH(r.height());
            x = x0 - w;
            y = y0 + App.scaleInt(10);
            super.setText(v);
        }
    }
}
