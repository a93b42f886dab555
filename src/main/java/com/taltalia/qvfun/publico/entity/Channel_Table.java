/*
 * Maps Channel objects to the tb_channel table. It declares one property per column, supplies the
 * SQL for create, insert, update and delete, copies model fields into value sets and statements,
 * and reads them back from a cursor. The bind methods follow the same column order as the query
 * strings, with id first wherever the query includes it. id is the auto-increment primary key, and
 * the update, delete and existence checks are keyed on it. Channel's channelType, device and
 * channelAbility have no column, so these methods neither store nor load them.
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

public final class Channel_Table extends g<Channel> {
    public static final b<Long> id = new b<>(Channel.class, "id");
    public static final b<String> uid = new b<>(Channel.class, "uid");
    public static final b<Integer> channelNum = new b<>(Channel.class, "channelNum");
    public static final b<String> name = new b<>(Channel.class, "name");
    public static final b<Integer> addType = new b<>(Channel.class, "addType");
    public static final b<String> ability = new b<>(Channel.class, "ability");
    public static final b<String> thumbnail = new b<>(Channel.class, "thumbnail");
    public static final b<Long> switchState = new b<>(Channel.class, "switchState");
    public static final b<Integer> previewSteam = new b<>(Channel.class, "previewSteam");
    /**
     * Nine properties, in the column order used by the query strings below.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, uid, channelNum, name, addType, ability, thumbnail, switchState, previewSteam};

    public Channel_Table(c databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Channel> getModelClass() {
        return Channel.class;
    }

    @Override
    public final Channel newInstance() {
        return new Channel();
    }

    @Override
    public final b getProperty(String columnName) {
        // The case labels are backtick-quoted column names; a name that matches none of them
        // throws IllegalArgumentException.
        switch (c_2.c(columnName)) {
            case "`id`":
                return id;
            case "`uid`":
                return uid;
            case "`channelNum`":
                return channelNum;
            case "`name`":
                return name;
            case "`addType`":
                return addType;
            case "`ability`":
                return ability;
            case "`thumbnail`":
                return thumbnail;
            case "`switchState`":
                return switchState;
            case "`previewSteam`":
                return previewSteam;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(Channel model, Number id) {
        // Calls longValue on the given number, so a null id throws here.
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(Channel model) {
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
        return "`tb_channel`";
    }

    @Override
    public final com.raizlabs.android.dbflow.d.d.c<Channel> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.d.d.a_2<>();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Channel model) {
        // Leaves out id so the database assigns it; the eight values follow the order of
        // getInsertStatementQuery.
        values.put("`uid`", model.getUid());
        values.put("`channelNum`", Integer.valueOf(model.getChannelNum()));
        values.put("`name`", model.getName());
        values.put("`addType`", Integer.valueOf(model.getAddType()));
        values.put("`ability`", model.getAbility());
        values.put("`thumbnail`", model.getThumbnail());
        // switchState goes in as a boxed Long, so a channel with no flags ever set stores null
        // rather than 0.
        values.put("`switchState`", model.getSwitchState());
        values.put("`previewSteam`", Integer.valueOf(model.getPreviewSteam()));
    }

    @Override
    public final void bindToContentValues(ContentValues values, Channel model) {
        values.put("`id`", model.getId());
        // Puts id first and then reuses the insert values, which covers all nine columns.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.f.b.g statement, Channel model, int start) {
        // Positions run from start + 1 to start + 8, one per insert column; the caller chooses
        // start to leave room for anything bound before them.
        statement.b(start + 1, model.getUid());
        statement.a(start + 2, model.getChannelNum());
        statement.b(start + 3, model.getName());
        statement.a(start + 4, model.getAddType());
        statement.b(start + 5, model.getAbility());
        statement.b(start + 6, model.getThumbnail());
        statement.a(start + 7, model.getSwitchState());
        statement.a(start + 8, model.getPreviewSteam());
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.f.b.g statement, Channel model) {
        statement.a(1, model.getId());
        // Binds id at position 1 and shifts the other eight columns to positions 2 through 9,
        // matching the nine placeholders of getCompiledStatementQuery.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.f.b.g statement, Channel model) {
        // Positions 1 to 9 fill the SET list of getUpdateStatementQuery and position 10 fills its
        // WHERE id, so id is bound twice.
        statement.a(1, model.getId());
        statement.b(2, model.getUid());
        statement.a(3, model.getChannelNum());
        statement.b(4, model.getName());
        statement.a(5, model.getAddType());
        statement.b(6, model.getAbility());
        statement.b(7, model.getThumbnail());
        statement.a(8, model.getSwitchState());
        statement.a(9, model.getPreviewSteam());
        statement.a(10, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.f.b.g statement, Channel model) {
        statement.a(1, model.getId());
    }

    @Override
    public final boolean exists(Channel model, i wrapper) {
        // The || groups before the ?:, so the query built from the primary clause runs when id is
        // null or positive, and a non-null id of zero or below returns false without reading the
        // table. For example, id 5 runs the query and id 0 returns false.
        return !(model.getId() == null || model.getId().longValue() <= 0) || model.getId() == null ? p.b().a(Channel.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper) : false;
    }

    @Override
    public final n getPrimaryConditionClause(Channel model) {
        // Builds the clause from the id property and the model's id alone; exists uses this clause
        // to look up the row.
        n clause = n.i();
        clause.a(id.a(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_channel`(`uid`,`channelNum`,`name`,`addType`,`ability`,`thumbnail`,`switchState`,`previewSteam`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_channel`(`id`,`uid`,`channelNum`,`name`,`addType`,`ability`,`thumbnail`,`switchState`,`previewSteam`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_channel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `channelNum` INTEGER, `name` TEXT, `addType` INTEGER, `ability` TEXT, `thumbnail` TEXT, `switchState` INTEGER, `previewSteam` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_channel` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_channel` SET `id`=?,`uid`=?,`channelNum`=?,`name`=?,`addType`=?,`ability`=?,`thumbnail`=?,`switchState`=?,`previewSteam`=? WHERE `id`=?";
    }

    @Override
    public final void loadFromCursor(j cursor, Channel model) {
        // id and switchState, the two boxed Long fields, are read with a null Long as the extra
        // argument; the int columns use the one-argument read.
        model.setId(cursor.a("id", (Long) null));
        model.setUid(cursor.a("uid"));
        model.setChannelNum(cursor.b("channelNum"));
        model.setName(cursor.a("name"));
        model.setAddType(cursor.b("addType"));
        model.setAbility(cursor.a("ability"));
        model.setThumbnail(cursor.a("thumbnail"));
        model.setSwitchState(cursor.a("switchState", (Long) null));
        model.setPreviewSteam(cursor.b("previewSteam"));
    }
}
