/*
 * Parses a device's XML record-search reply with the Android pull parser and turns each data
 * element into a QvMediaFile placed in the caller's QvSearchMedia. readRecordList walks the events
 * once. A data start tag opens a new file and resets the stream type, child tags fill in its
 * fields, and the data end tag builds its playback URL through generateRecordUrl. The end tag also
 * sets the save name and appends the file to the main or sub stream list and to the combined list.
 * The error and page values come back in the returned QvResult, and the input stream is closed
 * before returning.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;
import android.util.Xml;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 *
 * describe ： 解析XML类
 */
class QvDeviceXmlParsing {
    /**
     * describe : 解析查询录像列表
     *
     * @param device 设备
     * @param searchMedia 文件结构体
     * @param inputStream 输入流
     * @return 数据响应码,page
     */
    public static QvResult<Integer> readRecordList(QvDevice device, QvSearchMedia searchMedia, InputStream inputStream) {
        // Start time in milliseconds, used only for the elapsed-time log just before returning.
        long useTime = System.currentTimeMillis();
        QvResult<Integer> result = new QvResult<>();

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int adjust = parser.getEventType();
            // Code returned when the reply has no error element; a parsed error value replaces it.
            int ret = -10020;
            int page = 0;
            int count = 0;
            // Stream type of the file being built. It is reset to 1 at every data start, so a file
            // without an ids element goes to the main stream list.
            short streamType = 1;
            // Index from the current file's idx element. It is used only in picture URLs and
            // cleared after each data element closes.
            String imgFileIdx = "";
            // Null outside a data element; child tags such as filename are applied only while this
            // holds a file.
            QvMediaFile mediaFile = null;

            while (adjust != XmlPullParser.END_DOCUMENT) {
                switch (adjust) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // A data start tag opens a new file and breaks out early, so the switches
                        // below never see it; count only feeds the summary log.
                        if ("data".equals(parser.getName())) {
                            count++;
                            mediaFile = new QvMediaFile();
                            streamType = 1;
                            break;
                        }
                        // error and page are read wherever they appear, inside or outside a data
                        // element.
                        switch (parser.getName()) {
                            case "data":
                                mediaFile = new QvMediaFile();
                                streamType = 1;
                                break;
                            case "error":
                                // A non-numeric value throws NumberFormatException, which the
                                // catch below turns into code -1.
                                ret = Integer.parseInt(parser.nextText());
                                break;
                            case "page":
                                page = Integer.parseInt(parser.nextText());
                                break;
                        }
                        if (mediaFile == null) {
                            break;
                        }
                        // nextText() leaves the parser on the element's end tag, and the next() at
                        // the bottom of the loop steps past it. These leaf end tags therefore
                        // never reach the END_TAG case.
                        switch (parser.getName()) {
                            case "idx":
                                imgFileIdx = parser.nextText();
                                break;
                            case "filename":
                                String fileName = parser.nextText();
                                LogUtil.d("file name", fileName);
                                // Newline characters are removed before the name is stored; the
                                // raw text is logged first.
                                mediaFile.setFileName(fileName.replace("\n",""));
                                break;
                            case "channel":
                                mediaFile.setChNo(Integer.parseInt(parser.nextText()));
                                break;
                            case "occurtype":
                                mediaFile.setRecordType(CgiUtils.getRecordType(parser.nextText()));
                                break;
                            case "filetype":
                                mediaFile.setMediaType((short) CgiUtils.getComMediaType(parser.nextText()));
                                break;
                            case "starttime":
                                mediaFile.setStartTime(new QvDateTime(parser.nextText()));
                                break;
                            case "endtime":
                                mediaFile.setEndTime(new QvDateTime(parser.nextText()));
                                break;
                            case "filesize":
                                // The parsed value is multiplied by 1024 before storing, so a
                                // filesize of 3 becomes 3072.
                                mediaFile.setFileSize(Long.parseLong(parser.nextText()) * 1024);
                                break;
                            case "ids":
                                // Only the value 2 sends the file to the sub stream list when it
                                // closes; any other number keeps it on the main list.
                                streamType = Short.parseShort(parser.nextText());
                                break;
                            case "idf":
                                mediaFile.setVideoFrameRate(Integer.parseInt(parser.nextText()));
                                break;
                            case "describe":
                                mediaFile.setDescribe(parser.nextText());
                                break;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        // Closing a data element finishes the current file, after all of its child
                        // tags have been read.
                        if ("data".equals(parser.getName())) {
                            if (mediaFile == null) {
                                LogUtil.e("current file is null");
                                break;
                            }
                            // The URL needs the channel, media type and file name already parsed,
                            // which is why it is built at the end tag.
                            mediaFile.setUrl(generateRecordUrl(device, mediaFile, imgFileIdx));
                            // Save name is the file name plus .mp4 for video and .jpg otherwise,
                            // e.g. a01 becomes a01.mp4 for a video.
                            mediaFile.setSaveFileName(mediaFile.getFileName() + (mediaFile.isVideo() ? ".mp4" : ".jpg"));
                            if (streamType != 2) {
                                mediaFile.setStreamType((short) 1);
                                // Main and sub lists are created on first use only.
                                if (searchMedia.getMainStreamFileList() == null) {
                                    searchMedia.setMainStreamFileList(new ArrayList<>());
                                }
                                searchMedia.getMainStreamFileList().add(mediaFile);
                            } else {
                                mediaFile.setStreamType((short) 2);
                                if (searchMedia.getSubStreamFileList() == null) {
                                    searchMedia.setSubStreamFileList(new ArrayList<>());
                                }
                                searchMedia.getSubStreamFileList().add(mediaFile);
                            }
                            // Every finished file also goes into the combined list, which must
                            // already exist on searchMedia because it is not created here.
                            searchMedia.getFileList().add(mediaFile);

                            // Clearing both stops the next data element from inheriting this
                            // file's index and makes later stray child tags ignored.
                            imgFileIdx = "";
                            mediaFile = null;
                        }
                        break;
                }
                adjust = parser.next();
            }

            LogUtil.i("ret: " + ret + " ,page: " + page + " ,count: " + count);

            result.setCode(ret);
            result.setResult(page);
        } catch (Exception e) {
            // Any parse or number error gives code -1 and no page. Files appended before the
            // failure stay in searchMedia.
            result.setCode(-1);
            LogUtil.printStackTrace(e);
        }
        // The stream is closed on both the success and the failure path, so callers must not reuse
        // it.
        try {
            inputStream.close();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }

        LogUtil.i("use time: " + (System.currentTimeMillis() - useTime) + "ms");

        return result;
    }

    private static String generateRecordUrl(QvDevice device, QvMediaFile mediaFile, String imgFileIdx) {
        StringBuilder urlSb = new StringBuilder();
        // The password is looked up by channel, so the file's channel must already be parsed.
        String pass = device.getSubDevicePassword(mediaFile.getChNo());

        urlSb.append("quii");
        urlSb.append("://");
        urlSb.append(device.getUsername());
        // The colon separator is written only when that password is non-empty.
        urlSb.append(TextUtils.isEmpty(pass) ? "" : ":");
        urlSb.append(pass);
        urlSb.append("@");
        urlSb.append(device.getIp());
        urlSb.append(":");
        urlSb.append(device.getPort());
        urlSb.append("/").append("mode=file");
        urlSb.append("&").append("type=");
        // Type 1 writes rec, and type 2 writes pic followed by the idx value. Any other media type
        // leaves type= with nothing after it.
        switch (mediaFile.getMediaType()) {
        case 1:
            urlSb.append("rec");
            break;
        case 2:
            urlSb.append("pic");
            urlSb.append("&").append("idx=");
            urlSb.append(imgFileIdx);
            break;
        }
        urlSb.append("&").append("filename=");
        if (mediaFile.getFileName().indexOf("\n") > 0) {
            urlSb.append(mediaFile.getFileName().replace("\n",""));
        } else {
            urlSb.append(mediaFile.getFileName());
        }
        urlSb.append(device.isHsDevice() ? "&ap=1" : "&ap=2");//此参数可以区分设备类型

        return urlSb.toString();
    }

}
