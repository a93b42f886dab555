package com.taltalia.qvfun.device.add.model.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The device configuration list file (config/device_list.json) as Gson reads it: models, their
 * types, the models of each type and the extended aliases with their picture and set-up ways.
 */
@Getter
@Setter
public class DeviceConfigListBean {
    private int config_version;
    private String oem;
    private List<ListBean> list;

    @Getter
    @Setter
    public static class ListBean {
        private String name;
        private List<TypeBean> type;

        @Getter
        @Setter
        public static class TypeBean {
            private String name;
            private List<ModelBean> model;

            @Getter
            @Setter
            public static class ModelBean {
                private String name;
                private List<ExtelBean> extel;

                @Getter
                @Setter
                public static class ExtelBean {
                    private String alias;
                    private String url;
                    private String config_default;
                    private String config_support;
                }
            }
        }
    }
}
