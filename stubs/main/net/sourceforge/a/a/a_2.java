// Stand-in for pinyin4j's HanyuPinyinCaseType under its obfuscated name; hands on to com.belerweb:pinyin4j.
package net.sourceforge.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;

public final class a_2 {
    /** LOWERCASE */
    public static final a_2 b = new a_2(HanyuPinyinCaseType.LOWERCASE);

    final HanyuPinyinCaseType type;

    private a_2(HanyuPinyinCaseType type) {
        this.type = type;
    }
}
