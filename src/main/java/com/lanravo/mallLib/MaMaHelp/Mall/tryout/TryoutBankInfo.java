/*
 * Serializable bank entry holding an id and a name; only parseInfo fills it from a server response
 * string.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TryoutBankInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bank_id;
	private String name;

	public String getBank_id() {
		return bank_id;
	}

	public String getName() {
		return name;
	}

	/** Banks of /trycenter-bank/list: data is the array, or data.list; null unless ret is "0". */
	public static ArrayList<TryoutBankInfo> parseInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (!"0".equals(json.optString("ret"))) {
				return null;
			}
			// optJSONArray gives null when data is an object, so the code falls back to data.list;
			// {"ret":"0","data":{"list":[{"bank_id":"1","name":"A"}]}} yields one entry.
			JSONArray array = json.optJSONArray("data");
			if (array == null) {
				array = json.getJSONObject("data").getJSONArray("list");
			}
			ArrayList<TryoutBankInfo> list = new ArrayList<TryoutBankInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				TryoutBankInfo info = new TryoutBankInfo();
				// optString turns missing keys into empty strings rather than null.
				info.bank_id = o.optString("bank_id");
				info.name = o.optString("name");
				list.add(info);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
