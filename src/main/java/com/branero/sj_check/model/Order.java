/*
 * Holds one order or product record and builds it from server JSON. parseOrders reads the history
 * payload's count and product array and turns each element into an Order through parseOrder in
 * type 2 mode; those orders feed the history list. Every field is kept as a string exactly as the
 * JSON gives it.
 */
package com.branero.sj_check.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {

	private String code;
	private String useTime;
	private String productName;
	private String standardKey;
	private String standardValue;
	private String price;
	private String phone;
	private String useDate;
	private String count;
	private String userName;

	/**
	 * 获取产品信息
	 */
	public static Order parseOrder(JSONObject object, int type) {
		// Type 1 reads only useDateStr. Type 2 reads code, use time, phone and nickname. Any other
		// type sets only price, product name and standard. A missing key other than phone or
		// nickname makes the whole result null.
		Order order = new Order();
		// price and productName are read before the switch, so a missing one fails every type.
		try {
			String price = object.getString("price");
			String productName = object.getString("productName");
			if (object.has("standard")) {
				// Only the first element of the standard array is used, and an empty array throws,
				// which makes the result null.
				JSONArray jsonArray = object.getJSONArray("standard");
				String key = jsonArray.getJSONObject(0).getString("k");
				String value = jsonArray.getJSONObject(0).getString("v");
				order.setStandardKey(key);
				order.setStandardValue(value);
			}
			switch (type) {
			case 1:
				String useDateStr = object.getString("useDateStr");
				order.setUseDate(useDateStr);
				break;
			case 2:
				String code = object.getString("code_no");
				String useTime = object.getString("use_time");
				// optString returns an empty string for a missing phone or nickname instead of
				// throwing, so these two never null the order.
				String phone = object.optString("phone");
				String nickname = object.optString("nickname");
				order.setUseTime(useTime);
				order.setCode(code);
				order.setPhone(phone);
				order.setUserName(nickname);
				break;
			}
			order.setPrice(price);
			order.setProductName(productName);
		} catch (JSONException e) {
			e.printStackTrace();
			order = null;
		}
		return order;
	}

	/**
	 * 创建订单（历史记录）集合
	 */
	public static ArrayList<Order> parseOrders(JSONObject object) {
		ArrayList<Order> orders = new ArrayList<Order>();
		try {
			// The loop trusts count rather than the array length: if count is larger,
			// getJSONObject throws, the exception is caught below and the orders parsed so far are
			// returned; if it is smaller, the later elements are skipped.
			int count = object.getInt("count");
			JSONArray jsonArray = object.getJSONArray("product");
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// parseOrder returns null for an element missing a required key, and that null is
				// still added; HistoryAdapter.addOrders skips nulls.
				Order order = Order.parseOrder(jsonObject, 2);
				orders.add(order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Empty when count or product is missing.
		return orders;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getStandardKey() {
		return standardKey;
	}

	public void setStandardKey(String standardKey) {
		this.standardKey = standardKey;
	}

	public String getStandardValue() {
		return standardValue;
	}

	public void setStandardValue(String standardValue) {
		this.standardValue = standardValue;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return "Order [yzm=" + code + ", yzsj=" + useTime + ", spbt="
				+ productName + ", spgg=" + standardKey + ", spgg_nr="
				+ standardValue + ", gmjg=" + price + ", sjhm=" + phone
				+ ", syrq=" + useDate + ", count=" + count + "]";
	}
}
