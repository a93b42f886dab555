/*
 * Accepts a file only when its length is strictly above the limit. With limit 1024, a 1024-byte
 * file fails and a 1025-byte file passes.
 */
package com.alvanex.core.file.policy.rule;

import java.io.File;

public class SizeLimitRule implements FileRule {
    private long sizeLimit;

    public SizeLimitRule(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    @Override
    public boolean accept(File file) {
        return file.length() > this.sizeLimit;
    }
}
