package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;

public class TryoutCenterEssence$Banner implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String thumb;
    public String type;
    public String ad_link;
    public String banner_id;
    /**
     * The enclosing TryoutCenterEssence, fixed by the constructor and not read in this class.
     */
    final TryoutCenterEssence essence;
    
    public TryoutCenterEssence$Banner(TryoutCenterEssence tryoutcenteressence) {
        essence = tryoutcenteressence;
    }
}
