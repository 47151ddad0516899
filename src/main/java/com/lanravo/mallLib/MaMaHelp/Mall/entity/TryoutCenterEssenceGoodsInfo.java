/*
 * Describes one goods entry on the essence tab, with its counts and a list of report previews.
 * Each Report holds a back-reference to the entry passed to its constructor.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TryoutCenterEssenceGoodsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String try_id;
    public String goods_name;
    public String goods_thumb;
    public String apply_nums;
    public String report_nums;
    public String is_choice;
    public ArrayList<Report> report;

    /**
     * Parses report_nums as a long. A null or non-numeric value makes parseLong throw, which is
     * logged and becomes 0, so callers read a bad count as no reports.
     */
    public long getReportNums() {
        long returnValue = 0;
        try {
            returnValue = Long.parseLong(report_nums);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static class Report implements Serializable {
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
        final TryoutCenterEssenceGoodsInfo info;
        
        public Report(TryoutCenterEssenceGoodsInfo tryoutcenteressencegoodsinfo) {
            info = tryoutcenteressencegoodsinfo;
        }
    }
}
