/*
 * Checks on an io-scheduler thread whether every given file passes FileUtils.checkFile, emitting
 * one boolean and then completing.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.e.util.FileUtils;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.ShareContract;
import com.taltalia.qvfun.publico.App;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class FileExistenceModel extends BaseDeviceModel implements ShareContract.Model {

    @Override
    public Observable<Boolean> uploadImages(List<String> filePath) {
        // An exception thrown while checking reaches subscribers through onError, since create
        // routes thrown exceptions there.
        return Observable.<Boolean>create(emitter -> checkFilesExist(filePath, emitter)).subscribeOn(Schedulers.io());
    }

    private static void checkFilesExist(List filePath, ObservableEmitter emitter) throws Exception {
        boolean existed = true;
        // No early exit: three paths with the second failing still check the third and emit false,
        // and an empty list emits true.
        for (int i = 0; i < filePath.size(); i++) {
            //全部文件处理成功才返回 true，有一个失败就是 false
            if (!FileUtils.checkFile(App.getContext(), new File((String) filePath.get(i)))) {
                existed = false;
            }
        }
        emitter.onNext(existed);
        emitter.onComplete();
    }
}
