/*
 * Keeps cookies in memory in two separate jars behind one shared instance, handing each out as an
 * OkHttp CookieJar. Saving replaces any cookie with the same name and domain, loading drops
 * expired cookies and returns those that match the URL, and of the two jars only the alarm one can
 * be cleared from outside.
 */
package com.taltalia.qvweb.persistentcookiejar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The session cookies of the account server and of the alarm server, each in its own jar.
 */
public class CookieHelper {
    private static final CookieHelper instance = new CookieHelper();
    private final Jar authJar = new Jar();
    private final Jar alarmJar = new Jar();

    public static CookieHelper getInstance() {
        return instance;
    }

    public CookieJar getAuthCookieJar() {
        return authJar;
    }

    public CookieJar getAlarmCookieJar() {
        return alarmJar;
    }

    public void clearAlarmCookie() {
        alarmJar.clear();
    }

    private static class Jar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie cookie : list) {
                for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                    Cookie old = it.next();
                    // Name and domain decide replacement, so a newer cookie with a different path
                    // still replaces the old one; saving a cookie named sid twice for one domain
                    // leaves a single entry, the newer one.
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())) it.remove();
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                // Expired cookies are pruned from the store only here, when a request loads
                // cookies, not when they are saved.
                if (cookie.expiresAt() < System.currentTimeMillis()) it.remove();
                else if (cookie.matches(url)) list.add(cookie);
            }
            return list;
        }

        synchronized void clear() {
            cookies.clear();
        }
    }
}
