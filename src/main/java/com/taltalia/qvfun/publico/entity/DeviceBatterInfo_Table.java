/*
 * Binds DeviceBatterInfo objects to SQL through static column descriptors, the create, insert,
 * update and delete query text, and methods that copy model fields into ContentValues or numbered
 * statement positions and back out of a cursor. The insert-side binders leave id out so the
 * database assigns it, and the full binders put id first. Every binder's positions must line up
 * with its query string, so a new column means changing the descriptors, getProperty, every
 * binder, every query and loadFromCursor together.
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

/**
 * Maps DeviceBatterInfo to tb_device_batter_info; id is AUTOINCREMENT.
 */
public final class DeviceBatterInfo_Table extends g<DeviceBatterInfo> {
    /**
     * Descriptors are keyed by unquoted field names, while getProperty, the ContentValues keys and
     * the queries use backtick-quoted names.
     */
    public static final b<Integer> id = new b<>(DeviceBatterInfo.class, "id");
    public static final b<String> uid = new b<>(DeviceBatterInfo.class, "uid");
    public static final b<Integer> power = new b<>(DeviceBatterInfo.class, "power");
    public static final b<Integer> chargeSource = new b<>(DeviceBatterInfo.class, "chargeSource");
    public static final b<Integer> chargeStatus = new b<>(DeviceBatterInfo.class, "chargeStatus");
    public static final b<Double> voltmeterTemp = new b<>(DeviceBatterInfo.class, "voltmeterTemp");
    /**
     * Lists the six descriptors in the same order as the columns of getCreationQuery and
     * getCompiledStatementQuery.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, uid, power, chargeSource, chargeStatus, voltmeterTemp};

    public DeviceBatterInfo_Table(c databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DeviceBatterInfo> getModelClass() {
        return DeviceBatterInfo.class;
    }

    @Override
    public final DeviceBatterInfo newInstance() {
        return new DeviceBatterInfo();
    }

    /**
     * The name goes through c_2.c first, and the result must equal one of the backtick-quoted
     * names below; any other string throws IllegalArgumentException.
     */
    @Override
    public final b getProperty(String columnName) {
        switch (c_2.c(columnName)) {
            case "`id`":
                return id;
            case "`uid`":
                return uid;
            case "`power`":
                return power;
            case "`chargeSource`":
                return chargeSource;
            case "`chargeStatus`":
                return chargeStatus;
            case "`voltmeterTemp`":
                return voltmeterTemp;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * intValue narrows the Number to the model's Integer id, so a value above Integer.MAX_VALUE
     * would wrap to a negative id.
     */
    @Override
    public final void updateAutoIncrement(DeviceBatterInfo model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(DeviceBatterInfo model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`tb_device_batter_info`";
    }

    @Override
    public final com.raizlabs.android.dbflow.d.d.c<DeviceBatterInfo> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.d.d.a_2<>();
    }

    /**
     * id is left out so the AUTOINCREMENT column picks the value on insert.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, DeviceBatterInfo model) {
        values.put("`uid`", model.getUid());
        values.put("`power`", model.getPower());
        values.put("`chargeSource`", model.getChargeSource());
        values.put("`chargeStatus`", model.getChargeStatus());
        values.put("`voltmeterTemp`", model.getVoltmeterTemp());
    }

    /**
     * Puts id first, then the same five columns, so writes that must carry the existing id get all
     * six keys.
     */
    @Override
    public final void bindToContentValues(ContentValues values, DeviceBatterInfo model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * Writes positions start+1 to start+5 in column order; with start 0 these fill the five
     * placeholders of getInsertStatementQuery, uid through voltmeterTemp.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.f.b.g statement, DeviceBatterInfo model, int start) {
        statement.b(start + 1, model.getUid());
        statement.a(start + 2, model.getPower());
        statement.a(start + 3, model.getChargeSource());
        statement.a(start + 4, model.getChargeStatus());
        statement.a(start + 5, model.getVoltmeterTemp());
    }

    /**
     * id takes position 1, so bindToInsertStatement runs with start 1 and fills 2 to 6, matching
     * the six placeholders of getCompiledStatementQuery.
     */
    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.f.b.g statement, DeviceBatterInfo model) {
        statement.a(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Seven positions: 1 to 6 follow the SET list of getUpdateStatementQuery, id included, and 7
     * is the WHERE id. Both id positions get the same value, so the matched row keeps its key.
     */
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.f.b.g statement, DeviceBatterInfo model) {
        statement.a(1, model.getId());
        statement.b(2, model.getUid());
        statement.a(3, model.getPower());
        statement.a(4, model.getChargeSource());
        statement.a(5, model.getChargeStatus());
        statement.a(6, model.getVoltmeterTemp());
        statement.a(7, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.f.b.g statement, DeviceBatterInfo model) {
        statement.a(1, model.getId());
    }

    /**
     * The null check must come first, since unboxing a null Integer for the > 0 comparison would
     * throw. An id set to 0 or below returns false without any lookup; a null or positive id falls
     * through to a lookup built from getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(DeviceBatterInfo model, i wrapper) {
        return (model.getId() == null || model.getId() > 0) && p.b().a(DeviceBatterInfo.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper);
    }

    /**
     * Built from the id descriptor and the model's id alone; no other column enters the condition.
     */
    @Override
    public final n getPrimaryConditionClause(DeviceBatterInfo model) {
        n clause = n.i();
        clause.a(id.a(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_device_batter_info`(`uid`,`power`,`chargeSource`,`chargeStatus`,`voltmeterTemp`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_device_batter_info`(`id`,`uid`,`power`,`chargeSource`,`chargeStatus`,`voltmeterTemp`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // voltmeterTemp is REAL, matching its Double descriptor; the other numeric columns are
        // INTEGER and uid is TEXT.
        return "CREATE TABLE IF NOT EXISTS `tb_device_batter_info`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `power` INTEGER, `chargeSource` INTEGER, `chargeStatus` INTEGER, `voltmeterTemp` REAL)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_device_batter_info` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_device_batter_info` SET `id`=?,`uid`=?,`power`=?,`chargeSource`=?,`chargeStatus`=?,`voltmeterTemp`=? WHERE `id`=?";
    }

    /**
     * Reads by unquoted column names, unlike the backtick-quoted keys the write binders use; the
     * (Integer) null argument makes the compiler pick the overload of a that matches the Integer
     * id.
     */
    @Override
    public final void loadFromCursor(j cursor, DeviceBatterInfo model) {
        model.setId(cursor.a("id", (Integer) null));
        model.setUid(cursor.a("uid"));
        model.setPower(cursor.b("power"));
        model.setChargeSource(cursor.b("chargeSource"));
        model.setChargeStatus(cursor.b("chargeStatus"));
        model.setVoltmeterTemp(cursor.c("voltmeterTemp"));
    }
}
