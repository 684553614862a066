/*
 * Main activity of the game. onCreate loads preferences before the engine activity's own setup,
 * then starts analytics, the news library and the about and rate helpers. The options menu built
 * here has four items whose ids 0 to 3 are handled by the matching cases in onOptionsItemSelected.
 * Resume and pause both reset App.current_res to -1; resume starts the menu music and pause pauses
 * every track in App.musics.
 */
package com.jalreto.game.Bounce.activities;

import android.os.Bundle;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.MyAbout;
import com.jalreto.game.Bounce.MyAskForRate;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameActivity;
import com.jalreto.game.engine.Music;
import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;
import com.jalreto.mmusia.MMUSIA;

public final class MainActivity extends GameActivity {
	public static boolean fromMMUSIA = false;
	
	@Override
    public boolean onCreateOptionsMenu(MenuEx menu) {
		
		// The title holds a "%1$s" placeholder, which is filled by plain text replacement rather
		// than by String.format.
		String about_title = getString(R.string.about_title).replace("%1$s", getString(R.string.app_name));
		
        // These ids must stay in step with the switch cases in onOptionsItemSelected.
        menu.add(0, 0, 0, R.string.res_quit).setIcon(android.R.drawable.ic_menu_revert);
        menu.add(0, 1, 0, R.string.res_mmusia_menu).setIcon(R.drawable.mmusiaicon);
        menu.add(0, 2, 0, about_title).setIcon(R.drawable.icon32);
        menu.add(0, 3, 0, R.string.res_privacy_policy).setIcon(android.R.drawable.ic_menu_info_details);
        
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItemEx mi) {
        switch (mi.getItemId()) {

        case 0: 
        	App.analytics("AndroidMenu/Quit");
        	
            // Quit leaves the app only from the main or quit stage; from any other stage it goes
            // back to the main stage first.
            if (App.ingame.over == App.main || App.ingame.over == App.quit) {
                App.exit();
            } else {
                App.setStage(App.main);
            }
            break;
            
        case 1:
    		App.analytics("AndroidMenu/JalreToNews");
    		// This static flag is set just before the launch, and nothing in this class clears it.
    		MainActivity.fromMMUSIA = true;
			MMUSIA.launch(MainActivity.this, 0);
			break;
        	
        case 2:
        	App.analytics("AndroidMenu/About");
        	MyAbout.show(this);
        	break;
        	
        case 3:
        	Game.showPrivacyPolicy();
        	break;
        	
        }
        return true;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preferences are read before super.onCreate, so they are already loaded while the engine
		// activity sets itself up.
		modPreferences.LoadPreferences(this);
		super.onCreate(savedInstanceState);
		
        GoogleAnalytics.start(this);
        
        MMUSIA mmu = new MMUSIA();
		mmu.Init(this, getString(R.string.mmusia_lang), "-Bounce");
		
		MyAbout.onCreate(this);
		MyAskForRate.onCreate(this);
	}
	
	@Override
    protected void onResume()  {
		// This is the same -1 reset done in onPause and Ball.die, and it runs before the menu
		// music starts.
		App.current_res = -1;
		App.menu_music(App.SFX_MUSIC2, true);
		super.onResume();
    }

	@Override
	protected void onPause() {
		try {
			App.current_res = -1;
	        // Each track is paused inside its own try, so one failing track does not stop the
	        // rest. The outer catch also swallows any error from walking the list.
	        for (Music m : App.musics) {
	        	try { m.pause(); } catch (Exception ex) {}
	        }
		} catch (Exception ex) {}
		
		super.onPause();
	}

}
