// Stand-in for pinyin4j's HanyuPinyinToneType under its obfuscated name; hands on to com.belerweb:pinyin4j.
package net.sourceforge.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public final class c {
    /** WITHOUT_TONE */
    public static final c b = new c(HanyuPinyinToneType.WITHOUT_TONE);

    final HanyuPinyinToneType type;

    private c(HanyuPinyinToneType type) {
        this.type = type;
    }
}
