/*
 * Parsed friend search answer. Its content is itself a hit, carrying an avatar, plus an optional
 * list element of further item hits.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsSearchResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content extends Item {
        @ElementList(name = "list", entry = "item", required = false)
        private List<Item> list;

        public List<Item> getList() {
            return list;
        }
    }

    @Root(name = "item", strict = false)
    public static class Item extends FriendsListResp.Item {
        @Element(name = "avatar", required = false)
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
