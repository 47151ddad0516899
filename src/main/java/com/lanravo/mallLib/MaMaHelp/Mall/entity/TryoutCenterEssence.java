/*
 * Carries the essence tab's data: a banner list and a list of goods entries. Each Banner stores
 * the TryoutCenterEssence given to its constructor, so serializing a banner also serializes its
 * owner.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TryoutCenterEssence implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<Banner> banner;
    public ArrayList<TryoutCenterEssenceGoodsInfo> goods;

    public static class Banner implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String thumb;
        public String type;
        public String ad_link;
        public String banner_id;
        final TryoutCenterEssence essence;
        
        public Banner(TryoutCenterEssence tryoutcenteressence) {
            essence = tryoutcenteressence;
        }
    }
}
