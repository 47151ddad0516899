/*
 * Holds the day tab's tryout items, split into a started list and a not-yet-started list, and
 * turns an item's timestamps (in seconds) into a countdown label. Each item keeps a back-reference
 * to the TryoutCenterDay passed to its constructor. Both classes are Serializable, so the whole
 * graph can be stored or passed together.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import com.lanravo.mallLib.view.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TryoutCenterDay implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<TryoutCenterDayItem> start;
    public ArrayList<TryoutCenterDayItem> unstart;

    public static class TryoutCenterDayItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String goods_id;
        public String goods_name;
        public String goods_price;
        public String goods_thumb;
        public int isStart;// 0 已开始，1 未开始
        public String amount;
        public String status;
        public String apply_nums;
        public long start_time;
        public long end_time;
        final TryoutCenterDay day;

        public TryoutCenterDayItem(TryoutCenterDay tryoutcenterday) {
            day = tryoutcenterday;
        }

        /**
         * Counts down to end_time when isStart is 0 and to start_time otherwise; both are in
         * seconds, hence the factor of 1000 against the millisecond clock. Each unit is padded to
         * two digits, and a zero or negative day or hour shows as 00. For 2 days, 3 hours and 5
         * minutes left, with getHours giving 3, the label reads 02天03时05分. Any exception leaves
         * the empty string as the result.
         */
        public String getDate() {
            String content = "";
            try {
                long lastTime =
                    isStart == 0 ? end_time * 1000 - System.currentTimeMillis() : start_time * 1000 - System.currentTimeMillis();
                long day = lastTime / (1000 * 60 * 60 * 24);
                StringBuffer sbStr = new StringBuffer();
                if (day > 9) {
                    sbStr.append(day);
                    sbStr.append("天");
                } else if (day > 0 && day <= 9) {
                    sbStr.append(0);
                    sbStr.append(day);
                    sbStr.append("天");
                } else {
                    sbStr.append("00");
                    sbStr.append("天");
                }

                long hour = ViewUtil.getHours(lastTime);
                if (hour > 9) {
                    sbStr.append(hour);
                    sbStr.append("时");
                } else if (hour > 0 && hour <= 9) {
                    sbStr.append(0);
                    sbStr.append(hour);
                    sbStr.append("时");
                } else {
                    sbStr.append("00");
                    sbStr.append("时");
                }

                long minute = (lastTime - day * (1000 * 60 * 60 * 24) - ViewUtil.getHours(lastTime) * (1000 * 60 * 60))
                    / (1000 * 60);
                if (minute > 9) {
                    sbStr.append(minute);
                    sbStr.append("分");
                } else if (minute > 0 && minute <= 9) {
                    sbStr.append(0);
                    sbStr.append(minute);
                    sbStr.append("分");
                } else {
                    // With under a minute left and no days or hours, the label shows 01 minutes
                    // rather than all zeros.
                    if (day == 0 && hour == 0) {
                        sbStr.append("01");
                        sbStr.append("分");
                    } else {
                        sbStr.append("00");
                        sbStr.append("分");
                    }
                }
                content = sbStr.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }

        
    }
}
