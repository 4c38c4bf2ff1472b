/*
 * Formats the code field into groups of four separated by spaces. Once the grouped code is
 * complete, it hides the keyboard, strips the spaces and sends a verification request with the
 * stored credentials. The shared deleting flag, set by CodeInputKeyListener, stops a separator
 * from being re-added while the user deletes.
 */
package com.branero.sj_check;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

class CodeTextWatcher implements TextWatcher{
	final ContentActivity activity;
	
	CodeTextWatcher(ContentActivity act)
	{
		super();
		activity = act;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Insert a space after each group of four characters while typing
		int length = s.length();
		// The setText below fires onTextChanged again with length 5 or 10, which matches neither
		// case, so the insertion does not loop.
		if ((length == 4 || length == 9) && !activity.deleting) {
			activity.codeInput.setText(s + " ");
			activity.codeInput.setSelection(length + 1);
		}
		
		if(activity.deleting){
			// Cleared after one change, so only the edit caused by one Delete press is exempt from
			// formatting.
			activity.deleting = false;
		}
		
		// Twelve characters plus two separators: the code is complete
		if(s.length() == 14)
		{
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Example: "1234 5678 9012" becomes "123456789012".
			activity.currentCode = s.toString().replaceAll(" ", "");
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("codeNo", activity.currentCode);
			params.put("username", activity.prefs.getString("username", ""));
			params.put("password", activity.prefs.getString("password", ""));
			// The response reaches ContentResultHandler, which matches this URL and calls
			// showProduct on success.
			activity.requestList("https://www.shop-verify.example/annapi/ConsumeCode/verify_consumecode?", params);
		}
	}
	
}
