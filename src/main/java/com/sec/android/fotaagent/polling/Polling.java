package com.sec.android.fotaagent.polling;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Polling {
    /**
     * The time in milliseconds as local date and time.
     */
    public static String displayTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
