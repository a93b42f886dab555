/*
 * Holds the device configuration tree as four nested levels (model, category, type and extend),
 * each list held by its parent, with a version code and oemId at the top. Nothing here reads or
 * checks the data.
 */
package com.taltalia.qvfun.publico.entity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The device configuration list: models (VDP, IOT, VSU), their categories, types and the
 * extended aliases of each type.
 */
@Getter
@Setter
public class DeviceConfigListInfo {
    private int versionCode;
    private String oemId;
    private List<Model> modelList;

    @Getter
    @Setter
    public static class Model {
        private int code;
        private String name;
        private List<Category> categoryList;

        @Getter
        @Setter
        public static class Category {
            private int code;
            private String name;
            private List<Type> typeList;

            @Getter
            @Setter
            public static class Type {
                private String name;
                private List<Extend> extendList;

                @Getter
                @Setter
                public static class Extend {
                    private String alias;
                    private String url;
                    /**
                     * configDefault and configSupport are strings here, unlike the int fields of
                     * DeviceConfigInfo, so they need converting before use as numbers.
                     */
                    private String configDefault;
                    private String configSupport;
                }
            }
        }
    }
}
