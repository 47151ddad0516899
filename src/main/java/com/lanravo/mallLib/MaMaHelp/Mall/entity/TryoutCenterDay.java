package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Day tab payload: items that have already started are in start, and items not yet started are in
 * unstart.
 */
public class TryoutCenterDay implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<TryoutCenterDay$TryoutCenterDayItem> start;
    public ArrayList<TryoutCenterDay$TryoutCenterDayItem> unstart;
}
