/*
 * Turns a timestamp into a yyyy-MM-dd date string in the JVM default time zone, with US locale
 * digits; the log id plays no part in the result. Each thread gets its own lazily built
 * SimpleDateFormat through the ThreadLocal, because one SimpleDateFormat shared between threads is
 * not thread-safe. The zone is set again on every call, so a changed default zone applies to
 * formats cached earlier. For example, timestamp 0 in UTC gives 1970-01-01.
 */
package com.alvanex.core.file.policy.naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateNameFormatter implements NameFormatter {

    ThreadLocal<SimpleDateFormat> formatHolder = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    @Override
    public String format(int logId, long timestamp) {
        SimpleDateFormat dateFormat = formatHolder.get();
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(timestamp));
    }

    @Override
    public boolean isDateBased() {
        return true;
    }
}
