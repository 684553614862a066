// Stand-in for the MMUSIA cross-promotion library: no server; launching opens a plain local screen
// that says other games are not shown here.
package com.jalreto.mmusia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public class MMUSIA {

	public void Init(Activity activity, String lang, String suffix) {
	}

	public static void launch(Context context, int id) {
		context.startActivity(new Intent(context, MMUSIAMoreGamesActivity.class));
	}

	public static void launchBeforeExit(Context context, int id) {
		launch(context, id);
	}
}
