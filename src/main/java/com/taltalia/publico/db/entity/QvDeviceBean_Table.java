/*
 * Binds QvDeviceBean fields to the columns of tb_qv_device and adds static lookups by the
 * composite key. The column descriptors, the INSERT, UPDATE and DELETE SQL, and the bind methods
 * all list the columns in one order, so each positional placeholder gets the right value. query
 * and updateDeviceBeanInfo read a row by uid and type, let the caller change it, then write it
 * back.
 */
package com.taltalia.publico.db.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.d.a.a.a_2;
import com.raizlabs.android.dbflow.d.a.a.b;
import com.raizlabs.android.dbflow.d.a.n;
import com.raizlabs.android.dbflow.d.a.p;
import com.raizlabs.android.dbflow.d.c_2;
import com.raizlabs.android.dbflow.f.b.i;
import com.raizlabs.android.dbflow.f.b.j;
import com.raizlabs.android.dbflow.f.g;
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps QvDeviceBean to tb_qv_device (primary key uid + type), with the SDK's queries on it.
 */
public final class QvDeviceBean_Table extends g<QvDeviceBean> {
    public static final b<String> uid = new b<>(QvDeviceBean.class, "uid");
    public static final b<Integer> type = new b<>(QvDeviceBean.class, "type");
    public static final b<String> name = new b<>(QvDeviceBean.class, "name");
    public static final b<String> model = new b<>(QvDeviceBean.class, "model");
    public static final b<String> userName = new b<>(QvDeviceBean.class, "userName");
    public static final b<String> password = new b<>(QvDeviceBean.class, "password");
    public static final b<String> authCode = new b<>(QvDeviceBean.class, "authCode");
    public static final b<String> ip = new b<>(QvDeviceBean.class, "ip");
    public static final b<Integer> streamPort = new b<>(QvDeviceBean.class, "streamPort");
    public static final b<Integer> cgiPort = new b<>(QvDeviceBean.class, "cgiPort");
    public static final b<Integer> intValue1 = new b<>(QvDeviceBean.class, "intValue1");
    public static final b<Integer> intValue2 = new b<>(QvDeviceBean.class, "intValue2");
    public static final b<Integer> channelNum = new b<>(QvDeviceBean.class, "channelNum");
    public static final b<String> abilityInfo = new b<>(QvDeviceBean.class, "abilityInfo");
    /**
     * Same order as the INSERT column list and the bind methods; getProperty searches this array
     * and getAllColumnProperties returns it.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{uid, type, name, model, userName, password, authCode, ip, streamPort, cgiPort, intValue1, intValue2, channelNum, abilityInfo};

    /**
     * Callback that receives the stored bean so the caller can change fields before it is written
     * back.
     */
    public interface OnModifyListener {
        void onQuery(QvDeviceBean device);
    }

    public QvDeviceBean_Table(c databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Boxes the varargs types into a List<Integer> for type.a; with no arguments the list passed
     * on is empty.
     */
    public static List<QvDeviceBean> queryList(int... types) {
        List<Integer> typeList = new ArrayList<>();
        for (int t : types) {
            typeList.add(t);
        }
        return p.a().a(QvDeviceBean.class).a(type.a(typeList)).c();
    }

    /**
     * Passes both key parts, uid and type, since the primary key is the pair and one uid can have
     * a row for each add type.
     */
    public static QvDeviceBean query(String umid, int addType) {
        return p.a().a(QvDeviceBean.class).a(uid.a(umid), type.a(addType)).d();
    }

    /**
     * Uses the device's umid and addType, the same values toQvDevice fills from uid and type, so a
     * device made from a bean finds that bean's row.
     */
    public static QvDeviceBean query(QvDevice device) {
        return query(device.getUmid(), device.getAddType());
    }

    /**
     * Does nothing when no row matches; otherwise the listener's changes come before
     * bean.update(), so whatever it sets is part of the update.
     */
    public static void updateDeviceBeanInfo(QvDevice device, OnModifyListener listener) {
        QvDeviceBean bean = query(device);
        if (bean != null) {
            listener.onQuery(bean);
            bean.update();
        }
    }

    @Override
    public final Class<QvDeviceBean> getModelClass() {
        return QvDeviceBean.class;
    }

    @Override
    public final QvDeviceBean newInstance() {
        return new QvDeviceBean();
    }

    @Override
    public final b getProperty(String columnName) {
        // Compares each column name with the argument after passing both through c_2.c; the first
        // match wins, and no match throws IllegalArgumentException.
        for (a_2 property : ALL_COLUMN_PROPERTIES) {
            if (c_2.c(((b<?>) property).d()).equals(c_2.c(columnName))) {
                return (b<?>) property;
            }
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`tb_qv_device`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, QvDeviceBean bean) {
        // Column names are backquoted as in the SQL strings; the values are the bean's current
        // getters.
        values.put("`uid`", bean.getUid());
        values.put("`type`", bean.getType());
        values.put("`name`", bean.getName());
        values.put("`model`", bean.getModel());
        values.put("`userName`", bean.getUserName());
        values.put("`password`", bean.getPassword());
        values.put("`authCode`", bean.getAuthCode());
        values.put("`ip`", bean.getIp());
        values.put("`streamPort`", bean.getStreamPort());
        values.put("`cgiPort`", bean.getCgiPort());
        values.put("`intValue1`", bean.getIntValue1());
        values.put("`intValue2`", bean.getIntValue2());
        values.put("`channelNum`", bean.getChannelNum());
        values.put("`abilityInfo`", bean.getAbilityInfo());
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.f.b.g statement, QvDeviceBean bean, int start) {
        // Positions are start + 1 to start + 14 for the 14 placeholders of
        // getCompiledStatementQuery; b is used for the TEXT columns and a for the INTEGER ones, in
        // CREATE TABLE order.
        statement.b(start + 1, bean.getUid());
        statement.a(start + 2, bean.getType());
        statement.b(start + 3, bean.getName());
        statement.b(start + 4, bean.getModel());
        statement.b(start + 5, bean.getUserName());
        statement.b(start + 6, bean.getPassword());
        statement.b(start + 7, bean.getAuthCode());
        statement.b(start + 8, bean.getIp());
        statement.a(start + 9, bean.getStreamPort());
        statement.a(start + 10, bean.getCgiPort());
        statement.a(start + 11, bean.getIntValue1());
        statement.a(start + 12, bean.getIntValue2());
        statement.a(start + 13, bean.getChannelNum());
        statement.b(start + 14, bean.getAbilityInfo());
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.f.b.g statement, QvDeviceBean bean) {
        // With start 0 the 14 SET values take positions 1 to 14, so the WHERE key goes to 15 (uid)
        // and 16 (type), matching getUpdateStatementQuery.
        bindToInsertStatement(statement, bean, 0);
        statement.b(15, bean.getUid());
        statement.a(16, bean.getType());
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.f.b.g statement, QvDeviceBean bean) {
        // Positions 1 and 2 match the two placeholders, uid then type, of getDeleteStatementQuery.
        statement.b(1, bean.getUid());
        statement.a(2, bean.getType());
    }

    @Override
    public final void loadFromCursor(j cursor, QvDeviceBean bean) {
        // Reads each column by name, so the order here does not matter; text columns use a and
        // integer columns use b.
        bean.setUid(cursor.a("uid"));
        bean.setType(cursor.b("type"));
        bean.setName(cursor.a("name"));
        bean.setModel(cursor.a("model"));
        bean.setUserName(cursor.a("userName"));
        bean.setPassword(cursor.a("password"));
        bean.setAuthCode(cursor.a("authCode"));
        bean.setIp(cursor.a("ip"));
        bean.setStreamPort(cursor.b("streamPort"));
        bean.setCgiPort(cursor.b("cgiPort"));
        bean.setIntValue1(cursor.b("intValue1"));
        bean.setIntValue2(cursor.b("intValue2"));
        bean.setChannelNum(cursor.b("channelNum"));
        bean.setAbilityInfo(cursor.a("abilityInfo"));
    }

    @Override
    public final boolean exists(QvDeviceBean bean, i wrapper) {
        // Uses the same uid-and-type clause as getPrimaryConditionClause, so existence means a row
        // with this exact pair.
        return p.b().a(QvDeviceBean.class).a(getPrimaryConditionClause(bean)).c(wrapper);
    }

    @Override
    public final n getPrimaryConditionClause(QvDeviceBean bean) {
        // Both key columns are needed; uid alone could match rows of several add types.
        return n.i().a(uid.a(bean.getUid())).a(type.a(bean.getType()));
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_qv_device`(`uid`,`type`,`name`,`model`,`userName`,`password`,`authCode`,`ip`,`streamPort`,`cgiPort`,`intValue1`,`intValue2`,`channelNum`,`abilityInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY(uid, type) makes the pair unique; a second row with the same uid is allowed
        // when type differs.
        return "CREATE TABLE IF NOT EXISTS `tb_qv_device`(`uid` TEXT, `type` INTEGER, `name` TEXT, `model` TEXT, `userName` TEXT, `password` TEXT, `authCode` TEXT, `ip` TEXT, `streamPort` INTEGER, `cgiPort` INTEGER, `intValue1` INTEGER, `intValue2` INTEGER, `channelNum` INTEGER, `abilityInfo` TEXT, PRIMARY KEY(`uid`, `type`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_qv_device` SET `uid`=?,`type`=?,`name`=?,`model`=?,`userName`=?,`password`=?,`authCode`=?,`ip`=?,`streamPort`=?,`cgiPort`=?,`intValue1`=?,`intValue2`=?,`channelNum`=?,`abilityInfo`=? WHERE `uid`=? AND `type`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_qv_device` WHERE `uid`=? AND `type`=?";
    }
}
