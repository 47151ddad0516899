package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;

public class TryoutCenterEssenceGoodsInfo$Report implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String tid;
    public String user_id;
    public String nickname;
    public String face;
    public String bbbirthday;
    public String bbgender;
    public String content;
    public String uid;
    public String goods_id;
    public String is_choice;
    public String comments;
    public String bbtype;
    /**
     * The owning TryoutCenterEssenceGoodsInfo, set once by the constructor. The other fields are
     * kept as received strings.
     */
    final TryoutCenterEssenceGoodsInfo info;
    
    public TryoutCenterEssenceGoodsInfo$Report(TryoutCenterEssenceGoodsInfo tryoutcenteressencegoodsinfo) {
        info = tryoutcenteressencegoodsinfo;
    }
}
