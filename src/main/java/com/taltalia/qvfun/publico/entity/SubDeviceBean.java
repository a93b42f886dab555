/*
 * Holds one sub-device row for the tb_sub_device table, which SubDeviceBean_Table maps column by
 * column. Its String key is the row's primary key. Setting uid, code or authMode rebuilds key
 * through initKey, so those setters both store their value and overwrite any key set earlier.
 * Besides the identity fields it carries a long switch state plus five int, three String and three
 * double general-purpose slots. equals and hashCode use the same set of fields and leave out name
 * and source, so source counts only as far as it is embedded in key.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.f.b_2;

import java.util.Objects;

public class SubDeviceBean extends b_2 {
    /**
     * Primary key of the row, either set directly through setKey or derived by initKey as
     * authMode, source, uid and code joined with underscores.
     */
    private String key;
    private String uid;
    private String code;
    private String parentCode;
    private String name;
    private int authMode;
    private boolean visibility;

    private int id;
    private int type;
    private int subType;
    private boolean enable;
    private int source;//源，数据来自服务器还是实体设备
    private long deviceSwitchState;

    private int intArg1;
    private int intArg2;
    private int intArg3;
    private int intArg4;
    private int intArg5;

    private String stringArg1;
    private String stringArg2;
    private String stringArg3;

    private double doubleArg1;
    private double doubleArg2;
    private double doubleArg3;

    /**
     * The two named source values; whichever value source holds becomes the second segment of key
     * the next time initKey runs.
     */
    public static final int SOURCE_SERVICE = 0;
    public static final int SOURCE_DEVICE = 1;

    public String getKey() {
        return key;
    }

    /**
     * Stores the key exactly as given; any later call to setUid, setCode or setAuthMode replaces
     * it with the derived form.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        // Rebuilds key at once so that it carries the new uid.
        initKey();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        // Rebuilds key at once so that it carries the new code.
        initKey();
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAuthMode() {
        return authMode;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
        // Rebuilds key at once so that its first segment is the new auth mode.
        initKey();
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    /**
     * Concatenates the fields with underscores, so authMode 2, source 1, uid "u7" and code "c3"
     * give "2_1_u7_c3". A null uid or code shows up as the text "null". source is read as it
     * stands at the moment one of the three calling setters runs.
     */
    private void initKey(){
        key = authMode + "_" + source + "_" + uid + "_" + code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public void setDeviceSwitchState(long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    public int getIntArg1() {
        return intArg1;
    }

    public void setIntArg1(int intArg1) {
        this.intArg1 = intArg1;
    }

    public int getIntArg2() {
        return intArg2;
    }

    public void setIntArg2(int intArg2) {
        this.intArg2 = intArg2;
    }

    public int getIntArg3() {
        return intArg3;
    }

    public void setIntArg3(int intArg3) {
        this.intArg3 = intArg3;
    }

    public int getIntArg4() {
        return intArg4;
    }

    public void setIntArg4(int intArg4) {
        this.intArg4 = intArg4;
    }

    public int getIntArg5() {
        return intArg5;
    }

    public void setIntArg5(int intArg5) {
        this.intArg5 = intArg5;
    }

    public String getStringArg1() {
        return stringArg1;
    }

    public void setStringArg1(String stringArg1) {
        this.stringArg1 = stringArg1;
    }

    public String getStringArg2() {
        return stringArg2;
    }

    public void setStringArg2(String stringArg2) {
        this.stringArg2 = stringArg2;
    }

    public String getStringArg3() {
        return stringArg3;
    }

    public void setStringArg3(String stringArg3) {
        this.stringArg3 = stringArg3;
    }

    public double getDoubleArg1() {
        return doubleArg1;
    }

    public void setDoubleArg1(double doubleArg1) {
        this.doubleArg1 = doubleArg1;
    }

    public double getDoubleArg2() {
        return doubleArg2;
    }

    public void setDoubleArg2(double doubleArg2) {
        this.doubleArg2 = doubleArg2;
    }

    public double getDoubleArg3() {
        return doubleArg3;
    }

    public void setDoubleArg3(double doubleArg3) {
        this.doubleArg3 = doubleArg3;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SubDeviceBean)) {
            return false;
        }

        SubDeviceBean temp = (SubDeviceBean) obj;
        // Doubles are compared with Double.compare, so NaN matches NaN and 0.0 differs from -0.0.
        // Strings use Objects.equals, so two nulls match. name and source are not compared
        // directly.
        return this.getAuthMode() == temp.getAuthMode()
                && this.isVisibility() == temp.isVisibility()
                && this.getId() == temp.getId()
                && this.getType() == temp.getType()
                && this.getSubType() == temp.getSubType()
                && this.isEnable() == temp.isEnable()
                && this.getDeviceSwitchState() == temp.getDeviceSwitchState()
                && this.getIntArg1() == temp.getIntArg1()
                && this.getIntArg2() == temp.getIntArg2()
                && this.getIntArg3() == temp.getIntArg3()
                && this.getIntArg4() == temp.getIntArg4()
                && this.getIntArg5() == temp.getIntArg5()
                && (Double.compare(temp.getDoubleArg1(), this.getDoubleArg1()) == 0)
                && (Double.compare(temp.getDoubleArg2(), this.getDoubleArg2()) == 0)
                && (Double.compare(temp.getDoubleArg3(), this.getDoubleArg3()) == 0)
                && Objects.equals(this.getKey(), temp.getKey())
                && Objects.equals(this.getUid(), temp.getUid())
                && Objects.equals(this.getCode(), temp.getCode())
                && Objects.equals(this.getParentCode(), temp.getParentCode())
                && Objects.equals(this.getStringArg1(), temp.getStringArg1())
                && Objects.equals(this.getStringArg2(), temp.getStringArg2())
                && Objects.equals(this.getStringArg3(), temp.getStringArg3());
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal beans give equal hash codes;
        // Objects.hash boxes the primitives before hashing.
        return Objects.hash(getKey(), getUid(), getCode(), getParentCode(), getAuthMode(), isVisibility()
                , getId(), getType(), getSubType(), isEnable(), getDeviceSwitchState()
                , getIntArg1(), getIntArg2(), getIntArg3(), getIntArg4(), getIntArg5()
                , getStringArg1(), getStringArg2(), getStringArg3()
                , getDoubleArg1(), getDoubleArg2(), getDoubleArg3());
    }
}
