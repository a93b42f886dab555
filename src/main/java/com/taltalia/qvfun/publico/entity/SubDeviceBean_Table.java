/*
 * Maps SubDeviceBean onto the SQLite table tb_sub_device. It declares one static column property
 * per bean field, the SQL for create, insert, update and delete, and the code that copies a bean
 * into those statements and reads it back from a cursor. Every column list here follows the same
 * 24-column order, from key to doubleArg3, so the placeholders in the insert and update SQL line
 * up with the positions filled by the bind methods. The key column alone identifies a row: it is
 * the PRIMARY KEY in the creation SQL, the WHERE of the update and delete SQL, and the only column
 * in the primary condition clause.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.d.a.a.a_2;
import com.raizlabs.android.dbflow.d.a.a.b;
import com.raizlabs.android.dbflow.d.a.n;
import com.raizlabs.android.dbflow.d.a.o;
import com.raizlabs.android.dbflow.d.a.p;
import com.raizlabs.android.dbflow.d.c_2;
import com.raizlabs.android.dbflow.f.b.i;
import com.raizlabs.android.dbflow.f.b.j;
import com.raizlabs.android.dbflow.f.g;

public final class SubDeviceBean_Table extends g<SubDeviceBean> {
    /**
     * Column properties named after the bean fields, each built from SubDeviceBean.class and the
     * unquoted column name; getProperty and ALL_COLUMN_PROPERTIES hand them out.
     */
    public static final b<String> key = new b<>(SubDeviceBean.class, "key");

    public static final b<String> uid = new b<>(SubDeviceBean.class, "uid");

    public static final b<String> code = new b<>(SubDeviceBean.class, "code");

    public static final b<String> parentCode = new b<>(SubDeviceBean.class, "parentCode");

    public static final b<String> name = new b<>(SubDeviceBean.class, "name");

    public static final b<Integer> authMode = new b<>(SubDeviceBean.class, "authMode");

    public static final b<Boolean> visibility = new b<>(SubDeviceBean.class, "visibility");

    public static final b<Integer> id = new b<>(SubDeviceBean.class, "id");

    public static final b<Integer> type = new b<>(SubDeviceBean.class, "type");

    public static final b<Integer> subType = new b<>(SubDeviceBean.class, "subType");

    public static final b<Boolean> enable = new b<>(SubDeviceBean.class, "enable");

    public static final b<Integer> source = new b<>(SubDeviceBean.class, "source");

    public static final b<Long> deviceSwitchState = new b<>(SubDeviceBean.class, "deviceSwitchState");

    public static final b<Integer> intArg1 = new b<>(SubDeviceBean.class, "intArg1");

    public static final b<Integer> intArg2 = new b<>(SubDeviceBean.class, "intArg2");

    public static final b<Integer> intArg3 = new b<>(SubDeviceBean.class, "intArg3");

    public static final b<Integer> intArg4 = new b<>(SubDeviceBean.class, "intArg4");

    public static final b<Integer> intArg5 = new b<>(SubDeviceBean.class, "intArg5");

    public static final b<String> stringArg1 = new b<>(SubDeviceBean.class, "stringArg1");

    public static final b<String> stringArg2 = new b<>(SubDeviceBean.class, "stringArg2");

    public static final b<String> stringArg3 = new b<>(SubDeviceBean.class, "stringArg3");

    public static final b<Double> doubleArg1 = new b<>(SubDeviceBean.class, "doubleArg1");

    public static final b<Double> doubleArg2 = new b<>(SubDeviceBean.class, "doubleArg2");

    public static final b<Double> doubleArg3 = new b<>(SubDeviceBean.class, "doubleArg3");

    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Holds the 24 properties in the same order as the insert column list; getAllColumnProperties
     * returns this shared array itself, not a copy.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{key,uid,code,parentCode,name,authMode,visibility,id,type,subType,enable,source,deviceSwitchState,intArg1,intArg2,intArg3,intArg4,intArg5,stringArg1,stringArg2,stringArg3,doubleArg1,doubleArg2,doubleArg3
    };

    /**
     * Matches the argument, after it passes through c_2.c, against backtick-quoted column names.
     * Any name outside the 24 cases throws IllegalArgumentException rather than returning null.
     */
    public final b getProperty(String columnName) {
        switch (c_2.c(columnName)) {
            case "`key`":
                return key;
            case "`uid`":
                return uid;
            case "`code`":
                return code;
            case "`parentCode`":
                return parentCode;
            case "`name`":
                return name;
            case "`authMode`":
                return authMode;
            case "`visibility`":
                return visibility;
            case "`id`":
                return id;
            case "`type`":
                return type;
            case "`subType`":
                return subType;
            case "`enable`":
                return enable;
            case "`source`":
                return source;
            case "`deviceSwitchState`":
                return deviceSwitchState;
            case "`intArg1`":
                return intArg1;
            case "`intArg2`":
                return intArg2;
            case "`intArg3`":
                return intArg3;
            case "`intArg4`":
                return intArg4;
            case "`intArg5`":
                return intArg5;
            case "`stringArg1`":
                return stringArg1;
            case "`stringArg2`":
                return stringArg2;
            case "`stringArg3`":
                return stringArg3;
            case "`doubleArg1`":
                return doubleArg1;
            case "`doubleArg2`":
                return doubleArg2;
            case "`doubleArg3`":
                return doubleArg3;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * The name is returned already wrapped in backticks, the same quoting every SQL string below
     * uses.
     */
    public final String getTableName() {
        return "`tb_sub_device`";
    }

    public final Class<SubDeviceBean> getModelClass() {
        return SubDeviceBean.class;
    }

    public SubDeviceBean_Table(c databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Fills ContentValues under backtick-quoted column names. Booleans go in as 1 or 0 because
     * their columns are INTEGER, and null Strings are stored as null values.
     */
    public final void bindToInsertValues(ContentValues values, SubDeviceBean model) {
        values.put("`key`", model.getKey());
        values.put("`uid`", model.getUid());
        values.put("`code`", model.getCode());
        values.put("`parentCode`", model.getParentCode());
        values.put("`name`", model.getName());
        values.put("`authMode`", model.getAuthMode());
        values.put("`visibility`", model.isVisibility() ? 1 : 0);
        values.put("`id`", model.getId());
        values.put("`type`", model.getType());
        values.put("`subType`", model.getSubType());
        values.put("`enable`", model.isEnable() ? 1 : 0);
        values.put("`source`", model.getSource());
        values.put("`deviceSwitchState`", model.getDeviceSwitchState());
        values.put("`intArg1`", model.getIntArg1());
        values.put("`intArg2`", model.getIntArg2());
        values.put("`intArg3`", model.getIntArg3());
        values.put("`intArg4`", model.getIntArg4());
        values.put("`intArg5`", model.getIntArg5());
        values.put("`stringArg1`", model.getStringArg1());
        values.put("`stringArg2`", model.getStringArg2());
        values.put("`stringArg3`", model.getStringArg3());
        values.put("`doubleArg1`", model.getDoubleArg1());
        values.put("`doubleArg2`", model.getDoubleArg2());
        values.put("`doubleArg3`", model.getDoubleArg3());
    }

    /**
     * Binds the 24 values at positions start+1 through start+24, in the column order of
     * getCompiledStatementQuery. With start 0, key lands on placeholder 1 and doubleArg3 on
     * placeholder 24. Booleans are bound as 1L or 0L.
     */
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.f.b.g statement, SubDeviceBean model, int start) {
        statement.b(start + 1, model.getKey());
        statement.b(start + 2, model.getUid());
        statement.b(start + 3, model.getCode());
        statement.b(start + 4, model.getParentCode());
        statement.b(start + 5, model.getName());
        statement.a(start + 6, model.getAuthMode());
        statement.a(start + 7, model.isVisibility() ? 1L : 0L);
        statement.a(start + 8, model.getId());
        statement.a(start + 9, model.getType());
        statement.a(start + 10, model.getSubType());
        statement.a(start + 11, model.isEnable() ? 1L : 0L);
        statement.a(start + 12, model.getSource());
        statement.a(start + 13, model.getDeviceSwitchState());
        statement.a(start + 14, model.getIntArg1());
        statement.a(start + 15, model.getIntArg2());
        statement.a(start + 16, model.getIntArg3());
        statement.a(start + 17, model.getIntArg4());
        statement.a(start + 18, model.getIntArg5());
        statement.b(start + 19, model.getStringArg1());
        statement.b(start + 20, model.getStringArg2());
        statement.b(start + 21, model.getStringArg3());
        statement.a(start + 22, model.getDoubleArg1());
        statement.a(start + 23, model.getDoubleArg2());
        statement.a(start + 24, model.getDoubleArg3());
    }

    /**
     * Fills the 24 SET placeholders at fixed positions 1 to 24, then binds key again at 25 for the
     * WHERE clause. The row updated is the one whose key equals the bean's current key.
     */
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.f.b.g statement, SubDeviceBean model) {
        statement.b(1, model.getKey());
        statement.b(2, model.getUid());
        statement.b(3, model.getCode());
        statement.b(4, model.getParentCode());
        statement.b(5, model.getName());
        statement.a(6, model.getAuthMode());
        statement.a(7, model.isVisibility() ? 1L : 0L);
        statement.a(8, model.getId());
        statement.a(9, model.getType());
        statement.a(10, model.getSubType());
        statement.a(11, model.isEnable() ? 1L : 0L);
        statement.a(12, model.getSource());
        statement.a(13, model.getDeviceSwitchState());
        statement.a(14, model.getIntArg1());
        statement.a(15, model.getIntArg2());
        statement.a(16, model.getIntArg3());
        statement.a(17, model.getIntArg4());
        statement.a(18, model.getIntArg5());
        statement.b(19, model.getStringArg1());
        statement.b(20, model.getStringArg2());
        statement.b(21, model.getStringArg3());
        statement.a(22, model.getDoubleArg1());
        statement.a(23, model.getDoubleArg2());
        statement.a(24, model.getDoubleArg3());
        statement.b(25, model.getKey());
    }

    /**
     * Only key is bound, filling the single placeholder of the delete query.
     */
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.f.b.g statement, SubDeviceBean model) {
        statement.b(1, model.getKey());
    }

    /**
     * Copies each column into the bean by its unquoted name, in the table's column order.
     */
    public final void loadFromCursor(j cursor, SubDeviceBean model) {
        model.setKey(cursor.a("key"));
        model.setUid(cursor.a("uid"));
        model.setCode(cursor.a("code"));
        model.setParentCode(cursor.a("parentCode"));
        model.setName(cursor.a("name"));
        model.setAuthMode(cursor.b("authMode"));
        // visibility is read only when the column exists (index not -1) and holds a value; a
        // missing column or SQL NULL leaves it false.
        int index_visibility = cursor.getColumnIndex("visibility");
        if(index_visibility != -1 && !cursor.isNull(index_visibility)) {
            model.setVisibility(cursor.e(index_visibility));
        } else {
            model.setVisibility(false);
        }

        model.setId(cursor.b("id"));
        model.setType(cursor.b("type"));
        model.setSubType(cursor.b("subType"));
        // Same rule as for visibility: an absent or NULL enable column gives false.
        int index_enable = cursor.getColumnIndex("enable");
        if(index_enable != -1 && !cursor.isNull(index_enable)) {
            model.setEnable(cursor.e(index_enable));
        } else {
            model.setEnable(false);
        }

        model.setSource(cursor.b("source"));
        model.setDeviceSwitchState(cursor.d("deviceSwitchState"));
        model.setIntArg1(cursor.b("intArg1"));
        model.setIntArg2(cursor.b("intArg2"));
        model.setIntArg3(cursor.b("intArg3"));
        model.setIntArg4(cursor.b("intArg4"));
        model.setIntArg5(cursor.b("intArg5"));
        model.setStringArg1(cursor.a("stringArg1"));
        model.setStringArg2(cursor.a("stringArg2"));
        model.setStringArg3(cursor.a("stringArg3"));
        model.setDoubleArg1(cursor.c("doubleArg1"));
        model.setDoubleArg2(cursor.c("doubleArg2"));
        model.setDoubleArg3(cursor.c("doubleArg3"));
    }

    /**
     * Checks for a stored row matching this bean's primary condition clause, that is, by key
     * alone, through the given wrapper.
     */
    public final boolean exists(SubDeviceBean model, i wrapper) {
        return p.b().a(SubDeviceBean.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper);
    }

    /**
     * Builds a fresh condition group holding one condition on the key column with the bean's key
     * value.
     */
    public final n getPrimaryConditionClause(SubDeviceBean model) {
        n clause = n.i();
        clause.a(key.a(model.getKey()));
        return clause;
    }

    /**
     * Twenty-four placeholders, one per column, in the same order bindToInsertStatement fills
     * them.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_sub_device`(`key`,`uid`,`code`,`parentCode`,`name`,`authMode`,`visibility`,`id`,`type`,`subType`,`enable`,`source`,`deviceSwitchState`,`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`stringArg1`,`stringArg2`,`stringArg3`,`doubleArg1`,`doubleArg2`,`doubleArg3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * SET lists all 24 columns, key included, and the 25th placeholder is the key in the WHERE
     * clause.
     */
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_sub_device` SET `key`=?,`uid`=?,`code`=?,`parentCode`=?,`name`=?,`authMode`=?,`visibility`=?,`id`=?,`type`=?,`subType`=?,`enable`=?,`source`=?,`deviceSwitchState`=?,`intArg1`=?,`intArg2`=?,`intArg3`=?,`intArg4`=?,`intArg5`=?,`stringArg1`=?,`stringArg2`=?,`stringArg3`=?,`doubleArg1`=?,`doubleArg2`=?,`doubleArg3`=? WHERE `key`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_sub_device` WHERE `key`=?";
    }

    /**
     * All columns allow NULL, and key is the sole PRIMARY KEY; IF NOT EXISTS means running the
     * statement again leaves an existing table untouched.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_sub_device`(`key` TEXT, `uid` TEXT, `code` TEXT, `parentCode` TEXT, `name` TEXT, `authMode` INTEGER, `visibility` INTEGER, `id` INTEGER, `type` INTEGER, `subType` INTEGER, `enable` INTEGER, `source` INTEGER, `deviceSwitchState` INTEGER, `intArg1` INTEGER, `intArg2` INTEGER, `intArg3` INTEGER, `intArg4` INTEGER, `intArg5` INTEGER, `stringArg1` TEXT, `stringArg2` TEXT, `stringArg3` TEXT, `doubleArg1` REAL, `doubleArg2` REAL, `doubleArg3` REAL, PRIMARY KEY(`key`))";
    }

    /**
     * Returns an empty bean that loadFromCursor can then fill.
     */
    public final SubDeviceBean newInstance() {
        return new SubDeviceBean();
    }
}
