/*
 * Checks text strictly against a date pattern without throwing on a mismatch.
 */
package com.welbevex.android.widget.wheel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

    /**
     * Whether the text starts with a real date written in the pattern, e.g. "2015-06-01 12:00"
     * for "yyyy-MM-dd" (but not "2015-13-01").
     */
    public static boolean isDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        // The pattern must be valid for SimpleDateFormat, since it is compiled before text is
        // checked. Parsing with a ParsePosition gives null instead of throwing, and any text after
        // the date is ignored.
        return text != null && format.parse(text, new ParsePosition(0)) != null;
    }
}
