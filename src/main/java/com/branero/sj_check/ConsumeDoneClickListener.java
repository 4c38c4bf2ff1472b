/*
 * Handles the confirm button of the consumed-code dialog: it removes the dialog view, clears the
 * code input and raises the count shown for newly verified codes.
 */
package com.branero.sj_check;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

class ConsumeDoneClickListener implements OnClickListener
{
	final ContentActivity activity;
	
	ConsumeDoneClickListener(ContentActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.detailLayout.removeView(activity.numDialogView);
		activity.resetVerifyInput();
		activity.newNum = activity.newNum+1;
		activity.newNumText.setText(""+activity.newNum);
		activity.newNumText.setVisibility(View.VISIBLE);
		activity.dialogShowing=false;
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putInt("newnum",activity.newNum);
		// Stored under "newnum" so the count persists. commit writes it synchronously before the
		// click returns.
		editor.commit();

	}
}
