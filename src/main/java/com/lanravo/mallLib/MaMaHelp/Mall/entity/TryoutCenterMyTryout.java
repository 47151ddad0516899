/*
 * Describes one of the user's own tryouts. getReportNum turns the report_nums string into a number
 * with Long.valueOf, and logs and returns 0 when the value is null or not a valid long.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;

public class TryoutCenterMyTryout implements Serializable {
    private static final long serialVersionUID = 1L;
    public String try_id;
    public String goods_id;
    public String goods_name;
    public String goods_thumb;
    public String apply_nums;
    public String report_nums;
    public String amount;
    public String status;
    public String btn_title;
    public String status_msg;

    public long getReportNum() {
        long length = 0;
        try {
            length = Long.valueOf(report_nums);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }
}
