/*
 * Predicate over a File that decides whether the file is accepted.
 */
package com.alvanex.core.file.policy.rule;

import java.io.File;

public interface FileRule {

    boolean accept(File file);
}
