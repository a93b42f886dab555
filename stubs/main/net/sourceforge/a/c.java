// Stand-in for pinyin4j's PinyinHelper under its obfuscated name; hands on to com.belerweb:pinyin4j.
package net.sourceforge.a;

import net.sourceforge.a.a.b;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class c {
    /** toHanyuPinyinStringArray */
    public static String[] a(char ch, b format) throws BadHanyuPinyinOutputFormatCombination {
        return PinyinHelper.toHanyuPinyinStringArray(ch, format.format);
    }
}
