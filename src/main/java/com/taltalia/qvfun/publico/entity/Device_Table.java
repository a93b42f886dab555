/*
 * Maps Device objects to rows of the SQLite table `tb_device_2`, which has twenty-five columns
 * keyed on the text column `key`. The static column descriptors, the SQL strings near the end of
 * the class and the binding methods all list the columns in one fixed order. The positional
 * binders rely on that order matching the ? placeholders. Rows are written either through Android
 * ContentValues or through a prepared statement and are read back by column name. They are matched
 * for update, delete and existence checks by the single `key` condition, so adding or reordering a
 * column means changing every one of these lists together.
 */
package com.taltalia.qvfun.publico.entity;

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

public final class Device_Table extends g<Device> {
  /**
   * One descriptor per column, each built from Device.class and the bare column name. The generic
   * type follows the SQL type in getCreationQuery: TEXT columns are typed String, and INTEGER
   * columns are typed Integer or Long.
   */
  public static final b<String> key = new b<String>(Device.class, "key");

  public static final b<String> deviceName = new b<String>(Device.class, "deviceName");

  public static final b<String> cid = new b<String>(Device.class, "cid");

  public static final b<String> authCode = new b<String>(Device.class, "authCode");

  public static final b<String> unlockPassword = new b<String>(Device.class, "unlockPassword");

  public static final b<String> permission = new b<String>(Device.class, "permission");

  public static final b<String> defaultOutAuthCode = new b<String>(Device.class, "defaultOutAuthCode");

  public static final b<String> transparentBasedata = new b<String>(Device.class, "transparentBasedata");

  public static final b<Integer> deviceModel = new b<Integer>(Device.class, "deviceModel");

  public static final b<Long> alarmState = new b<Long>(Device.class, "alarmState");

  public static final b<String> channelsInfo = new b<String>(Device.class, "channelsInfo");

  public static final b<Long> deviceSwitchState = new b<Long>(Device.class, "deviceSwitchState");

  public static final b<Long> deviceConfigState = new b<Long>(Device.class, "deviceConfigState");

  public static final b<Long> devicePropertyStatus = new b<Long>(Device.class, "devicePropertyStatus");

  public static final b<String> screenInfo = new b<String>(Device.class, "screenInfo");

  public static final b<String> screenPlaybackInfo = new b<String>(Device.class, "screenPlaybackInfo");

  public static final b<String> accountId = new b<String>(Device.class, "accountId");

  public static final b<String> memoName = new b<String>(Device.class, "memoName");

  public static final b<String> weekdays = new b<String>(Device.class, "weekdays");

  public static final b<String> periods = new b<String>(Device.class, "periods");

  public static final b<Integer> addType = new b<Integer>(Device.class, "addType");

  public static final b<String> userId = new b<String>(Device.class, "userId");

  public static final b<String> deviceType = new b<String>(Device.class, "deviceType");

  public static final b<Integer> deviceCategory = new b<Integer>(Device.class, "deviceCategory");

  public static final b<String> attachmentShowInfo = new b<String>(Device.class, "attachmentShowInfo");

  /**
   * Lists the descriptors in the same order as the columns of the insert and update queries, so
   * entry i here matches placeholder i+1. This same array instance is what getAllColumnProperties
   * returns on every call.
   */
  public static final com.raizlabs.android.dbflow.d.a.a.a_2[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.d.a.a.a_2[]{key, deviceName, cid, authCode, unlockPassword, permission, defaultOutAuthCode, transparentBasedata, deviceModel, alarmState, channelsInfo, deviceSwitchState, deviceConfigState, devicePropertyStatus, screenInfo, screenPlaybackInfo, accountId, memoName, weekdays, periods, addType, userId, deviceType, deviceCategory, attachmentShowInfo};

  /**
   * The database definition goes straight to the superclass; nothing else is set up here.
   */
  public Device_Table(com.raizlabs.android.dbflow.config.c databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Device> getModelClass() {
    return Device.class;
  }

  @Override
  public final Device newInstance() {
    return new Device();
  }

  @Override
  public final com.raizlabs.android.dbflow.d.a.a.b getProperty(String columnName) {
    // The incoming name is passed through c_2.c and the result is compared with back-quoted names
    // such as "`key`". A name that does not end up in exactly that quoted form, or a column of
    // another table, reaches the default branch and throws IllegalArgumentException.
    switch (c_2.c(columnName)) {
      case "`key`": {
        return key;
      }
      case "`deviceName`": {
        return deviceName;
      }
      case "`cid`": {
        return cid;
      }
      case "`authCode`": {
        return authCode;
      }
      case "`unlockPassword`": {
        return unlockPassword;
      }
      case "`permission`": {
        return permission;
      }
      case "`defaultOutAuthCode`": {
        return defaultOutAuthCode;
      }
      case "`transparentBasedata`": {
        return transparentBasedata;
      }
      case "`deviceModel`": {
        return deviceModel;
      }
      case "`alarmState`": {
        return alarmState;
      }
      case "`channelsInfo`": {
        return channelsInfo;
      }
      case "`deviceSwitchState`": {
        return deviceSwitchState;
      }
      case "`deviceConfigState`": {
        return deviceConfigState;
      }
      case "`devicePropertyStatus`": {
        return devicePropertyStatus;
      }
      case "`screenInfo`": {
        return screenInfo;
      }
      case "`screenPlaybackInfo`": {
        return screenPlaybackInfo;
      }
      case "`accountId`": {
        return accountId;
      }
      case "`memoName`": {
        return memoName;
      }
      case "`weekdays`": {
        return weekdays;
      }
      case "`periods`": {
        return periods;
      }
      case "`addType`": {
        return addType;
      }
      case "`userId`": {
        return userId;
      }
      case "`deviceType`": {
        return deviceType;
      }
      case "`deviceCategory`": {
        return deviceCategory;
      }
      case "`attachmentShowInfo`": {
        return attachmentShowInfo;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final com.raizlabs.android.dbflow.d.a.a.a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Keys in the ContentValues are the back-quoted column names, matching the quoting inside the
   * SQL strings below. The primary key is written from model.getKey() like any other column, so
   * this path expects the model to already carry its key.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Device model) {
    values.put("`key`", model.getKey());
    values.put("`deviceName`", model.getDeviceName());
    values.put("`cid`", model.getCid());
    values.put("`authCode`", model.getAuthCode());
    values.put("`unlockPassword`", model.getUnlockPassword());
    values.put("`permission`", model.getPermission());
    values.put("`defaultOutAuthCode`", model.getDefaultOutAuthCode());
    values.put("`transparentBasedata`", model.getTransparentBasedata());
    values.put("`deviceModel`", model.getDeviceModel());
    values.put("`alarmState`", model.getAlarmState());
    values.put("`channelsInfo`", model.getChannelsInfo());
    values.put("`deviceSwitchState`", model.getDeviceSwitchState());
    values.put("`deviceConfigState`", model.getDeviceConfigState());
    values.put("`devicePropertyStatus`", model.getDevicePropertyStatus());
    values.put("`screenInfo`", model.getScreenInfo());
    values.put("`screenPlaybackInfo`", model.getScreenPlaybackInfo());
    values.put("`accountId`", model.getAccountId());
    values.put("`memoName`", model.getMemoName());
    values.put("`weekdays`", model.getWeekdays());
    values.put("`periods`", model.getPeriods());
    values.put("`addType`", model.getAddType());
    values.put("`userId`", model.getUserId());
    values.put("`deviceType`", model.getDeviceType());
    values.put("`deviceCategory`", model.getDeviceCategory());
    values.put("`attachmentShowInfo`", model.getAttachmentShowInfo());
  }

  /**
   * Binds the 25 values at positions start+1 through start+25 in the column order of
   * getCompiledStatementQuery. With start 0, `key` lands on placeholder 1 and attachmentShowInfo
   * on 25; with start 3, every position moves up by three, so `key` lands on 4. Columns whose
   * descriptors are String go through b, and the Integer and Long ones go through a.
   */
  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.f.b.g statement, Device model, int start) {
    statement.b(start + 1, model.getKey());
    statement.b(start + 2, model.getDeviceName());
    statement.b(start + 3, model.getCid());
    statement.b(start + 4, model.getAuthCode());
    statement.b(start + 5, model.getUnlockPassword());
    statement.b(start + 6, model.getPermission());
    statement.b(start + 7, model.getDefaultOutAuthCode());
    statement.b(start + 8, model.getTransparentBasedata());
    statement.a(start + 9, model.getDeviceModel());
    statement.a(start + 10, model.getAlarmState());
    statement.b(start + 11, model.getChannelsInfo());
    statement.a(start + 12, model.getDeviceSwitchState());
    statement.a(start + 13, model.getDeviceConfigState());
    statement.a(start + 14, model.getDevicePropertyStatus());
    statement.b(start + 15, model.getScreenInfo());
    statement.b(start + 16, model.getScreenPlaybackInfo());
    statement.b(start + 17, model.getAccountId());
    statement.b(start + 18, model.getMemoName());
    statement.b(start + 19, model.getWeekdays());
    statement.b(start + 20, model.getPeriods());
    statement.a(start + 21, model.getAddType());
    statement.b(start + 22, model.getUserId());
    statement.b(start + 23, model.getDeviceType());
    statement.a(start + 24, model.getDeviceCategory());
    statement.b(start + 25, model.getAttachmentShowInfo());
  }

  /**
   * Positions 1 to 25 fill the SET list of getUpdateStatementQuery, and position 26 fills its
   * WHERE `key`=? condition. Both take model.getKey(), so the row is found by the key the model
   * currently holds and that key is written back unchanged.
   */
  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.f.b.g statement, Device model) {
    statement.b(1, model.getKey());
    statement.b(2, model.getDeviceName());
    statement.b(3, model.getCid());
    statement.b(4, model.getAuthCode());
    statement.b(5, model.getUnlockPassword());
    statement.b(6, model.getPermission());
    statement.b(7, model.getDefaultOutAuthCode());
    statement.b(8, model.getTransparentBasedata());
    statement.a(9, model.getDeviceModel());
    statement.a(10, model.getAlarmState());
    statement.b(11, model.getChannelsInfo());
    statement.a(12, model.getDeviceSwitchState());
    statement.a(13, model.getDeviceConfigState());
    statement.a(14, model.getDevicePropertyStatus());
    statement.b(15, model.getScreenInfo());
    statement.b(16, model.getScreenPlaybackInfo());
    statement.b(17, model.getAccountId());
    statement.b(18, model.getMemoName());
    statement.b(19, model.getWeekdays());
    statement.b(20, model.getPeriods());
    statement.a(21, model.getAddType());
    statement.b(22, model.getUserId());
    statement.b(23, model.getDeviceType());
    statement.a(24, model.getDeviceCategory());
    statement.b(25, model.getAttachmentShowInfo());
    // This 26th value is the WHERE condition; SQLite treats an unbound parameter as NULL, and
    // `key`=NULL matches no row.
    statement.b(26, model.getKey());
  }

  /**
   * Only the key is bound, filling the single placeholder of getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.f.b.g statement, Device model) {
    statement.b(1, model.getKey());
  }

  @Override
  public final void loadFromCursor(j cursor, Device model) {
    // Reads use the bare column names, whereas every write path uses the back-quoted form.
    model.setKey(cursor.a("key"));
    model.setDeviceName(cursor.a("deviceName"));
    model.setCid(cursor.a("cid"));
    model.setAuthCode(cursor.a("authCode"));
    model.setUnlockPassword(cursor.a("unlockPassword"));
    model.setPermission(cursor.a("permission"));
    model.setDefaultOutAuthCode(cursor.a("defaultOutAuthCode"));
    model.setTransparentBasedata(cursor.a("transparentBasedata"));
    model.setDeviceModel(cursor.b("deviceModel"));
    model.setAlarmState(cursor.d("alarmState"));
    model.setChannelsInfo(cursor.a("channelsInfo"));
    // deviceSwitchState, devicePropertyStatus and, further down, deviceCategory are read through a
    // two-argument call with an explicit null default. The other numeric columns, such as
    // alarmState, deviceConfigState, deviceModel and addType, are read with the name alone.
    model.setDeviceSwitchState(cursor.a("deviceSwitchState", (Long) null));
    model.setDeviceConfigState(cursor.d("deviceConfigState"));
    model.setDevicePropertyStatus(cursor.a("devicePropertyStatus", (Long) null));
    model.setScreenInfo(cursor.a("screenInfo"));
    model.setScreenPlaybackInfo(cursor.a("screenPlaybackInfo"));
    model.setAccountId(cursor.a("accountId"));
    model.setMemoName(cursor.a("memoName"));
    model.setWeekdays(cursor.a("weekdays"));
    model.setPeriods(cursor.a("periods"));
    model.setAddType(cursor.b("addType"));
    model.setUserId(cursor.a("userId"));
    model.setDeviceType(cursor.a("deviceType"));
    model.setDeviceCategory(cursor.a("deviceCategory", (Integer) null));
    model.setAttachmentShowInfo(cursor.a("attachmentShowInfo"));
  }

  /**
   * Existence is judged only through getPrimaryConditionClause(model), which carries nothing but
   * the key condition. Two models with the same key and different other fields therefore count as
   * the same row.
   */
  @Override
  public final boolean exists(Device model, i databaseWrapper) {
    return p.b().a(Device.class).a(getPrimaryConditionClause(model)).c(databaseWrapper);
  }

  /**
   * Holds one condition built from the key descriptor and model.getKey(), the same match as the
   * WHERE `key`=? used by the update and delete queries.
   */
  @Override
  public final n getPrimaryConditionClause(Device model) {
    n clause = n.i();
    clause.a(key.a(model.getKey()));
    return clause;
  }

  /**
   * The column list and its 25 placeholders follow the same order as the positions in
   * bindToInsertStatement; a new column needs a placeholder here and a binding at the matching
   * position.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `tb_device_2`(`key`,`deviceName`,`cid`,`authCode`,`unlockPassword`,`permission`,`defaultOutAuthCode`,`transparentBasedata`,`deviceModel`,`alarmState`,`channelsInfo`,`deviceSwitchState`,`deviceConfigState`,`devicePropertyStatus`,`screenInfo`,`screenPlaybackInfo`,`accountId`,`memoName`,`weekdays`,`periods`,`addType`,`userId`,`deviceType`,`deviceCategory`,`attachmentShowInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * `key` is the sole primary key. Because of IF NOT EXISTS, a table that already exists is left
   * as it is, so a column added to this string does not reach an existing table.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `tb_device_2`(`key` TEXT, `deviceName` TEXT, `cid` TEXT, `authCode` TEXT, `unlockPassword` TEXT, `permission` TEXT, `defaultOutAuthCode` TEXT, `transparentBasedata` TEXT, `deviceModel` INTEGER, `alarmState` INTEGER, `channelsInfo` TEXT, `deviceSwitchState` INTEGER, `deviceConfigState` INTEGER, `devicePropertyStatus` INTEGER, `screenInfo` TEXT, `screenPlaybackInfo` TEXT, `accountId` TEXT, `memoName` TEXT, `weekdays` TEXT, `periods` TEXT, `addType` INTEGER, `userId` TEXT, `deviceType` TEXT, `deviceCategory` INTEGER, `attachmentShowInfo` TEXT, PRIMARY KEY(`key`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_device_2` WHERE `key`=?";
  }

  /**
   * Returned with back-quotes, the same quoted form used inside every SQL string in this class.
   */
  @Override
  public final String getTableName() {
    return "`tb_device_2`";
  }

  /**
   * Sets every column, including `key` itself, and matches on `key`; this pairs with the 26
   * positions bound in bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_device_2` SET `key`=?,`deviceName`=?,`cid`=?,`authCode`=?,`unlockPassword`=?,`permission`=?,`defaultOutAuthCode`=?,`transparentBasedata`=?,`deviceModel`=?,`alarmState`=?,`channelsInfo`=?,`deviceSwitchState`=?,`deviceConfigState`=?,`devicePropertyStatus`=?,`screenInfo`=?,`screenPlaybackInfo`=?,`accountId`=?,`memoName`=?,`weekdays`=?,`periods`=?,`addType`=?,`userId`=?,`deviceType`=?,`deviceCategory`=?,`attachmentShowInfo`=? WHERE `key`=?";
  }
}
