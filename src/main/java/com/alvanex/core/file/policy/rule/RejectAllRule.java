/*
 * FileRule whose accept answers false for every file, null included, without reading it.
 */
package com.alvanex.core.file.policy.rule;

import java.io.File;

public class RejectAllRule implements FileRule {

    @Override
    public boolean accept(File file) {
        return false;
    }
}
