/*
 * Predicate over a File that tells whether the file is accepted.
 */
package com.alvanex.core.file.policy.check;

import java.io.File;

public interface FileCheck {

    boolean accept(File file);
}
