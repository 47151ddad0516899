package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;

/**
 * Bean reachable only through its getters and setters. apply_time is kept as a string. Without a
 * serialVersionUID, any edit to the fields changes the computed serialization id.
 */
public class TryoutHistoryPerson implements Serializable {

    private String apply_time;
    private String nickname;
    private String user_id;

    /**
     * @return the apply_time
     */
    public String getApply_time() {
        return apply_time;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @return the user_id
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * @param apply_time the apply_time to set
     */
    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @param user_id the user_id to set
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
