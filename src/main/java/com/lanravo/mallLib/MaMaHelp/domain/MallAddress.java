/*
 * Serializable shipping address with region parts, details, contact, owner id, a default flag and
 * ID card fields. It is built empty, through the full constructor, or by parseinfo from a JSON
 * string. Only the region, details, phone and name fields have getters; every field is also
 * public.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class MallAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	public String address_id;
	public String prov;
	public String city;
	public String district;
	public String details;
	public String phone;
	public String name;
	public String user_id;
	public String default_setting;
	public String id_card;
	public String id_name;
	public String id_photo;
	public String is_photo_contrary;
	public String is_idcard;

	public MallAddress() {
	}

	/**
	 * Takes every field except user_id; parseinfo sets user_id after construction.
	 */
	public MallAddress(String address_id, String prov, String city, String district, String details, String phone,
			String name, String default_setting, String id_card, String id_name, String id_photo,
			String is_photo_contrary, String is_idcard) {
		this.address_id = address_id;
		this.prov = prov;
		this.city = city;
		this.district = district;
		this.details = details;
		this.phone = phone;
		this.name = name;
		this.default_setting = default_setting;
		this.id_card = id_card;
		this.id_name = id_name;
		this.id_photo = id_photo;
		this.is_photo_contrary = is_photo_contrary;
		this.is_idcard = is_idcard;
	}

	/** Reads one address object (the keys of /api-user-address/list); null when it is not one. */
	public static MallAddress parseinfo(String json) {
		try {
			// Any text that is not a JSON object makes this constructor throw. The catch below
			// turns that into a null result, so callers must check for null.
			JSONObject o = new JSONObject(json);
			// optString gives an empty string for a missing key, so absent keys leave empty
			// strings rather than nulls. The server key is_default fills default_setting.
			MallAddress a = new MallAddress(o.optString("address_id"), o.optString("prov"), o.optString("city"),
					o.optString("district"), o.optString("details"), o.optString("phone"), o.optString("name"),
					o.optString("is_default"), o.optString("id_card"), o.optString("id_name"),
					o.optString("id_photo"), o.optString("is_photo_contrary"), o.optString("is_idcard"));
			a.user_id = o.optString("user_id");
			return a;
		} catch (Exception e) {
			return null;
		}
	}

	public String getProv() {
		return prov;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getDetails() {
		return details;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}
}
