/*
 * Searches for a community level by a six-character key. The key dialog's dismiss listener starts
 * a background fetch behind a wait dialog. Dismissing the wait dialog then shows either an error
 * dialog or a success dialog. The success dialog's play button finds the matching world button and
 * starts that level in game. One-element arrays let the anonymous listeners share flags across
 * these steps.
 */
package com.jalreto.game.Bounce.system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.bounce.HttpCommunication;
import com.jalreto.game.Bounce.bounce.Level;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.widget.WorldButton;
import com.jalreto.game.engine.Game;

public class SearchLevel
{
	static public void showSearch()
	{
		final Context context = Game.getContext();
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		View v = LayoutInflater.from(context).inflate(R.layout.search_level, null);
		final EditText input_key = (EditText) v.findViewById(R.id.txtSearchKey);
		Button btnValidate = (Button) v.findViewById(R.id.btnSearch);

		ad.setView(v);
		ad.setCancelable(true);
		// Every dismissal, including a cancel with the back button, runs the listener below, so a
		// six-character key starts a search even without the button.
		final AlertDialog ald = ad.show();
		final AlertDialog.Builder wait = getWait(context);
		final boolean[] submitted = new boolean[1];
		final boolean[] errors = { true };
		ald.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				final String key = input_key.getText().toString();
				if (key != null)
				{
					// Keys of any other length close the dialog without a search.
					if (key.length() == 6)
					{
						final AlertDialog waitDialog = wait.show();

						Runnable routine = new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									HttpCommunication.fetchURI("http://levels.example/search?id=" + key);
									// Stays true unless fetchURI returns normally.
									errors[0] = false;
								} catch (Exception e)
								{
									errors[0] = true;
								}
								waitDialog.dismiss();
							}
						};
						(new Thread(routine)).start();

						// Any exception from fetchURI, or a wait dialog cancelled before the fetch
						// ends, shows the error dialog. Otherwise the world list is refreshed before
						// the success dialog appears.
						waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
						{
							@Override
							public void onDismiss(DialogInterface dialog)
							{
								boolean err = errors[0];

								if (!err)
								{
									// Re-enters the world screen before the success dialog
									// appears; that dialog's play button then searches
									// SelectWorld.ws[1] for the key.
									App.selectWorld.onEnter();
									showSuccess(context, key);
								} else
								{
									showError(context);
								}
							}
						});
					}
				}
			}
		});

		btnValidate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String key = input_key.getText().toString();
				if (key != null)
				{
					// Only a six-character key closes the dialog from this button; the search
					// itself runs in the dismiss listener.
					if (key.length() == 6)
					{
						submitted[0] = true;
						ald.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Returns a builder rather than a dialog, so each show call creates a new wait dialog.
	 */
	static public AlertDialog.Builder getWait(Context context)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		View v = LayoutInflater.from(context).inflate(R.layout.search_wait, null);
		ad.setView(v);
		ad.setCancelable(true);
		return ad;
	}

	static public void showError(Context context)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		View v = LayoutInflater.from(context).inflate(R.layout.search_error, null);
		ad.setView(v);
		ad.setCancelable(true);
		ad.show();
	}

	/**
	 * Play switches to tab 1 and opens the first world button whose id equals the key. With no
	 * match, the dialog still closes on that tab.
	 */
	static public void showSuccess(Context context, final String key)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		View v = LayoutInflater.from(context).inflate(R.layout.search_success, null);
		Button btnValidate = (Button) v.findViewById(R.id.btnPlay);
		ad.setView(v);
		ad.setCancelable(true);
		final AlertDialog ald = ad.show();
		btnValidate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ald.dismiss();
				SelectWorld.tab = 1;
				SelectWorld.tabs.index = 1;
				for (WorldButton w : SelectWorld.ws[1])
				{
					if (w.info != null)
					{
						if (w.info.id.equals(key))
						{
							final String prefix = "community";
							int index = w.index;
							// Loads the map on first use and keeps it on the button.
							if (w.level == null)
							{
								w.level = ByteLevel.load(SelectWorld.prefixes[1], w.info.id);
							}
							App.editor.index = index;
							App.editor.prefix = prefix;
							App.editor.empty_map = w.level;
							App.ingame.level.index = index;
							// The next level is the one after this button's index.
							Level.next_index = index + 1;
							App.ingame.level.is_preview = false;
							App.ingame.level.cache.invalidate = true;
							App.ingame.level.reset();
							App.ingame.level.getBoardCopy();
							App.ingame.onEnter();
							App.ingame.level.editable = false;
							App.ingame.over = null;
							App.menu_music(App.SFX_MUSIC);
							break;
						}
					}
				}
			}
		});
	}

}
