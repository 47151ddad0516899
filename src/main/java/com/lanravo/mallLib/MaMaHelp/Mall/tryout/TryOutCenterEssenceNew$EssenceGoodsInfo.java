package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;

public class TryOutCenterEssenceNew$EssenceGoodsInfo implements Serializable {
    /**
     * Field names match the JSON keys Gson fills by name; renaming a field leaves it null after
     * parsing.
     */
    public String goods_id;
    public String goods_name;
    public String nickname;
    public String recommend_order;
    public String report_desc;
    public String report_id;
    public String report_img;
    public String report_name;
    public String tid;
    public String try_id;
    public String user_avatar;
    public String username;
    final TryOutCenterEssenceNew parent;
    
    public TryOutCenterEssenceNew$EssenceGoodsInfo(final TryOutCenterEssenceNew parent) {
        this.parent = parent;
    }
}
