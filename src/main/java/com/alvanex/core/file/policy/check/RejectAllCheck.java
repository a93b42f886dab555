/*
 * FileCheck whose accept answers false for every file, null included, without reading it.
 */
package com.alvanex.core.file.policy.check;

import java.io.File;

public class RejectAllCheck implements FileCheck {

    @Override
    public boolean accept(File file) {
        return false;
    }
}
