/*
 * Maps a log id and timestamp to a name and tells callers whether that name changes with the date.
 */
package com.alvanex.core.file.policy.naming;

public interface NameFormatter {

    String format(int logId, long timestamp);


    boolean isDateBased();
}
