// Stand-in for the native player library libqvplayer (QvJniApi's natives): online state and LAN search of the stand-in device, and the search of the recordings it holds.
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.standin.Hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@Implements(QvJniApi.class)
public class ShadowQvJniApi {
    /**
     * The recordings on the stand-in device; reset() puts three five-minute timer recordings of
     * today on each channel.
     */
    public static final List<QvMediaFile> RECORDINGS = Collections.synchronizedList(new ArrayList<>());
    private static boolean searching;
    private static boolean searchPending;

    static {
        reset();
    }

    /**
     * Fixed data rather than what a device holds: on each channel, recordings at 8:00, 12:00 and
     * 18:00 of the current day, each five minutes long and 5 MiB in size.
     */
    public static synchronized void reset() {
        searching = false;
        searchPending = false;
        RECORDINGS.clear();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int ch = 0; ch < Hosts.channels(); ch++) {
            for (int hour : new int[]{8, 12, 18}) {
                day.set(Calendar.HOUR_OF_DAY, hour);
                QvMediaFile file = new QvMediaFile();
                file.setStartTime(new QvDateTime(day));
                file.setEndTime(new QvDateTime(day.getTimeInMillis() + 5 * 60_000));
                file.setMediaType((short) QvMediaFile.MEDIA_TYPE_MEDIA);
                file.setStreamType((short) 1);
                file.setChNo(ch);
                file.setRecordType(QvSearchParam.QV_REC_TIMER);
                file.setFileName(String.format("CH%02d_%02d0000", ch, hour));
                file.setFileSize(5 * 1024 * 1024);
                file.setVideoFrameRate(15);
                RECORDINGS.add(file);
            }
        }
    }

    @Implementation
    protected static int devStateQuery(String umid) {
        // Online state comes straight from Hosts.isOnline for the uid, without any query being
        // sent.
        return Hosts.isOnline(umid) ? 1 : 0;
    }

    @Implementation
    protected static int getDevState(String umid) {
        return devStateQuery(umid);
    }

    @Implementation
    protected static synchronized void lanSearchStart() {
        if (!searching) searchPending = true;
        searching = true;
    }

    @Implementation
    protected static synchronized void lanSearchStop() {
        searching = false;
    }

    /**
     * Each search round reports the stand-in device once.
     */
    @Implementation
    protected static synchronized QvLanSearchInfo[] lanSearchGet() {
        boolean found = searching && searchPending && Hosts.deviceUp();
        searchPending = false;
        return found ? new QvLanSearchInfo[]{Hosts.lanSearchInfo()} : new QvLanSearchInfo[0];
    }

    @Implementation
    protected static synchronized void lanSearchClear() {
        searchPending = true;
    }

    @Implementation
    protected static List<QvLanSearchInfo> getLanSearchInfo() {
        List<QvLanSearchInfo> list = new ArrayList<>();
        if (Hosts.deviceUp()) list.add(Hosts.lanSearchInfo());
        return list;
    }

    @Implementation
    protected static List<QvDevice> getLanSearchDevices() {
        List<QvDevice> list = new ArrayList<>();
        if (Hosts.deviceUp()) {
            QvDevice device = new QvDevice();
            device.setUmid(Hosts.deviceUid());
            device.setIp(Hosts.deviceHost());
            device.setPort(Hosts.devicePort());
            device.setCgiPort(Hosts.devicePort());
            list.add(device);
        }
        return list;
    }

    /**
     * Fills result with the recordings matching the search; each file's url is the device's url
     * with "/mode=file&name=..." as its path.
     */
    @Implementation
    protected static int searchRemoteMedia(String url, QvSearchParam param, int maxCount, String dataEncodeKey, QvSearchMedia result) {
        if (!Hosts.reachable(url)) return -1;
        // dataEncodeKey is ignored. The base is the url up to the first slash after "://", so a
        // channel 0 match at 8:00 gets that base plus /mode=file&ch=0&name=CH00_080000.
        String base = url.substring(0, url.indexOf('/', url.indexOf("://") + 3));
        long from = param.getStartTime() == null ? Long.MIN_VALUE : param.getStartTime().parseTime();
        long to = param.getEndTime() == null ? Long.MAX_VALUE : param.getEndTime().parseTime();
        synchronized (RECORDINGS) {
            for (QvMediaFile f : RECORDINGS) {
                if (result.getFileList().size() >= maxCount) break;
                if (f.getChNo() != param.getChNo() || f.getMediaType() != param.getMediaType()
                        || (param.getRecordType() != QvSearchParam.QV_REC_ALL && param.getRecordType() != f.getRecordType())
                        || (param.getStreamType() != 0 && param.getStreamType() != f.getStreamType())
                        || f.getEndTime().parseTime() <= from || f.getStartTime().parseTime() >= to) {
                    continue;
                }
                QvMediaFile c = new QvMediaFile();
                c.setStartTime(f.getStartTime().newInstance());
                c.setEndTime(f.getEndTime().newInstance());
                c.setMediaType(f.getMediaType());
                c.setStreamType(f.getStreamType());
                c.setChNo(f.getChNo());
                c.setFileName(f.getFileName());
                c.setFileSize(f.getFileSize());
                c.setRecordType(f.getRecordType());
                c.setVideoFrameRate(f.getVideoFrameRate());
                c.setUrl(base + "/mode=file&ch=" + f.getChNo() + "&name=" + f.getFileName());
                result.getFileList().add(c);
            }
        }
        result.setCount(result.getFileList().size());
        return 0;
    }

    @Implementation
    protected static void stopPlayRecord(int handle) {
        ShadowQvJniFunc.close(handle);
    }
}
