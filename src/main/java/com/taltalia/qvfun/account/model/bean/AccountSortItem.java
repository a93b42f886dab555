/*
 * A named account entry for an alphabetic sidebar list, ordered by the pinyin of its name, with
 * entries whose first letter is not A to Z grouped under "#" and sorted last.
 */
package com.taltalia.qvfun.account.model.bean;

import com.taltalia.qvfun.publico.widget.sidebar.PinyinUtil;
import com.taltalia.qvfun.publico.widget.sidebar.SidebarItem;

public class AccountSortItem extends SidebarItem implements Comparable {

    private String name;

    private String account;
    /**
     * The argument is cast without a check, so comparing with anything other than an
     * AccountSortItem throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareItem((AccountSortItem) o);
    }

    public AccountSortItem(String name, String account) {
        setName(name);
        setAccount(account);
        // pinyin and firstLetter are inherited fields fixed once here; a later setName does not
        // recompute them, and an empty pinyin would make substring(0, 1) throw
        // StringIndexOutOfBoundsException.
        pinyin = PinyinUtil.toPinyin(name);
        firstLetter = pinyin.substring(0, 1).toUpperCase();

        //正则表达式，判断首字母是否是英文字母
        if (!firstLetter.matches("[A-Z]")) {
            firstLetter = "#";
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public int compareItem(AccountSortItem another) {

        // "#" entries sort after letters: "#" against "B" gives 1 and "B" against "#" gives -1,
        // while two letter entries or two "#" entries fall back to case-insensitive pinyin order.
        if (firstLetter.equals("#") && !another.getFirstLetter().equals("#")) {
            return 1;
        } else if (!firstLetter.equals("#") && another.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(another.getPinyin());
        }
    }
}
