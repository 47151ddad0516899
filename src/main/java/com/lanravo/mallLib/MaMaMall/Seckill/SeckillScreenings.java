/*
 * Serializable bean for one seckill session holding an id, a start time and a title in private
 * fields. The start time has a setter but no getter.
 */
package com.lanravo.mallLib.MaMaMall.Seckill;

import java.io.Serializable;

public class SeckillScreenings implements Serializable {
	private static final long serialVersionUID = 1L;
	private String seckill_id;
	private String start_time;
	private String title;

	public String getSeckill_id() {
		return seckill_id;
	}

	public String getTitle() {
		return title;
	}

	public void setSeckill_id(String seckill_id) {
		this.seckill_id = seckill_id;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
