package com.lanravo.MaMaMall;

import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

/** A fresh signed-in user with an address, and orders of their own moved on through the stand-in. */
public class OrderTestData {

	public static final String GOODS = "1020";

	public static JSONObject call(String path, String... keyValues) throws Exception {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return new JSONObject(HttpRequest.sendPostRequestWithMd5(RuntimeEnvironment.getApplication(), Define.mall_host + path, params));
	}

	/** A fresh user whose address carries the consignee's ID number when one is given. */
	public static void newUser(String... idCard) throws Exception {
		TestServer.newUser();
		call("/api-user-address/add", "name", "张三", "phone", "13800138001", "prov", "北京", "city", "北京", "district", "东城区", "details", "一号",
				"id_name", "张三", "id_card", idCard.length > 0 ? idCard[0] : "");
	}

	/** An order of one goods, then each control or call in steps with its order_sn (TestPay.PAY pays it). */
	public static String order(String... steps) throws Exception {
		String sn = call("/api-user-order/create", "data", "{\"p_id\":\"" + GOODS + "\",\"number\":\"1\"}").getJSONObject("data").getString("order_sn");
		for (String step : steps) {
			if (mallserver.TestPay.PAY.equals(step)) {
				mallserver.TestPay.pay(sn);
			} else {
				call(step, "order_sn", sn);
			}
		}
		return sn;
	}

	/** A received order, reviewed: the review earns the user 10 coins. */
	public static String reviewed() throws Exception {
		String sn = order(mallserver.TestPay.PAY, "/stub/order/ship", "/api-user-order/receive");
		call("/api-comment/goods", "order_sn", sn, "comment", "{\"comment\":[{\"goods_id\":\"102\",\"star\":\"4\",\"content\":\"很好\",\"thumb\":[]}]}");
		return sn;
	}
}
