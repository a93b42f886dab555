/*
 * Holds fisheye display settings identified by uid, kept separately for three viewing contexts:
 * preview, playback and local playback. Each context stores an integer picture mode and an integer
 * install type. The constructor sets one channel, mode 0 and
 * QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL for every context. The mode integers can also be
 * read and written as EapilSingleFishPlayerType values, translated by two private switch tables
 * that map 0 through 9 to ten enum constants and back.
 */
package com.taltalia.qvfun.publico.entity;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.raizlabs.android.dbflow.f.b_2;

public class FishEyeConfigInfo extends b_2 {

    private Long id;//数据库id
    private String uid;
    private int channelNum;//通道数量
    /**
     * previewPlayerMode, playbackPlayerMode and localPlayPlayerMode are meant to hold 0 to 9, the
     * range parseEapilSingleFishPlayerType understands. Their int setters accept any value without
     * checking.
     */
    private int previewPlayerMode;//预览时候画面模式，默认是球
    private int previewFixType;//预览时候相机安装类型
    private int playbackPlayerMode;//回放时候画面模式，默认是球
    private int playbackFixType;//回放时候相机安装类型
    private int localPlayPlayerMode;//本地播放时候画面模式，默认是球
    private int localPlayFixType;//本地播放时候相机安装类型

    /**
     * Mode 0 maps to SINGLEFISH_BALL_MODE in the tables below, so a new object reports ball mode
     * through each of the enum getters.
     */
    public FishEyeConfigInfo() {
        channelNum = 1;
        previewPlayerMode = 0;
        previewFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
        playbackPlayerMode = 0;
        playbackFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
        localPlayPlayerMode = 0;
        localPlayFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getPreviewPlayerMode() {
        return previewPlayerMode;
    }

    public void setPreviewPlayerMode(int previewPlayerMode) {
        this.previewPlayerMode = previewPlayerMode;
    }

    public int getPreviewFixType() {
        return previewFixType;
    }

    public void setPreviewFixType(int previewFixType) {
        this.previewFixType = previewFixType;
    }

    public int getPlaybackPlayerMode() {
        return playbackPlayerMode;
    }

    public void setPlaybackPlayerMode(int playbackPlayerMode) {
        this.playbackPlayerMode = playbackPlayerMode;
    }

    public int getPlaybackFixType() {
        return playbackFixType;
    }

    public void setPlaybackFixType(int playbackFixType) {
        this.playbackFixType = playbackFixType;
    }

    public int getLocalPlayPlayerMode() {
        return localPlayPlayerMode;
    }

    public void setLocalPlayPlayerMode(int localPlayPlayerMode) {
        this.localPlayPlayerMode = localPlayPlayerMode;
    }

    public int getLocalPlayFixType() {
        return localPlayFixType;
    }

    public void setLocalPlayFixType(int localPlayFixType) {
        this.localPlayFixType = localPlayFixType;
    }

    /**
     * Never fails on an out-of-range stored value. For example, 12 falls to the default branch and
     * comes back as SINGLEFISH_BALL_MODE, while getPreviewPlayerMode still returns 12.
     */
    public EapilSingleFishPlayerType getPreviewEapilSingleFishPlayerType(){
        return parseEapilSingleFishPlayerType(previewPlayerMode);
    }

    /**
     * Replaces the stored integer with the index from parseInt. A null argument throws
     * NullPointerException from that switch before any assignment, leaving the field unchanged.
     */
    public void setPreviewEapilSingleFishPlayerType(EapilSingleFishPlayerType type){
        this.previewPlayerMode = parseInt(type);
    }

    /**
     * Playback and local playback use the same two translation tables as preview, each acting on
     * its own field.
     */
    public EapilSingleFishPlayerType getplaybackEapilSingleFishPlayerType(){
        return parseEapilSingleFishPlayerType(playbackPlayerMode);
    }

    public void setplaybackEapilSingleFishPlayerType(EapilSingleFishPlayerType type){
        this.playbackPlayerMode = parseInt(type);
    }

    public EapilSingleFishPlayerType getlocalPlayEapilSingleFishPlayerType(){
        return parseEapilSingleFishPlayerType(localPlayPlayerMode);
    }

    public void setlocalPlayEapilSingleFishPlayerType(EapilSingleFishPlayerType type){
        this.localPlayPlayerMode = parseInt(type);
    }

    /**
     * Maps 0 through 9 in order to the ten listed constants. Negative values and values above 9
     * take the default and return ball mode, so for those the round trip back through parseInt
     * gives 0, not the stored number.
     */
    private EapilSingleFishPlayerType parseEapilSingleFishPlayerType(int type){
        switch (type){
            case 0:
                return EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
            case 1:
                return EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE;
            case 2:
                return EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE;
            case 3:
                return EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE;
            case 4:
                return EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE;
            case 5:
                return EapilSingleFishPlayerType.SINGLEFISH_SMALLPLANET_MODE;
            case 6:
                return EapilSingleFishPlayerType.SINGLEFISH_MIX_MODE;
            case 7:
                return EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE;
            case 8:
                return EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE;
            case 9:
                return EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE;
            default:
                return EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
        }
    }

    /**
     * Inverse of the table above: each listed constant returns its index, so 7 becomes
     * SINGLEFISH_BOWL_MODE and converts back to 7. The default branch returns 0 for any constant
     * not named in the cases.
     */
    private int parseInt(EapilSingleFishPlayerType type){
        switch (type){
            case SINGLEFISH_BALL_MODE:
                return 0;
            case SINGLEFISH_ONE_TO_ONE_MODE:
                return 1;
            case SINGLEFISH_FOUR_TO_ONE_MODE:
                return 2;
            case SINGLEFISH_FOURSCREEN_MODE:
                return 3;
            case SINGLEFISH_FOURSCREEN_H_MODE:
                return 4;
            case SINGLEFISH_SMALLPLANET_MODE:
                return 5;
            case SINGLEFISH_MIX_MODE:
                return 6;
            case SINGLEFISH_BOWL_MODE:
                return 7;
            case SINGLEFISH_MIX_SIXSCREEN_MODE:
                return 8;
            case SINGLEFISH_MIX_THREESCREEN_MODE:
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Prints the raw mode and install-type integers, not enum names, with uid in single quotes; a
     * null id or uid appears as the text null.
     */
    @Override
    public String toString() {
        return "FishEyeConfigInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", channelNum=" + channelNum +
                ", previewPlayerMode=" + previewPlayerMode +
                ", previewFixType=" + previewFixType +
                ", playbackPlayerMode=" + playbackPlayerMode +
                ", playbackFixType=" + playbackFixType +
                ", localPlayPlayerMode=" + localPlayPlayerMode +
                ", localPlayFixType=" + localPlayFixType +
                '}';
    }
}
