package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Essence tab payload: banners shown at the top, then goods entries with their report previews.
 */
public class TryoutCenterEssence implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<TryoutCenterEssence$Banner> banner;
    public ArrayList<TryoutCenterEssenceGoodsInfo> goods;
}
