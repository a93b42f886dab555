/*
 * Holds the outcome of a record search: the criteria, a total count, the active file list and, for
 * devices with two streams, separate main and sub stream lists. setCurrentStream points the active
 * list at one of the two stream lists, so a later getFileList yields that stream's files.
 */
package com.taltalia.qvplayer.publico.entity;

import com.taltalia.publico.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QvSearchMedia implements Serializable {
    private QvSearchParam searchParam;//搜索条件
    /**
     * Set on its own and never derived from the list sizes.
     */
    private int           count;//总数

    private List<QvMediaFile> fileList;//搜索的文件列表
    private String            uid;

    //双码流设备
    private List<QvMediaFile> mainStreamFileList; //主码流搜索集合
    private List<QvMediaFile> subStreamFileList; //子码流搜索集合

    public QvSearchParam getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(QvSearchParam searchParam) {
        this.searchParam = searchParam;
    }

    public List<QvMediaFile> getFileList() {
        // A missing list is replaced by an empty one that is kept, so callers never receive null.
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        return fileList;
    }

    public void setFileList(List<QvMediaFile> fileList) {
        this.fileList = fileList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMainStreamCount() {
        return mainStreamFileList != null ? mainStreamFileList.size() : 0;
    }

    public int getSubStreamCount() {
        return subStreamFileList != null ? subStreamFileList.size() : 0;
    }

    public List<QvMediaFile> getMainStreamFileList() {
        return mainStreamFileList;
    }

    public void setMainStreamFileList(List<QvMediaFile> mainStreamFileList) {
        this.mainStreamFileList = mainStreamFileList;
    }

    public List<QvMediaFile> getSubStreamFileList() {
        return subStreamFileList;
    }

    public void setSubStreamFileList(List<QvMediaFile> subStreamFileList) {
        this.subStreamFileList = subStreamFileList;
    }

    /**
     * True only when both stream lists exist and each holds at least one file.
     */
    public boolean isHaveMultipleStreams() {
        return getMainStreamCount() > 0 && getSubStreamCount() > 0;
    }

    public void setCurrentStream(int streamType) {
        LogUtil.i("setCurrentStream: " + streamType);
        // 2 selects the sub stream, anything else the main stream
        if (streamType == 2) {
            // The stream list itself becomes the active list rather than a copy, so changes made
            // through getFileList reach it. A null stream list is swapped for a new empty list
            // that is not stored back in the stream field.
            setFileList(getSubStreamFileList() != null ? getSubStreamFileList() : new ArrayList<QvMediaFile>());
        } else {
            setFileList(getMainStreamFileList() != null ? getMainStreamFileList() : new ArrayList<QvMediaFile>());
        }
    }
}
