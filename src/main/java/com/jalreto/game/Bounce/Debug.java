/*
 * Dialog and market helpers used by the stages, plus one Random shared across the game. Sharing a
 * level runs through three dialogs: a confirmation, a wait dialog while
 * HttpCommunication.sendLevel runs, and then success or error. That choice is made when the wait
 * dialog closes, by checking whether a level name has been written into a one-element array. The
 * success dialog passes the name on to App.shareLevel. The delete dialog removes the selected ball
 * and returns to ball selection.
 */
package com.jalreto.game.Bounce;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.jalreto.game.Bounce.bounce.HttpCommunication;
import com.jalreto.game.Bounce.stage.SelectBall;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

import java.util.Random;

public final class Debug {
	
	/**
	 * One generator shared by every random pick, including palette colours and ploc sounds.
	 */
	public static final Random random = new Random();

	public static void openMarket(Context context, String appName)
	{
		Game.showMarket(appName);
	}

	/**
	 * Index and map are passed unchanged to HttpCommunication.sendLevel when the player confirms.
	 */
	public static void showShareConfirmation(final Context context, final int index, final byte[][] map) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
		final View v = factory.inflate(R.layout.confirm_share, null);

        final Button btnOk = (Button) v.findViewById(R.id.btnOk);
        final Button btnNo = (Button) v.findViewById(R.id.btnNo);

	    ad.setView(v);
	    ad.setCancelable(true);

	    final AlertDialog ald = ad.create();
	    // Must be called before show(), which builds the dialog's content.
	    ald.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ald.show();

	    btnNo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ald.dismiss();
            }
        });

	    btnOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ald.dismiss();
                final AlertDialog wait = showWait(context);
                // The one-element array lets sendLevel hand back the level name that the dismiss
                // listener reads later, since a local captured by an inner class cannot be
                // reassigned.
                final String[] name = new String[1];
                App.endlevel.play();
                HttpCommunication.sendLevel(index, map, name, wait);
                // The stage switches right away; the upload result is shown only when the wait
                // dialog closes.
                App.setStage(App.selectWorld);
                GoogleAnalytics.trackAndDispatch("ShareLevel/Ok");
                // A non-null name leads to the success dialog and a null one to the error dialog.
                // Because the wait dialog is cancelable, closing it before a name arrives also
                // shows the error.
                wait.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						String n = name[0];
						if (n != null)
						{
							showShareSuccess(Game.getContext(), n);
						}
						else
						{
							showShareError(Game.getContext());
						}
					}
				});
            }
        });
	}

	public static void showShareSuccess(Context context, final String name) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
		final View v = factory.inflate(R.layout.share_success, null);

        final Button btnOk = (Button) v.findViewById(R.id.btnShareMyLevel);

		ad.setView(v);
	    ad.setCancelable(true);

	    final AlertDialog ald = ad.create();
	    ald.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ald.show();

	    btnOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ald.dismiss();
                App.shareLevel(name);
            }
        });
	}

	/**
	 * Returned so callers can dismiss it and attach a dismiss listener.
	 */
	public static AlertDialog showWait(Context context) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
		final View v = factory.inflate(R.layout.search_wait, null);

		ad.setView(v);
	    ad.setCancelable(true);

	    AlertDialog ald = ad.create();
	    ald.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ald.show();
	    return ald;
	}

	public static void showShareError(Context context) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
		final View v = factory.inflate(R.layout.share_error, null);

		ad.setView(v);
	    ad.setCancelable(true);

	    AlertDialog ald = ad.create();
	    ald.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ald.show();
	}

	public static void showDelete(Context context) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
		final View v = factory.inflate(R.layout.confirm_delete, null);

     	final Button btnOk = (Button) v.findViewById(R.id.btnDeleteYes);
      	final Button btnNo = (Button) v.findViewById(R.id.btnDeleteNo);

      	ad.setView(v);
	    ad.setCancelable(true);

	    final AlertDialog ald = ad.create();
	    ald.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ald.show();
	    // After show() the view sits in the dialog's container, and that container's padding is
	    // then cleared.
	    ald.setView(v, 0,0,0,0);

	    ViewGroup parent = (ViewGroup) v.getParent();
	    parent.setPadding(0, 0, 0, 0);

	    btnOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ald.dismiss();
                GoogleAnalytics.trackAndDispatch("Delete/Yes");
                // Removes the ball at SelectBall.selected_index, then calls init() and re-enters
                // the ball selection stage.
                App.selectBall.removeBall(SelectBall.selected_index);
                App.selectBall.init();
                App.setStage(App.selectBall);
            }
        });

	    btnNo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ald.dismiss();
            }
        });
	}
}
