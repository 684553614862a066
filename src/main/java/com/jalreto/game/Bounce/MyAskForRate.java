/*
 * Asks the player to rate the game at most once for every ten counted games, stores the answer in
 * modPreferences and reports each choice to GoogleAnalytics.
 */
package com.jalreto.game.Bounce;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class MyAskForRate {
	public static void onCreate(final Context context) {
		// Integer division gives the tens count: 25 games yields 2. The dialog appears when a new
		// tens count is reached, and never below 10 games, where the count is 0.
		final int count = modPreferences.prefGameCount / 10;
		if (!modPreferences.prefAsk4RateNeverAskAgain && count > 0 && count != modPreferences.prefAskedMarketCount) {
			// The count is stored before the dialog is shown, so dismissing it without pressing a
			// button still stops it from returning until the next ten games.
			modPreferences.prefAskedMarketCount = count;
			show(context);
			modPreferences.savePreferences(context);
		}
	}
	public static void show(final Context context) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.ask4rate, null);
        Button btnYes = (Button) v.findViewById(R.id.btnAskYes);
        Button btnNo = (Button) v.findViewById(R.id.btnAskNo);
        final CheckBox check = (CheckBox) v.findViewById(R.id.chkNeverAskAgain);
		check.setChecked(false);
		ad.setView(v);
		ad.setCancelable(true);
		final AlertDialog ald = ad.create();
		ald.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ald.show();
		ald.setView(v, 0, 0, 0, 0);
		ViewGroup parent = (ViewGroup)v.getParent();
		parent.setPadding(0, 0, 0, 0);
		btnYes.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ald.dismiss();
				Game.showMarketUpdate();
				// Accepting always stops future prompts, whatever the checkbox shows.
				modPreferences.prefAsk4RateNeverAskAgain = true;
				modPreferences.savePreferences(context);
				GoogleAnalytics.trackAndDispatch("Ask4Rate/Yes");
			}
		});
		btnNo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ald.dismiss();
				// Declining stops future prompts only when the never-ask box is ticked. The box is
				// unticked each time the dialog is shown.
				modPreferences.prefAsk4RateNeverAskAgain = check.isChecked();
				modPreferences.savePreferences(context);
				if (modPreferences.prefAsk4RateNeverAskAgain) {
					GoogleAnalytics.trackAndDispatch("Ask4Rate/Later/NeverAgain");
				}
				else {
					GoogleAnalytics.trackAndDispatch("Ask4Rate/Later");
				}
			}
		});
	}
}
