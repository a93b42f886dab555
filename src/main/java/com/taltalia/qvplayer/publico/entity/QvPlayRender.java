/*
 * Drives playback and display through one of two renderers: a GLFrameRenderer for ordinary frames
 * or an EapilRender for fisheye video, depending on which constructor or setter supplied it. Live
 * play picks its path from renderType: 0 goes to the GL renderer and any other value goes to a
 * native method. Recorded and local playback also hand renderType to native methods. Stopping
 * calls the JNI stop functions and releases the fisheye renderer. For fisheye, the class remembers
 * the chosen player and fix types and the last frame size, rebuilds the template when that size
 * changes, then notifies the stream listeners and the surface view.
 */
package com.taltalia.qvplayer.publico.entity;

import com.eapil.lib.EapilRender;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.GLFrameRenderer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;

public class QvPlayRender {
    private GLFrameRenderer glFrameRenderer;
    private EapilRender eapilRender;
    private MyGLSurfaceView surfaceView;
    private int renderType;
    /**
     * Width and height of the last frame a fisheye template was built for; both stay 0 until
     * setFishEyesCenterPoint first runs.
     */
    private int Fw=0;
    private int Fh=0;
    /**
     * Applied again on every template rebuild, so a fix type chosen before the first frame still
     * takes effect.
     */
    private int fixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    private EapilSingleFishPlayerType playerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private OnStreamChangedListener onStreamChangedListener;
    private OnStreamChangedListener onFishEyeStreamChangedListener;

    public QvPlayRender() {
    }

    public QvPlayRender(EapilRender eapilRender, int renderType) {
        this.eapilRender = eapilRender;
        this.renderType = renderType;
    }

    public QvPlayRender(GLFrameRenderer glFrameRenderer, int renderType) {
        this.glFrameRenderer = glFrameRenderer;
        this.renderType = renderType;
    }

    public GLFrameRenderer getGlFrameRenderer() {
        return glFrameRenderer;
    }

    public void setGlFrameRenderer(GLFrameRenderer glFrameRenderer) {
        this.glFrameRenderer = glFrameRenderer;
    }

    public EapilRender getEapilRender() {
        return eapilRender;
    }

    public void setEapilRender(EapilRender eapilRender) {
        this.eapilRender = eapilRender;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(MyGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * 设置鱼眼播放类型
     * EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE 球播放模式
     * @param type
     */
    public void setFishEyesPlayerTye(EapilSingleFishPlayerType type){
        // Without a fisheye renderer the call does nothing and playerType keeps its old value, so
        // the getter only reports types that were applied.
        if (eapilRender == null) {
            return;
        }
        eapilRender.renderSetSingleFishPlayerType(type);
        playerType = type;
    }

    public EapilSingleFishPlayerType getFishEyesPlayerTye(){
        return playerType;
    }

    /**
     * 设置鱼眼播放方式
     */
    public void setFishEyesFixTye(int fixType){
        // As with the player type, the fix type is stored only after the fisheye renderer has been
        // given it.
        if (eapilRender == null) {
            return;
        }
        eapilRender.renderSetSingleFishFixType(fixType);
        this.fixType = fixType;
    }

    public int getFishFixType(){
        return fixType;
    }

    //开始播放
    public long startPlay(String name,String password, QvPlayerCore listener){
        // renderType 0 lets the GL renderer play the stream itself and needs glFrameRenderer set;
        // any other value uses the native startPlayVideo.
        if(renderType == 0){
            return glFrameRenderer.startPlay(name,password, listener);
        }else {
            return startPlayVideo(name,password, listener);
        }
    }
    //停止播放
    public void stopPlay(long fd){
        // The native session is stopped first and the fisheye renderer released second; with no
        // fisheye renderer the second step does nothing.
        QvJniFunc.stopPlay(fd);
        stopFishRenderThread();
    }

    public void stopFishRenderThread() {
        if(eapilRender != null){
            eapilRender.unInitRender();//关闭鱼眼

        }
    }

    /**
     * 清屏
     */
    public void clearScreen(){
        if(glFrameRenderer != null){
            glFrameRenderer.clearDraw();
        }
    }

    //开始回放
    public long startPlaybackVideo(QvSearchMedia media, String userCode, QvPlayerCore listener){
        // Both playback overloads pass the current renderType to their native call; this one has
        // no start time, while the other starts from the given time.
        return playRemoteRecord(renderType,media,userCode,listener);
    }
    //开始回放(倍速模式)
    public long startPlaybackVideo(QvSearchMedia media, String userCode, QvDateTime startTime,QvPlayerCore listener){
        return playRemoteRecordEx(renderType,media,userCode,startTime,listener);
    }
    //停止远程回放
    public void stopPlayBackVideo(int handle){
        // Here the fisheye renderer is released before the native record stops, which is the
        // reverse of the order in stopPlay.
        stopFishRenderThread();
        QvJniApi.stopPlayRecord(handle);
    }

    //设置缩放大小，适配View
    public void update(int w, int h){
        // These two update overloads write straight to the GL renderer and need glFrameRenderer
        // set; the three-argument overload below needs eapilRender instead.
        glFrameRenderer.update(w,h);
    }
    //更新YUV分量数据
    public void update(byte[] ydata, byte[] udata, byte[] vdata){
        glFrameRenderer.update(ydata,udata,vdata);
    }

    /**
     * 向鱼眼渲染器传入YUV数据
     */
    public void update(byte[] yuvData, int width, int height){
        eapilRender.renderTranslateYUVData(yuvData,width,height);
    }

    /**
     * 根据Y数据设置鱼眼模板，分辨率变化时更新
     * @param imgData
     * @param width
     * @param height
     */
    public void setFishEyesCenterPoint(byte[] imgData, int width, int height){
        // The template is rebuilt when either width or height differs from the last recorded
        // size. The first call always matches, because Fw and Fh start at 0.
        if(Fw != width || Fh!= height) {
            // The fisheye template is derived from the Y plane of the new frame. It is then
            // applied with setVideoType together with the stored fixType, so the earlier mount
            // setting survives the size change.
            String fishEyesMode = eapilRender.renderGetTemplateFromYImage(imgData, width, height);
            LogUtil.e("fishEyesMode--->" + fishEyesMode);
            eapilRender.setVideoType("1111111111", fishEyesMode);
            eapilRender.renderSetSingleFishFixType(fixType);
            // Storing the size makes later frames of the same size skip this block: a stream of
            // 1920x1080 frames rebuilds once, and rebuilds again only if it switches to, say,
            // 1280x720.
            Fw = width;
            Fh = height;
            // The fisheye listener is notified before the general stream listener, and either may
            // be absent.
            if (this.onFishEyeStreamChangedListener != null) {
                onFishEyeStreamChangedListener.onChanged();
            }
            if (onStreamChangedListener != null) {
                onStreamChangedListener.onChanged();
            }
            if (surfaceView != null) {
                // When a surface view is set, its ratio listener is called directly with the new
                // size, so that listener has to be set as well.
                surfaceView.mOnRatioChangedListener.onRationChanged(width, height);
            }

        }
    }

    public void setFishEyesTimeTitle(float a,float b,float c,float d,float r,float g,float m){
        if (eapilRender == null) {
            return;
        }
        // Subtitle display is switched on at every call, before the position and size are set.
        eapilRender.renderSetShowSubtitleState(true);
        eapilRender.renderSetSubtitlePosSize(a,b,c,d,r,g,m);
    }

    private native long playRemoteRecord(int renderType,QvSearchMedia media, String userCode, QvPlayerCore listener);
    private native long startPlayVideo(String url, String password, QvPlayerCore listener);

    public native long getLocalFileStartTime(String path);
    public native int getLocalFileTotalTime(String path);

    private native long playRemoteRecordEx(int renderType,QvSearchMedia media, String userCode, QvDateTime startTime,QvPlayerCore listener);
    public long startPlayLocalVideoRecord(String path){//开始本地录像回放
        // Local file playback passes renderType to native code in the same way as remote playback.
        return playLocalFileRecord(renderType,path);
    }
    private native long playLocalFileRecord(int renderType, String path);

    public int snapShot(long fd,String savePath,String fileName){
        // The fisheye renderer wins when both renderers are set: it writes the picture itself to
        // savePath/fileName and returns 0 at once. The GL path goes through native code and
        // returns that result, and -1 means no renderer is set.
        if(eapilRender!=null){
            String picPath = savePath+File.separator+fileName;
            eapilRender.renderSaveScreenShot(picPath,false);
            return 0;
        }else if(glFrameRenderer!=null){
            // The GL path puts "&filename=" between the directory and the name, so "/sdcard/pics"
            // and "a.jpg" give "/sdcard/pics/&filename=a.jpg".
            String path = savePath+File.separator+"&filename="+fileName;
            return QvJniFunc.snapShot(fd,path);
        }else {
            return -1;
        }
    }

    public interface OnStreamChangedListener {
        void onChanged();
    }

    public void setOnStreamChangedListener(OnStreamChangedListener onStreamChangedListener) {
        this.onStreamChangedListener = onStreamChangedListener;
    }

    public void setOnFishEyeStreamChangedListener(OnStreamChangedListener onFishEyeStreamChangedListener) {
        this.onFishEyeStreamChangedListener = onFishEyeStreamChangedListener;
    }

    /**
     * Every compat method delegates to the GL renderer, so glFrameRenderer must be set before any
     * of them is called; stopPlayCompat also releases the fisheye renderer first.
     */
    public long startPlayCompat(String userCode){
        return glFrameRenderer.playVideoCompat(userCode);
    }


    public int stopPlayCompat(long handle){
        stopFishRenderThread();
        return glFrameRenderer.stopPlayCompat(handle);
    }

    public int startSetVideoData(long handle, byte[] data, boolean isKeyFrame) {
        return glFrameRenderer.onVideoData(handle, data,isKeyFrame);
    }

    public int startSetAudioData(long handle, byte[] data) {
        return glFrameRenderer.onAudioData(handle, data);
    }

    public int setPlayCompatParams(long handle, final int nVideoType,final int nAudioType,final int nSamplesPerSecond,final int nChannelNumber,final int nSampleBits,final int nFrameRate,final int nBitRate){
        return glFrameRenderer.setPlayerParams(handle, nVideoType, nAudioType, nSamplesPerSecond, nChannelNumber, nSampleBits, nFrameRate, nBitRate);
    }

    public int onVideoSizeChange(long handle, final int needCut, final int nVideoOutWidth)
    {
        return glFrameRenderer.onVideoSizeChange(handle,needCut,nVideoOutWidth);
    }

    /**
     * Uses the same renderer choice and path format as snapShot, but the GL branch calls the
     * compat native snapshot.
     */
    public int snapShotCompat(long fd,String savePath,String fileName){
        if(eapilRender!=null){
            String picPath = savePath+File.separator+fileName;
            eapilRender.renderSaveScreenShot(picPath,false);
            return 0;
        }else if(glFrameRenderer!=null){
            String path = savePath+File.separator+"&filename="+fileName;
            return QvJniFunc.snapShotCompat(fd,path);
        }else {
            return -1;
        }
    }
}
