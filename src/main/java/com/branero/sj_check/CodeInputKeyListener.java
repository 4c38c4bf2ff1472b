/*
 * Lets the Delete key remove the space separator that CodeTextWatcher inserts into the grouped
 * code field.
 */
package com.branero.sj_check;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class CodeInputKeyListener implements OnKeyListener{
	final ContentActivity activity;
	
	CodeInputKeyListener(ContentActivity act)
	{
		activity = act;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only Delete is handled; any other key passes straight through.
		if(keyCode == KeyEvent.KEYCODE_DEL){
			String text = activity.codeInput.getText().toString();
			// Set before any text change so that the next onTextChanged in CodeTextWatcher skips
			// adding a separator and then clears the flag.
			activity.deleting = true;
			// Drop the trailing group separator together with the deleted character
			if(text.length() == 4 || text.length()==9)
			{
				text = text.substring(0, text.length() - 1);
				activity.codeInput.setText(text);
				// setText puts the cursor at the start, so it is moved back to the end.
				activity.codeInput.setSelection(text.length());
			}
		}
		return false;
	}
	
}
