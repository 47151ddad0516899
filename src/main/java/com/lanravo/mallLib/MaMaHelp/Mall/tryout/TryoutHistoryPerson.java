/*
 * Holds one application record parsed from the applyList reply: nickname, apply time and user id,
 * all kept as strings with plain getters and setters.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;

/**
 * 产品：申请记录数据实体
 */
public class TryoutHistoryPerson implements Serializable {
	
    private String nickname;  //宝妈昵称
    private String apply_time;  //申请时间
    private String user_id;  //用户id
    
    
    
	public String getApply_time() {
		return apply_time;
	}
	public String getNickname() {
		return nickname;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
