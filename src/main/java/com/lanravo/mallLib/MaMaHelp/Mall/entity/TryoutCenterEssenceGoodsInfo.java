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
    public ArrayList<TryoutCenterEssenceGoodsInfo$Report> report;

    /**
     * Total report count as a number. A null or non-numeric report_nums gives 0 and a printed
     * stack trace, not an exception. The report list may hold fewer entries than this count.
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
}
