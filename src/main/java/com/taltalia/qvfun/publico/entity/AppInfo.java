/*
 * Keeps one account record for the app in memory. getInstance loads the record on first use, or
 * creates one with id 1 if none is found; that new record is not written until updateAppInfo or
 * clearPassword calls save().
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.d.a.p;
import com.raizlabs.android.dbflow.f.b_2;

import lombok.Getter;
import lombok.Setter;

/**
 * 应用账号信息（单例，存于 tb_app_info）
 */
@Getter
@Setter
public class AppInfo extends b_2 {
    private static AppInfo instance;

    private Long id;
    private String username;
    private String password;
    private String accountId;

    public static AppInfo getInstance() {
        if (instance == null) {
            // A null result from this lookup means nothing is stored yet.
            instance = p.a().a(AppInfo.class).d();
            if (instance == null) {
                instance = new AppInfo();
                instance.id = 1L;
            }
        }
        return instance;
    }

    public void updateAppInfo(String accountId, String username, String password) {
        this.accountId = accountId;
        this.username = username;
        this.password = password;
        save();
    }

    public void clearPassword() {
        // Only the password is blanked; the account id and username stay and are saved together
        // with it.
        password = "";
        save();
    }
}
