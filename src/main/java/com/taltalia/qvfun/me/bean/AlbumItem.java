/*
 * Plain data holder for one album entry: file name, paths, timestamp, type and display state, read
 * and written through getters and setters. AlbumModel fills a list of these, sorts it by dateTime
 * and sets index so that entries from one day share a group number.
 */
package com.taltalia.qvfun.me.bean;

public class AlbumItem extends AlbumItemBase {
    private String fileName;
    private String filePath;
    private String thumbPath;
    /**
     * Compared as a string when sorting newest first, and the text before its first space serves
     * as the day key.
     */
    private String dateTime;
    private int index;
    private int status = 0;
    private int fileType;

    /**
     * Starts at 2 and can be changed only through setDisplayMode.
     */
    private int displayMode = 2;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
