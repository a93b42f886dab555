package com.taltalia.publico.utils;

import java.util.Locale;

/**
 * Language of the alarm push texts: the phone's language code.
 */
public class QvLanguageUtil {
    public static String initMsgNotifyLang() {
        return Locale.getDefault().getLanguage();
    }
}
