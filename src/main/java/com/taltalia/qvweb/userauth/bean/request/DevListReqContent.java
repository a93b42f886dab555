/*
 * Carries the paged device-list query as the XML content element. Filter, order, count, page and
 * owner are required elements. The no-argument constructor leaves filter and owner null, so both
 * must be set before writing or Simple XML fails. The three Integer flags are optional and are
 * omitted when null.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Desc:  获取设备列表请求参数
 */
@Root(name = "content", strict = false)
public class DevListReqContent {

    //设备名称过滤条件。设备名称是否加*在名称中的位置有关，如果带有*，相当于where 字符串 like "xxx"或where 字符串 like "xxx"的SQL语句来查询
    @Element(name = "filter")
    private String filter;
    //从多少条记录开始查询。
    @Element(name = "order")
    private int order;
    //每页多少条记录
    @Element(name = "count")
    private int count;
    //第几页。注意是从0开始的
    @Element(name = "page")
    private int page;
    //共享设备类型，-1：查询所有（默认值），1：查询分享出去的设备，2：查询分享进来的设备，0：查询自己拥有的设备
    @Element(name = "owner")
    private String owner;
    /**
     * 被分享的设备，是否允许用户管理
     * <p>
     * 可选参数，当获取被分享的设备列表(owner设置为2)时有效
     */
    @Element(name = "manual-accept-device-share", required = false)
    private Integer manualAccept;

    /**
     * 主共享过来的设备，是否允许用户管理
     * <p>
     * 可选参数，当获取被分享的设备列表(owner设置为2)时有效
     */
    @Element(name = "is-hs-device-accept", required = false)
    private Integer isHsDeviceAccept;

    /**
     * 通道分享的共享过来的设备是否允许用户管理
     * <p>
     * 可选参数，当owner设置为0或者-1时有效，查询列表中
     * 未被共享(share-status-all为2)的或共享状态暂时获取不到(share-status-all为-1)的通道，会丢失是否允许用户管理的状态
     */
    @Element(name = "accept-sub-share", required = false)
    private Integer acceptSubShare;

    /**
     * Leaves order, count and page at 0, so an unmodified request asks for page 0 starting from
     * record 0 with count 0, and filter and owner still need setting.
     */
    public DevListReqContent() {
    }

    /**
     * Arguments follow the field order. Passing null for any of the last three drops that element
     * from the XML. Owner is a String, so the "query all" value is passed as "-1".
     */
    public DevListReqContent(String filter, int order, int count, int page, String owner, Integer manualAccept, Integer isHsDeviceAccept, Integer acceptSubShare) {
        this.filter = filter;
        this.order = order;
        this.count = count;
        this.page = page;
        this.owner = owner;
        this.manualAccept = manualAccept;
        this.isHsDeviceAccept = isHsDeviceAccept;
        this.acceptSubShare = acceptSubShare;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Owner holds numeric codes as text, so comparisons must use equals on the string, for example
     * "2" for devices shared in, not a numeric test.
     */
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Integer getManualAccept() {
        return manualAccept;
    }

    public void setManualAccept(Integer manualAccept) {
        this.manualAccept = manualAccept;
    }

    public Integer getIsHsDeviceAccept() {
        return isHsDeviceAccept;
    }

    public void setIsHsDeviceAccept(Integer isHsDeviceAccept) {
        this.isHsDeviceAccept = isHsDeviceAccept;
    }

    public Integer getAcceptSubShare() {
        return acceptSubShare;
    }

    public void setAcceptSubShare(Integer acceptSubShare) {
        this.acceptSubShare = acceptSubShare;
    }
}
