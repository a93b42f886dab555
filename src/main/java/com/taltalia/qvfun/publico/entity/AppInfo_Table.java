/*
 * Maps AppInfo objects to rows of the SQLite table tb_app_info, keyed by id. Each SQL string fixes
 * a column order, and the matching binder fills placeholders in that same order. Adding or moving
 * a column therefore means changing the SQL and every binder together. Updates, deletes and
 * existence checks find the row by id alone.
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

public final class AppInfo_Table extends g<AppInfo> {
  public static final b<Long> id = new b<Long>(AppInfo.class, "id");

  public static final b<String> username = new b<String>(AppInfo.class, "username");

  public static final b<String> password = new b<String>(AppInfo.class, "password");

  public static final b<String> accountId = new b<String>(AppInfo.class, "accountId");

  /**
   * Same order as the columns in the CREATE and INSERT statements.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, username, password, accountId};

  public AppInfo_Table(c databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AppInfo> getModelClass() {
    return AppInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`tb_app_info`";
  }

  @Override
  public final AppInfo newInstance() {
    return new AppInfo();
  }

  /**
   * The name is passed through c_2.c and then matched against backtick-quoted column names; any
   * other name throws IllegalArgumentException.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final b getProperty(String columnName) {
    columnName = c_2.c(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`username`": {
        return username;
      }
      case "`password`": {
        return password;
      }
      case "`accountId`": {
        return accountId;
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
   * The id is bound along with the other fields, since this table declares no AUTOINCREMENT and
   * has no separate insert form without id.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, AppInfo model) {
    contentValues.put("`id`", model.getId());
    contentValues.put("`username`", model.getUsername());
    contentValues.put("`password`", model.getPassword());
    contentValues.put("`accountId`", model.getAccountId());
  }

  /**
   * Fills positions start+1 to start+4 in the column order of getCompiledStatementQuery; with
   * start 0, id is the first ? and accountId the fourth.
   */
  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.f.b.g statement, AppInfo model, int start) {
    statement.a(start + 1, model.getId());
    statement.b(start + 2, model.getUsername());
    statement.b(start + 3, model.getPassword());
    statement.b(start + 4, model.getAccountId());
  }

  /**
   * Positions 1 to 4 fill the SET list and position 5 the WHERE clause, both with the model's id,
   * so the row is matched and rewritten under its own key.
   */
  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.f.b.g statement, AppInfo model) {
    statement.a(1, model.getId());
    statement.b(2, model.getUsername());
    statement.b(3, model.getPassword());
    statement.b(4, model.getAccountId());
    statement.a(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.f.b.g statement, AppInfo model) {
    statement.a(1, model.getId());
  }

  @Override
  public final void loadFromCursor(j cursor,
      AppInfo model) {
    model.setId(cursor.a("id", (Long) null));
    model.setUsername(cursor.a("username"));
    model.setPassword(cursor.a("password"));
    model.setAccountId(cursor.a("accountId"));
  }

  /**
   * Existence rests only on the id clause from getPrimaryConditionClause, evaluated with the given
   * wrapper, with no check of the id value beforehand.
   */
  @Override
  public final boolean exists(AppInfo model, i wrapper) {
    return p.b().a(AppInfo.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper);
  }

  @Override
  public final n getPrimaryConditionClause(AppInfo model) {
    n clause = n.i();
    clause.a(id.a(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key without AUTOINCREMENT, so every insert path in this class binds it
    // explicitly.
    return "CREATE TABLE IF NOT EXISTS `tb_app_info`(`id` INTEGER, `username` TEXT, `password` TEXT, `accountId` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `tb_app_info`(`id`,`username`,`password`,`accountId`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_app_info` SET `id`=?,`username`=?,`password`=?,`accountId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_app_info` WHERE `id`=?";
  }
}
