package com.taltalia.qvfun.me.model;

import com.taltalia.e.util.FileUtils;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.me.contract.ReplayContract;
import com.taltalia.qvfun.publico.App;
import com.velvelix.mvpart.presenter.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class FileModel extends BaseModel implements ReplayContract.ReplayModelApi {
    /**
     * Runs on the io scheduler and emits one value. It is true only if every file was saved to the gallery,
     * and an empty list emits true.
     */
    public Observable<Boolean> saveFilesToGallery(List<String> list) {
        return Observable.<Boolean>create(emitter -> saveFiles(list, emitter))
                .subscribeOn(Schedulers.io());
    }

    private static void saveFiles(List list, ObservableEmitter emitter) throws Exception {
        boolean result = true;
        // A failed save does not stop the loop, so the remaining paths are still tried.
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

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public void deleteFile(String filePath) {
        File file = new File(filePath);
        // A missing file is skipped without logging. Only an attempted delete logs its result.
        if (file.exists()) {
            boolean delete = file.delete();
            Logger.log("delete ret: " + delete);
        }
    }
}
