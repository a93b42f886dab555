/*
 * Maps AppTask objects to rows of the SQLite table tb_app_task, whose integer id is declared
 * AUTOINCREMENT. There are two insert forms. getInsertStatementQuery and bindToInsertValues leave
 * id out so the database assigns it, while getCompiledStatementQuery, bindToStatement and
 * bindToContentValues include it. updateAutoIncrement copies a generated key back into the model.
 * Every binder fills placeholders in the column order of its SQL string, so adding or moving a
 * column means changing the SQL and all binders together; updates, deletes and existence checks
 * select the row by id.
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

public final class AppTask_Table extends g<AppTask> {
  public static final b<Integer> id = new b<Integer>(AppTask.class, "id");

  public static final b<Integer> type = new b<Integer>(AppTask.class, "type");

  public static final b<String> uid = new b<String>(AppTask.class, "uid");

  public static final b<Integer> channel = new b<Integer>(AppTask.class, "channel");

  public static final b<Integer> arg1 = new b<Integer>(AppTask.class, "arg1");

  public static final b<Integer> arg2 = new b<Integer>(AppTask.class, "arg2");

  public static final b<Integer> arg3 = new b<Integer>(AppTask.class, "arg3");

  public static final b<String> arg4 = new b<String>(AppTask.class, "arg4");

  public static final b<String> arg5 = new b<String>(AppTask.class, "arg5");

  public static final b<String> arg6 = new b<String>(AppTask.class, "arg6");

  /**
   * Same order as the columns in the CREATE statement, with id first.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, type, uid, channel, arg1, arg2, arg3, arg4, arg5, arg6};

  public AppTask_Table(c databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AppTask> getModelClass() {
    return AppTask.class;
  }

  @Override
  public final String getTableName() {
    return "`tb_app_task`";
  }

  @Override
  public final AppTask newInstance() {
    return new AppTask();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final b getProperty(String columnName) {
    columnName = c_2.c(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`type`": {
        return type;
      }
      case "`uid`": {
        return uid;
      }
      case "`channel`": {
        return channel;
      }
      case "`arg1`": {
        return arg1;
      }
      case "`arg2`": {
        return arg2;
      }
      case "`arg3`": {
        return arg3;
      }
      case "`arg4`": {
        return arg4;
      }
      case "`arg5`": {
        return arg5;
      }
      case "`arg6`": {
        return arg6;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct "
        + "table's column");
    }
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * The generated key arrives as a Number and is narrowed with intValue to fit the model's Integer
   * id.
   */
  @Override
  public final void updateAutoIncrement(AppTask model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(AppTask model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Leaves id out so SQLite assigns it from the AUTOINCREMENT column; the nine keys match the
   * columns of getInsertStatementQuery.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, AppTask model) {
    contentValues.put("`type`", model.getType());
    contentValues.put("`uid`", model.getUid());
    contentValues.put("`channel`", model.getChannel());
    contentValues.put("`arg1`", model.getArg1());
    contentValues.put("`arg2`", model.getArg2());
    contentValues.put("`arg3`", model.getArg3());
    contentValues.put("`arg4`", model.getArg4());
    contentValues.put("`arg5`", model.getArg5());
    contentValues.put("`arg6`", model.getArg6());
  }

  /**
   * Puts id first and then reuses bindToInsertValues for the other nine columns, giving all ten.
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues, AppTask model) {
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  /**
   * Binds the nine non-id fields to positions start+1 to start+9; with start 0 they match the nine
   * placeholders of getInsertStatementQuery, type at 1 and arg6 at 9.
   */
  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.f.b.g statement, AppTask model, int start) {
    statement.a(start + 1, model.getType());
    statement.b(start + 2, model.getUid());
    statement.a(start + 3, model.getChannel());
    statement.a(start + 4, model.getArg1());
    statement.a(start + 5, model.getArg2());
    statement.a(start + 6, model.getArg3());
    statement.b(start + 7, model.getArg4());
    statement.b(start + 8, model.getArg5());
    statement.b(start + 9, model.getArg6());
  }

  /**
   * Binds id at position 1 and calls bindToInsertStatement with start 1, which shifts type to 2
   * and arg6 to 10, matching the ten placeholders of getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.f.b.g statement, AppTask model) {
    statement.a(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Positions 1 to 10 fill the SET list in column order and position 11 fills WHERE `id`=?, both
   * from the model's id, so the row is found and rewritten under its own key.
   */
  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.f.b.g statement, AppTask model) {
    statement.a(1, model.getId());
    statement.a(2, model.getType());
    statement.b(3, model.getUid());
    statement.a(4, model.getChannel());
    statement.a(5, model.getArg1());
    statement.a(6, model.getArg2());
    statement.a(7, model.getArg3());
    statement.b(8, model.getArg4());
    statement.b(9, model.getArg5());
    statement.b(10, model.getArg6());
    statement.a(11, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.f.b.g statement, AppTask model) {
    statement.a(1, model.getId());
  }

  @Override
  public final void loadFromCursor(j cursor,
      AppTask model) {
    model.setId(cursor.a("id", (Integer) null));
    model.setType(cursor.b("type"));
    model.setUid(cursor.a("uid"));
    model.setChannel(cursor.b("channel"));
    model.setArg1(cursor.b("arg1"));
    model.setArg2(cursor.b("arg2"));
    model.setArg3(cursor.b("arg3"));
    model.setArg4(cursor.a("arg4"));
    model.setArg5(cursor.a("arg5"));
    model.setArg6(cursor.a("arg6"));
  }

  /**
   * A non-null id of zero or less returns false at once without querying; a null or positive id
   * goes on to the lookup by id. For example, id 0 gives false and id 7 runs the query. For a null
   * id the && stops before getId() > 0 unboxes, so that comparison never sees null.
   */
  @Override
  public final boolean exists(AppTask model, i wrapper) {
    return (model.getId() != null && model.getId() > 0 || model.getId() == null) && p.b().a(AppTask.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper);
  }

  @Override
  public final n getPrimaryConditionClause(AppTask model) {
    n clause = n.i();
    clause.a(id.a(model.getId()));
    return clause;
  }

  /**
   * With AUTOINCREMENT, SQLite gives each new row an id larger than any the table has used before,
   * which is why the plain insert path omits id.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `tb_app_task`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `uid` TEXT, `channel` INTEGER, `arg1` INTEGER, `arg2` INTEGER, `arg3` INTEGER, `arg4` TEXT, `arg5` TEXT, `arg6` TEXT)";
  }

  /**
   * Nine placeholders and no id; filled by bindToInsertStatement with start 0.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `tb_app_task`(`type`,`uid`,`channel`,`arg1`,`arg2`,`arg3`,`arg4`,`arg5`,`arg6`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Ten placeholders including id; filled by bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `tb_app_task`(`id`,`type`,`uid`,`channel`,`arg1`,`arg2`,`arg3`,`arg4`,`arg5`,`arg6`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_app_task` SET `id`=?,`type`=?,`uid`=?,`channel`=?,`arg1`=?,`arg2`=?,`arg3`=?,`arg4`=?,`arg5`=?,`arg6`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_app_task` WHERE `id`=?";
  }

  @Override
  public final com.raizlabs.android.dbflow.d.d.c<AppTask> createSingleModelSaver() {
    return new com.raizlabs.android.dbflow.d.d.a_2<>();
  }
}
