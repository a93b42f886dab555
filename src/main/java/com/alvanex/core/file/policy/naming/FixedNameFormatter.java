/*
 * Hands back the name given at construction for every log id and timestamp, null included, and
 * reports that the name does not follow the date.
 */
package com.alvanex.core.file.policy.naming;

public class FixedNameFormatter implements NameFormatter {

    private final String fixedName;

    public FixedNameFormatter(String fixedName) {
        this.fixedName = fixedName;
    }

    @Override
    public String format(int logId, long timestamp) {
        return fixedName;
    }

    @Override
    public boolean isDateBased() {
        return false;
    }
}
