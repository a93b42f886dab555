/*
 * Forwards the definition and listener to its superclass, and its a() override wraps
 * CipherUtils.getKey() in a new String on each call.
 */
package com.taltalia.qvfun.db;

import com.taltalia.e.util.CipherUtils;
import com.raizlabs.android.dbflow.f.b.f;

/**
 * 加密数据库
 */

public class AppDatabase extends com.raizlabs.android.dbflow.e.b {

	public AppDatabase(com.raizlabs.android.dbflow.config.c definition, f listener) {
		super(definition, listener);
	}

	// 数据库加密密钥
	@Override
	protected String a() {
		return new String(CipherUtils.getKey());
	}
}
