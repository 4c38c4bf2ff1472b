/*
 * Backs the history list: addOrders appends parsed orders and refreshes the list once, and getView
 * binds one row per order with its code, use time, product, standard, price, phone and user name.
 * Rows are recycled through a ViewHolder kept as the view tag, so each bind must reset every field
 * an earlier order may have changed.
 */
package com.branero.sj_check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branero.sj_check.R;
import com.branero.sj_check.model.Order;
import com.branero.sj_check.update.CommonUtils;

import java.util.ArrayList;

/**
 * 历史记录Adapter
 */
public class HistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Order does not override equals, so contains() in addOrders compares
	 * references and only skips the very same object.
	 */
	private ArrayList<Order> orders = new ArrayList<Order>();

	public HistoryAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
	 */
	public Order getOrder(int position) {
		return orders.get(position);
	}

	public void clear() {
		if (orders != null) {
			orders.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends only non-null elements not already in the list, then refreshes once. A null list is ignored.
	 */
	public void addOrders(ArrayList<Order> orders) {
		if (orders != null) {
			for (int i = 0; i < orders.size(); i++) {
				if (orders.get(i) != null && !this.orders.contains(orders.get(i))) {
					this.orders.add(orders.get(i));
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable once orders are cleared or added.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		Order order = null;
		// A null view means no row is free for reuse, so a new row is inflated and its child views
		// are looked up once and cached in the holder.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.lishi_item, null);
			holder.codeView = (TextView) view.findViewById(R.id.item_yzm);
			holder.dateView = (TextView) view.findViewById(R.id.item_yzrq);
			holder.productView = (TextView) view.findViewById(R.id.item_spbt);
			holder.standardView = (TextView) view.findViewById(R.id.item_spgg);
			holder.priceView = (TextView) view.findViewById(R.id.item_gmjg);
			holder.phoneView = (TextView) view.findViewById(R.id.item_sjhm);
			holder.userView = (TextView) view.findViewById(R.id.item_username);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (holder != null) {
			order = orders.get(position);
			// formatCode groups the code with spaces, so 123456789012 shows as 1234 5678 9012.
			holder.codeView.setText(CommonUtils.formatCode(order.getCode()));
			String useTime = order.getUseTime();
			// Turns a value shaped like yyyy-MM-dd HH:mm:ss into yyyy.MM.dd HH:mm by swapping
			// dashes for dots and cutting at the last colon; useTime must be non-null and contain
			// a colon.
			useTime = useTime.replaceAll("-", ".");
			int index = useTime.lastIndexOf(":");
			useTime = useTime.substring(0, index);
			holder.dateView.setText(useTime);
			holder.productView.setText(order.getProductName().trim());
			// The standard row shows, as key : value, only when a standard key was parsed.
			if (order.getStandardKey() != null) {
				holder.standardView.setText(order.getStandardKey() + " : "
						+ order.getStandardValue());
				holder.standardView.setVisibility(View.VISIBLE);
			} else {
				holder.standardView.setVisibility(View.GONE);
			}
			holder.priceView.setText("购买价 : ￥" + order.getPrice());
			// Both optional rows are hidden first because a recycled row may still show them for a
			// previous order; each is shown again only when its value is not blank.
			holder.phoneView.setVisibility(View.GONE);
			holder.userView.setVisibility(View.GONE);
			if (!CommonUtils.isBlank(order.getPhone())) {
				holder.phoneView.setVisibility(View.VISIBLE);
				holder.phoneView.setText("手机号 : " + order.getPhone());
			}
			if (!CommonUtils.isBlank(order.getUserName())) {
				holder.userView.setText("用户名: " + order.getUserName());
				holder.userView.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row skips repeated findViewById
	 * lookups.
	 */
	private class ViewHolder {
		TextView codeView;
		TextView dateView;
		TextView productView;
		TextView standardView;
		TextView priceView;
		TextView phoneView;
		TextView userView;
	}
}
