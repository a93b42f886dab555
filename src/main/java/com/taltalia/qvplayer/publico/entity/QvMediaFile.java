/*
 * Describes one media file or picture found on a device, with its time range, stream, channel,
 * names, size and playback URL. Most of the class is plain accessors, and the logic sits in the
 * URL handling. getPort reads the port out of a loopback URL, setPort writes a new port into it,
 * and resetConnectInfo rebuilds the URL's user, password, host and port while keeping its last
 * path segment. The getters for url, fileName, saveFileName and the two times replace a null field
 * with an empty value and store it, so later calls return the same object.
 */
package com.taltalia.qvplayer.publico.entity;

import android.text.TextUtils;

import com.taltalia.core.QvDeviceCtrlCore;
import com.taltalia.publico.utils.LogUtil;

import java.io.Serializable;

public class QvMediaFile implements Serializable {

    /** 媒体类型  1:媒体  2:图片*/
    public static final int MEDIA_TYPE_MEDIA   = 0x01;
    public static final int MEDIA_TYPE_PIC     = 0x02;

    private long       fd;
    private QvDateTime startTime;
    private QvDateTime endTime;
    private short mediaType;
    private short streamType;//1:主码流  2:子码流
    private int   chNo;
    private String fileName;
    private String saveFileName;
    private long   fileSize;
    private int    recordType;
    private String url = "";
    private int videoFrameRate;
    private int port;
    private String describe;
    private String cloudSubPath;
    private String cloudResId;

    public int getPort() {
        if(!TextUtils.isEmpty(url) && url.contains("/mode=file")
                && url.contains("@127.0.0.1:")){
            String httpTag = url.substring(url.indexOf("@127.0.0.1:"), url.indexOf("/mode=file"));
            String[] array = httpTag.split(":");
            port = Integer.parseInt(array[1]);
        }

        return port;
    }

    public void setPort(int port) {
        // The comparison is against the stored field, not against the port currently written in
        // the URL.
        if(this.port != port && !TextUtils.isEmpty(url) && url.contains("/mode=file")
            && url.contains("@127.0.0.1:")){
            String httpTag = url.substring(url.indexOf("@127.0.0.1:"), url.indexOf("/mode=file"));
            url = url.replace(httpTag,"@127.0.0.1:" + port);
        }
        this.port = port;
    }

    public void resetConnectInfo(String userName, String password, String ip, int port) {
        if(TextUtils.isEmpty(url)){
            LogUtil.i("url is null");
            return;
        }

        try{
            String tail = url.substring(url.lastIndexOf("/"));
            // The ':' separator is added only for a non-empty password, and the password passes
            // through getCorrectPassword before it goes into the URL.
            url = "quii://" + userName + (TextUtils.isEmpty(password) ? "" : ":")
                    + QvDeviceCtrlCore.getCorrectPassword(password) + "@"
                    + ip + ":" + port + tail;
        }catch (Exception e){
            LogUtil.e(e.toString() + " url = " + url);
        }
    }

    public String getUrl() {
        if (url == null) {
            url = "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFd() {
        return fd;
    }

    public void setFd(long fd) {
        this.fd = fd;
    }

    public QvDateTime getStartTime() {
        if (startTime == null) {
            startTime = new QvDateTime();
        }
        return startTime;
    }

    public void setStartTime(QvDateTime startTime) {
        this.startTime = startTime;
    }

    public QvDateTime getEndTime() {
        if (endTime == null) {
            endTime = new QvDateTime();
        }
        return endTime;
    }

    public void setEndTime(QvDateTime endTime) {
        this.endTime = endTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public short getMediaType() {
        return mediaType;
    }

    public void setMediaType(short mediaType) {
        this.mediaType = mediaType;
    }

    public short getStreamType() {
        return streamType;
    }

    public void setStreamType(short streamType) {
        this.streamType = streamType;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public String getFileName() {
        if (fileName == null) {
            fileName = "";
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public String getSaveFileName() {
        if (saveFileName == null) {
            saveFileName = "";
        }
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    /**
     * Only MEDIA_TYPE_MEDIA (1) counts as video; pictures and any other value give false.
     */
    public boolean isVideo(){
        return mediaType==MEDIA_TYPE_MEDIA;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCloudSubPath() {
        return cloudSubPath;
    }

    public void setCloudSubPath(String cloudSubPath) {
        this.cloudSubPath = cloudSubPath;
    }

    public String getCloudResId() {
        return cloudResId;
    }

    public void setCloudResId(String cloudResId) {
        this.cloudResId = cloudResId;
    }
}
