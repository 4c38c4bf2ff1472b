/*
 * Watches the end-date field: it parses the text into activity.endDate and, when both ends of the
 * range are valid, restarts the verified-orders query from page 1.
 */
package com.branero.sj_check;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.branero.sj_check.update.CommonUtils;

class EndDateWatcher implements TextWatcher
{
	final ContentActivity activity;
		
	EndDateWatcher(ContentActivity act)
	{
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
		
		// Assigned on every change, even when parsing yields null, which keeps the query from
		// running until the text parses again.
		activity.endDate = CommonUtils.parseDate(s.toString());
		
		if(activity.endDate != null && activity.startDate !=null){
			// An end equal to the start is accepted, so a single day can be queried.
			if(activity.endDate.after(activity.startDate) || activity.endDate.equals(activity.startDate)){
				activity.requestParams.put("time_start",CommonUtils.formatDate(activity.startDate));
				activity.requestParams.put("time_end",CommonUtils.formatDate(activity.endDate));
				// The old rows are cleared and the list hidden before the request, so results for
				// the new range are not appended to the previous ones.
				activity.historyAdapter.clear();
				activity.historyList.setVisibility(View.GONE);
				// A new range always starts at page 1, and the page is written into the shared
				// requestParams that later paging requests reuse.
				activity.page = 1;
				activity.requestParams.put("page",activity.page+"");
				activity.requestList("https://www.shop-verify.example/annapi/ConsumeCode/verified/?", activity.requestParams);
			}else{
				Toast.makeText(activity.context, "请正确选择日期区间!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
