package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;

public class TryOutCenterEssenceNew$EssenceBanner implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized banners readable while their fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Field names are the JSON keys Gson fills by name, so renaming one stops it from being read.
     */
    public String ad_link;
    public String banner_id;
    public String thumb;
    public String title;
    public String type;
    final TryOutCenterEssenceNew parent;
    
    public TryOutCenterEssenceNew$EssenceBanner(final TryOutCenterEssenceNew parent) {
        this.parent = parent;
    }
}
