/* Stand-in for a Weibo sharing library's user profile bean. */
package com.szy.weibo.model;

public class SinaWeiBoData {
	private String name, location, profileImageUrl;

	public void setName(String name) {
		this.name = name;
	}

	public String get_Name() {
		return name;
	}

	public void set_location(String location) {
		this.location = location;
	}

	public String get_location() {
		return location;
	}

	public void set_profile_image_url(String url) {
		profileImageUrl = url;
	}

	public String get_profile_image_url() {
		return profileImageUrl;
	}
}
