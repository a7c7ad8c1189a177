package com.welbevex.android.widget.wheel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

    /**
     * Whether the whole text is a real date written in the pattern, e.g. "2015-06-01" for
     * "yyyy-MM-dd" (but not "2015-13-01" nor "2015-06-01 12:00").
     */
    public static boolean isDate(String text, String pattern) {
        if (text == null || text.length() == 0) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        return format.parse(text, pos) != null && pos.getIndex() == text.length();
    }
}
