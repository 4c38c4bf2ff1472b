/*
 * Processes content-screen messages on the UI thread. A message with what 1 carries a
 * ResponseHolder: a body with "success" is routed by its request URL, and a body with "product" is
 * treated as a page of verified orders. A message with what 2 only sets the count label to zero.
 */
package com.branero.sj_check;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.branero.sj_check.model.Order;

import java.util.ArrayList;

import org.json.JSONException;

class ContentResultHandler extends Handler
{
	final ContentActivity activity;
	
	ContentResultHandler(ContentActivity act)
	{
		super();
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what == 1)
		{
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
			ResponseHolder holder = (ResponseHolder)msg.obj;
			try
			{
				// A "success" key takes priority over "product", so a body holding both is never
				// parsed as orders.
				if(holder.getJson().has("success"))
				{
					if(holder.getJson().getBoolean("success")){
						// The URL is compared exactly, so it must match the string passed to
						// requestList character for character.
						if(holder.getUrl().equals("https://www.shop-verify.example/annapi/ConsumeCode/use_consumecode?"))
						{
							activity.showNumDialog();
						}
						else if(holder.getUrl().equals("https://www.shop-verify.example/annapi/ConsumeCode/verify_consumecode?"))
						{
							activity.showProduct(holder.getJson());
						}
					}else{
						// On failure the server's "msg" text is shown; if "msg" is missing,
						// getString throws and the catch below shows a parameter error instead.
						activity.showToast(holder.getJson().getString("msg"));
					}
				}
				else if(holder.getJson().has("product"))
				{
					ArrayList<Order> orderList = Order.parseOrders(holder.getJson());
					if(!orderList.isEmpty()){
						activity.historyList.setVisibility(View.VISIBLE);
						activity.historyAdapter.addOrders(orderList);
						// Ten or more orders in one response sets hasMore; nine or fewer clears
						// it.
						activity.hasMore = orderList.size() > 9;
						activity.stopRefresh();
					}else{
						activity.showToast("查询数据为空!");
						activity.historyList.setVisibility(View.GONE);
	
					}
					// The label counts only the orders in this response, so an empty result shows
					// zero.
					activity.highlightRange("共验证"+orderList.size()+"张");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				activity.showToast("参数错误!");
			}
			
		}
		else if(msg.what == 2)
		{
			activity.highlightRange("共验证0张");
		}
	}
}
