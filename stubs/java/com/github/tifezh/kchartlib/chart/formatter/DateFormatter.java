package com.github.tifezh.kchartlib.chart.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for kchartlib's date formatter (not served): formats a date as yyyy/MM/dd.
 */
public class DateFormatter {
    public String format(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(date);
    }
}
