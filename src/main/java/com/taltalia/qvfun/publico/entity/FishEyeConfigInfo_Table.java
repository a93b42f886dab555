/*
 * Binds FishEyeConfigInfo objects to SQL through nine static column descriptors, the create,
 * insert, update and delete query text, and methods that move the uid, the channel number and a
 * player mode plus fix type for each of preview, playback and local play into ContentValues or
 * numbered statement positions and back out of a cursor. The insert binders skip id so the
 * database assigns it, and the full binders put id first. The descriptors, the queries and every
 * binder share one column order, so they all change together.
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
 * Maps FishEyeConfigInfo to tb_fish_eye_config_info; id is AUTOINCREMENT.
 */
public final class FishEyeConfigInfo_Table extends g<FishEyeConfigInfo> {
    /**
     * Typed Long, so ids beyond int range are kept: updateAutoIncrement uses longValue and
     * loadFromCursor reads id through the (Long) null overload.
     */
    public static final b<Long> id = new b<>(FishEyeConfigInfo.class, "id");
    public static final b<String> uid = new b<>(FishEyeConfigInfo.class, "uid");
    public static final b<Integer> channelNum = new b<>(FishEyeConfigInfo.class, "channelNum");
    public static final b<Integer> previewPlayerMode = new b<>(FishEyeConfigInfo.class, "previewPlayerMode");
    public static final b<Integer> previewFixType = new b<>(FishEyeConfigInfo.class, "previewFixType");
    public static final b<Integer> playbackPlayerMode = new b<>(FishEyeConfigInfo.class, "playbackPlayerMode");
    public static final b<Integer> playbackFixType = new b<>(FishEyeConfigInfo.class, "playbackFixType");
    public static final b<Integer> localPlayPlayerMode = new b<>(FishEyeConfigInfo.class, "localPlayPlayerMode");
    public static final b<Integer> localPlayFixType = new b<>(FishEyeConfigInfo.class, "localPlayFixType");
    /**
     * Nine descriptors, in the column order of getCreationQuery and getCompiledStatementQuery.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, uid, channelNum, previewPlayerMode, previewFixType, playbackPlayerMode, playbackFixType, localPlayPlayerMode, localPlayFixType};

    public FishEyeConfigInfo_Table(c databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<FishEyeConfigInfo> getModelClass() {
        return FishEyeConfigInfo.class;
    }

    @Override
    public final FishEyeConfigInfo newInstance() {
        return new FishEyeConfigInfo();
    }

    /**
     * c_2.c runs on the name before matching; only the nine backtick-quoted names below return a
     * descriptor, and anything else throws IllegalArgumentException.
     */
    @Override
    public final b getProperty(String columnName) {
        switch (c_2.c(columnName)) {
            case "`id`":
                return id;
            case "`uid`":
                return uid;
            case "`channelNum`":
                return channelNum;
            case "`previewPlayerMode`":
                return previewPlayerMode;
            case "`previewFixType`":
                return previewFixType;
            case "`playbackPlayerMode`":
                return playbackPlayerMode;
            case "`playbackFixType`":
                return playbackFixType;
            case "`localPlayPlayerMode`":
                return localPlayPlayerMode;
            case "`localPlayFixType`":
                return localPlayFixType;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(FishEyeConfigInfo model, Number id) {
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(FishEyeConfigInfo model) {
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
        return "`tb_fish_eye_config_info`";
    }

    @Override
    public final com.raizlabs.android.dbflow.d.d.c<FishEyeConfigInfo> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.d.d.a_2<>();
    }

    /**
     * Eight keys, uid through localPlayFixType; id is left out so the AUTOINCREMENT column fills
     * it.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, FishEyeConfigInfo model) {
        values.put("`uid`", model.getUid());
        values.put("`channelNum`", model.getChannelNum());
        values.put("`previewPlayerMode`", model.getPreviewPlayerMode());
        values.put("`previewFixType`", model.getPreviewFixType());
        values.put("`playbackPlayerMode`", model.getPlaybackPlayerMode());
        values.put("`playbackFixType`", model.getPlaybackFixType());
        values.put("`localPlayPlayerMode`", model.getLocalPlayPlayerMode());
        values.put("`localPlayFixType`", model.getLocalPlayFixType());
    }

    /**
     * Adds id ahead of the eight insert keys, giving all nine columns.
     */
    @Override
    public final void bindToContentValues(ContentValues values, FishEyeConfigInfo model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * Fills start+1 to start+8 in column order; with start 0 that covers the eight placeholders of
     * getInsertStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.f.b.g statement, FishEyeConfigInfo model, int start) {
        statement.b(start + 1, model.getUid());
        statement.a(start + 2, model.getChannelNum());
        statement.a(start + 3, model.getPreviewPlayerMode());
        statement.a(start + 4, model.getPreviewFixType());
        statement.a(start + 5, model.getPlaybackPlayerMode());
        statement.a(start + 6, model.getPlaybackFixType());
        statement.a(start + 7, model.getLocalPlayPlayerMode());
        statement.a(start + 8, model.getLocalPlayFixType());
    }

    /**
     * id at position 1 shifts the rest by one: start 1 puts uid at 2 and localPlayFixType at 9,
     * the nine placeholders of getCompiledStatementQuery.
     */
    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.f.b.g statement, FishEyeConfigInfo model) {
        statement.a(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * getUpdateStatementQuery has ten placeholders, nine in SET and one in WHERE. id fills 1, the
     * insert binder with start 1 fills 2 to 9, and id fills 10 again, so the WHERE matches the
     * current row and its id is rewritten unchanged. Adding a column moves the WHERE position, so
     * the literal 10 must change with it.
     */
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.f.b.g statement, FishEyeConfigInfo model) {
        statement.a(1, model.getId());
        bindToInsertStatement(statement, model, 1);
        statement.a(10, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.f.b.g statement, FishEyeConfigInfo model) {
        statement.a(1, model.getId());
    }

    /**
     * The null check runs before the > 0 comparison, because unboxing a null Long would throw. An
     * id set to 0 or less gives false at once; otherwise the answer comes from a lookup built on
     * getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(FishEyeConfigInfo model, i wrapper) {
        return (model.getId() == null || model.getId() > 0) && p.b().a(FishEyeConfigInfo.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper);
    }

    /**
     * Built from the id descriptor and the model's id only.
     */
    @Override
    public final n getPrimaryConditionClause(FishEyeConfigInfo model) {
        n clause = n.i();
        clause.a(id.a(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_fish_eye_config_info`(`uid`,`channelNum`,`previewPlayerMode`,`previewFixType`,`playbackPlayerMode`,`playbackFixType`,`localPlayPlayerMode`,`localPlayFixType`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_fish_eye_config_info`(`id`,`uid`,`channelNum`,`previewPlayerMode`,`previewFixType`,`playbackPlayerMode`,`playbackFixType`,`localPlayPlayerMode`,`localPlayFixType`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // There is no UNIQUE constraint on uid or channelNum, so the table itself allows several
        // rows for the same device and channel; only id is a key.
        return "CREATE TABLE IF NOT EXISTS `tb_fish_eye_config_info`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `channelNum` INTEGER, `previewPlayerMode` INTEGER, `previewFixType` INTEGER, `playbackPlayerMode` INTEGER, `playbackFixType` INTEGER, `localPlayPlayerMode` INTEGER, `localPlayFixType` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_fish_eye_config_info` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_fish_eye_config_info` SET `id`=?,`uid`=?,`channelNum`=?,`previewPlayerMode`=?,`previewFixType`=?,`playbackPlayerMode`=?,`playbackFixType`=?,`localPlayPlayerMode`=?,`localPlayFixType`=? WHERE `id`=?";
    }

    /**
     * Reads by unquoted names, unlike the backtick-quoted write keys. The cast on null picks the
     * Long overload of a for id, and the other eight columns use single-argument reads.
     */
    @Override
    public final void loadFromCursor(j cursor, FishEyeConfigInfo model) {
        model.setId(cursor.a("id", (Long) null));
        model.setUid(cursor.a("uid"));
        model.setChannelNum(cursor.b("channelNum"));
        model.setPreviewPlayerMode(cursor.b("previewPlayerMode"));
        model.setPreviewFixType(cursor.b("previewFixType"));
        model.setPlaybackPlayerMode(cursor.b("playbackPlayerMode"));
        model.setPlaybackFixType(cursor.b("playbackFixType"));
        model.setLocalPlayPlayerMode(cursor.b("localPlayPlayerMode"));
        model.setLocalPlayFixType(cursor.b("localPlayFixType"));
    }
}
