package com.taltalia.qvfun.publico.widget.sidebar;

/**
 * Abstract base that gives sidebar entry subclasses two protected string fields.
 */
public abstract class SidebarItem {
    protected String firstLetter; //首字母
    protected String pinyin; //中文全拼

}
