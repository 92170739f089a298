/*
 * Builds rows for the order list from the day's order data in a message. The bundle's "data"
 * string is parsed as a JSON object whose keys are order codes and whose values are integer
 * prices. Each pair becomes one row bound to the list item layout.
 */
package com.melleza.supplyclient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OrderListHandler extends Handler {
	final OrderActivity activity;

	OrderListHandler(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		Bundle data = msg.getData();
		Log.i("mytest", "本店今日单="+data.getString("data"));
		try {
			// On a parse error the exception is only printed, and the rows built so far, possibly
			// none, are still shown, so the list is replaced rather than left as it was.
			JSONObject todayJe = new JSONObject(data.getString("data"));
			// 遍历JSONObject中的名字
			Iterator it = todayJe.keys();
			while (it.hasNext()) {
				String orderCode = (String) it.next();
				// getInt converts numeric strings, so {"A01":"25"} yields 25. A non-numeric value
				// throws and ends the loop.
				int orderPrice = todayJe.getInt(orderCode);
				
				Log.i("mytest", "本店今日单json="+orderCode+","+orderPrice);
				Map<String, Object> listItemInfo = new HashMap<String, Object>();
				listItemInfo.put("bgImage", R.drawable.listorder_one);// 图像资源的ID
				listItemInfo.put("userText", orderCode);
				listItemInfo.put("numText", orderPrice);
				listItem.add(listItemInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (msg != null) {
			// A new adapter is built for each message; the three keys map in order to the three
			// view ids.
			activity.orderAdapter = new SimpleAdapter(
					activity, 
					listItem,// 数据源
					R.layout.list_order_item,// ListItem的XML布局实现
					new String[] {"bgImage","userText","numText"},
					new int[] {R.id.bgImage,R.id.userText,R.id.numText});
			activity.orderList.setAdapter(activity.orderAdapter);
		}
	}
}
