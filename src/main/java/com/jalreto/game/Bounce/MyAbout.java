/*
 * Supports the about screen. onCreate writes the running version name under "LastVersion" in the
 * default shared preferences whenever it differs from modPreferences.prefLastVersion, and show
 * builds a dialog whose HTML is filled in from string resources and market links.
 */
package com.jalreto.game.Bounce;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalreto.game.engine.Game;

public final class MyAbout {
	public static void onCreate(Context context){
		String current = getAppVersion(context);
		if (!current.equals(modPreferences.prefLastVersion)){
			// 1st lauch for this version
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("LastVersion", current);
			editor.commit();
		}
	}
	public static void show(Context context) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.about, null);
        WebView web = (WebView)v.findViewById(R.id.webAbout);
        String html = context.getString(R.string.about);
        // The about template carries the placeholders ¤1¤ to ¤4¤, replaced in turn by the version
        // name, the history text, the game's URL and the publisher URL.
        html = html.replace("¤1¤", getAppVersion(context));
        html = html.replace("¤2¤", context.getString(R.string.about_history));
        html = html.replace("¤3¤", Game.getMarket().getCurrentGameUrl());
        html = html.replace("¤4¤", Game.getMarket().getPublisherUrl());
        web.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		ad.setView(v);
		ad.setCancelable(true);
		AlertDialog ald = ad.show();
		// The view is only placed in the dialog's layout once show has run, so its parent can only
		// be read and its padding cleared after that call.
		ald.setView(v, 0, 0, 0, 0);
		ViewGroup parent = (ViewGroup)v.getParent();
		parent.setPadding(0, 0, 0, 0);

	}
	/**
	 * Returns the versionName that the package manager gives for this package, or an empty string
	 * if the lookup throws.
	 */
	private static String getAppVersion(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			String pn = context.getPackageName();
			PackageInfo pi = pm.getPackageInfo(pn, 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}	
}
