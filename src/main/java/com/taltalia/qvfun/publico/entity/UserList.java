/*
 * Keeps a single process-wide list of User objects in a static field that all callers share.
 * setUserList merges an incoming list by account: it keeps the existing User objects, copies the
 * new details onto them, then replaces the contents and sorts. updateUserList replaces the
 * contents without merging or sorting. isContainUser and getUser search the list by id.
 */
package com.taltalia.qvfun.publico.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserList {
    public static List<User> mUserList = new ArrayList<>();

    /**
     * 设置用户列表
     * @param list 用户列表
     */
    public static void setUserList(List<User> list) {
        // Passing mUserList itself returns at once, because the clear below would otherwise empty
        // the input as well.
        if (list == mUserList) {
            return;
        }

        // When an incoming user's account matches a stored one, the stored object takes the new
        // details and replaces the incoming object in the caller's list. References held elsewhere
        // therefore stay valid, and the caller's list is changed in place.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mUserList.size(); j++) {
                if (!mUserList.get(j).getAccount().equals(list.get(i).getAccount())) {
                    continue;
                }
                User user = list.get(i);
                User oldUser = mUserList.get(j);
                UserList.updateUser(oldUser, user, false);
                list.set(i, oldUser);
                break;
            }
        }
        mUserList.clear();
        mUserList.addAll(list);
        // Sorts by User's natural ordering, so User must implement Comparable.
        Collections.sort(mUserList);
    }

    public static void updateUserList(List<User> list) {
        mUserList.clear();
        mUserList.addAll(list);
    }

    /**
     * 更新旧用户信息
     * @param oldUser 旧用户
     * @param newUser 新用户
     */
    private static void updateUser(User oldUser, User newUser, boolean local) {
        // Copies only account, nick, memo name, status and token; every other field of the old
        // user keeps its value.
        oldUser.setAccount(newUser.getAccount());
        oldUser.setNick(newUser.getNick());
        oldUser.setMemoName(newUser.getMemoName());
        oldUser.setStatus(newUser.getStatus());
        oldUser.setToken(newUser.getToken());
    }

    /**
     * 列表中是否有相同id的用户
     * @param user 用户
     * @return 存在时返回true
     */
    public static boolean isContainUser(User user) {
        for (int i = 0; i < mUserList.size(); i++) {
            // Calls equals on the stored user's id, so a stored user with a null id throws.
            if (mUserList.get(i).getId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }

    public static User getUser(String id) {
        for (int i = 0; i < mUserList.size(); i++) {
            User user = mUserList.get(i);
            if (user.getId().equals(id)) {
                return user;
            }
        }
        // Returned when no stored user has the given id.
        return null;
    }

}
