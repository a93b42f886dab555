/*
 * Supplies album data. loadAlbumList merges the video and album directories, sorts them newest
 * first and numbers the items by day. saveFilesToGallery saves each path to the gallery through
 * FileUtils. Both run on the io scheduler, and each Observable emits one value and then completes.
 * deleteLocalFiles removes files on the calling thread.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.e.util.FileUtils;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.me.contract.AlbumContract;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AlbumModel extends BaseModel implements AlbumContract.Model {
    @Override
    public Observable<List<AlbumItem>> loadAlbumList() {
        return Observable.<List<AlbumItem>>create(emitter -> loadAlbumItems(emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * An exception thrown here, for example from a null dateTime, reaches the subscriber through
     * onError, because Observable.create catches it.
     */
    private static void loadAlbumItems(ObservableEmitter emitter) throws Exception {
        List<AlbumItem> itemList = new ArrayList<>();
        ImageUtils.loadRecordList(SDKVariates.VIDEO_PATH, itemList);
        ImageUtils.loadRecordList(SDKVariates.ALBUM_PATH, itemList);
        // Descending string order puts the newest dateTime first, so the numbering below gives the
        // newest day index 1.
        Collections.sort(itemList, (item1, item2) -> compareByDateTimeDesc(item1, item2));
        // items of the same day share one group index
        Map<String, Integer> map = new HashMap<>();
        int index = 1;
        ListIterator<AlbumItem> iterator = itemList.listIterator();
        while (iterator.hasNext()) {
            AlbumItem item = iterator.next();
            // The day key is the text before the first space; a value with no space is used whole.
            String date = item.getDateTime().split(" ")[0];
            if (!map.containsKey(date)) {
                // For example, sorted items from days A, A, B get indexes 1, 1, 2, because the
                // counter rises only when a new day appears.
                item.setIndex(index);
                map.put(date, index++);
            } else {
                item.setIndex(map.get(date));
            }
        }
        emitter.onNext(itemList);
        emitter.onComplete();
    }

    private static int compareByDateTimeDesc(AlbumItem item1, AlbumItem item2) {
        return item2.getDateTime().compareTo(item1.getDateTime());
    }

    /**
     * Runs synchronously. A null or empty list does nothing, and each path is tried whatever the
     * earlier deletes returned.
     */
    @Override
    public void deleteLocalFiles(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (String filePath : list) {
            new File(filePath).delete();
        }
    }

    @Override
    public Observable<Boolean> saveFilesToGallery(List<String> list) {
        // Runs on the io scheduler. It emits true only if every file was saved to the gallery, and an empty
        // list emits true.
        return Observable.<Boolean>create(emitter -> saveFiles(list, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Every path is tried even after a failure. Elements are cast to String, so the list must hold
     * path strings.
     */
    private static void saveFiles(List list, ObservableEmitter emitter) throws Exception {
        boolean result = true;
        for (int i = 0; i < list.size(); i++) {
            File file = new File((String) list.get(i));
            boolean saved = FileUtils.saveToGallery(App.getContext(), file);
            if (!saved) {
                result = false;
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }
}
