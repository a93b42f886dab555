/*
 * Builds a string by passing each character above code 128 through a library lookup, keeping the
 * first result, and leaving other characters unchanged.
 */
package com.taltalia.qvfun.publico.widget.sidebar;

import com.taltalia.e.util.Logger;

public class PinyinUtil {
	/**
	 * One buffer shared by all calls and cleared at the start of each toPinyin.
	 */
	public static StringBuffer pysb= new StringBuffer();

	public static String toPinyin(String hz){
		pysb.setLength(0);
		char[] chars = hz.toCharArray();
		net.sourceforge.a.a.b defaultFormat = new net.sourceforge.a.a.b();
		defaultFormat.a(net.sourceforge.a.a.a_2.b);
		defaultFormat.a(net.sourceforge.a.a.c.b);

		for(int i=0;i < chars.length;i++){
			if(chars[i] > 128){
				try {
					String[] py = net.sourceforge.a.c.a(chars[i], defaultFormat);
					pysb.append(py[0]);
				} catch (Exception e) {
					e.printStackTrace();
					if(chars.length > 0) {
						pysb.append(chars[i]);
					}
				}
			}else {
				pysb.append(chars[i]);
			}
		}
		Logger.log(hz+":"+pysb.toString());
		return pysb.toString();
	}
}
