/*
 * One order-status row, plus fetchOrders. fetchOrders posts OrderParams through
 * RadioApi.postWithParams and maps each element of the reply's data array to an OrderRecord. The
 * getters expose the order number, time, state and count.
 */
package com.elritia.live.radio.model;

import java.util.ArrayList;
import java.util.List;

import com.elritia.live.radio.api.RadioApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * “订单状态”的条目。
 * 
 */

public final class OrderRecord {

	// 用户 ID、订单时间、订单 ID、订单编号、份数、状态、类型
	private String userId, createTime, orderId, orderNo, count, state, orderType;

	/**
	 * 分页读取订单的状态。
	 * 
	 * @param uiId
	 *            用户 ID
	 * @param page
	 *            页码
	 * @return 订单详情组合
	 */
	public static List fetchOrders(String uiId, int page) {
		// Null comes back for status 1 and also when the request or the top-level parse fails. An
		// empty data array yields an empty list, and errors are only printed.
		List array = null;
		try {

			String json = RadioApi.postWithParams("http://ur.iwreader.com/wradio3_order", new OrderParams(uiId, page));
			JSONObject root = new JSONObject(json);

			// status 为 1 时返回 null
			int status = root.getInt("status");
			if (status == 1)
				return null;

			JSONArray list = root.getJSONArray("data");
			int count = list.length();
			array = new ArrayList();

			// Each row needs all seven keys; the first missing one stops the loop.
			for (int i = 0; i < count; i++) {
				JSONObject item = list.getJSONObject(i);
				OrderRecord order = new OrderRecord();
				// userId, orderId and orderType are stored but have no getters.
				order.userId = item.getString("ui_id");
				order.count = item.getString("uoi_count");
				order.createTime = item.getString("uoi_createtime");
				order.orderId = item.getString("uoi_id");
				order.orderNo = item.getString("uoi_no");
				order.state = item.getString("uoi_state");
				order.orderType = item.getString("uoi_type");
				array.add(order);
			}
		} catch (Exception e) {
			// 解析条目时出错则返回已读取的部分
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * @return the orderNo
	 */
	public final String getOrderNo() {
		return orderNo;
	}

	/**
	 * @return the createTime
	 */
	public final String getCreateTime() {
		return createTime;
	}

	/**
	 * @return the state
	 */
	public final String getState() {
		return state;
	}

	/**
	 * @return the count
	 */
	public final String getCount() {
		return count;
	}

}
