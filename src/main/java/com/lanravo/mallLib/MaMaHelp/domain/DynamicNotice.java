/*
 * Holds one notice: its user, action text and type, id, a unix-seconds dateline and optional
 * action data. The getters format the time and never return null action data.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DynamicNotice implements Serializable {
	private static final long serialVersionUID = 1L;
	public User user;
	public String act_text;
	public String act_type;
	public String notify_id;
	private String dateline;
	private ActionData action_data;

	/** dateline is in unix seconds; shown as a date and time. */
	public String getDateline() {
		// The seconds are multiplied by 1000 to get milliseconds and formatted in the default time
		// zone. A null or non-numeric dateline makes parseLong throw, and the catch then returns
		// the raw value, which may be null.
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(dateline) * 1000));
		} catch (Exception e) {
			return dateline;
		}
	}

	public ActionData getRealActionData() {
		return action_data != null ? action_data : new ActionData();
	}

	public static class User implements Serializable {
		private static final long serialVersionUID = 1L;
		public String face;
		public String nickname;
	}
}
