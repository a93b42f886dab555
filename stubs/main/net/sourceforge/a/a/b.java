// Stand-in for pinyin4j's HanyuPinyinOutputFormat under its obfuscated name; hands on to com.belerweb:pinyin4j.
package net.sourceforge.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class b {
    public final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    /** setCaseType */
    public void a(a_2 caseType) {
        format.setCaseType(caseType.type);
    }

    /** setToneType */
    public void a(c toneType) {
        format.setToneType(toneType.type);
    }
}
