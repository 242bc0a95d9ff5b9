/*
 * Implements the app's abstract Room database by defining a SQLite schema of seventeen tables,
 * checking an existing file against that schema whenever it is opened, and handing out seventeen
 * DAO objects that are each built lazily once. createOpenHelper wraps a RoomOpenHelper delegate,
 * and the open helper calls the delegate's hooks as the file is created, migrated, validated and
 * opened. createInvalidationTracker names the same seventeen tables so that observers hear about
 * writes to any of them. clearAllTables empties every table in one transaction and then compacts
 * the file. The DAO getters use this instance as their shared lock and pass it to each DAO they
 * construct.
 */
package com.baidu.fortunecat.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.baidu.fortunecat.db.dao.BannerDao;
import com.baidu.fortunecat.db.dao.BannerDao_Impl;
import com.baidu.fortunecat.db.dao.CardDao;
import com.baidu.fortunecat.db.dao.CardDao_Impl;
import com.baidu.fortunecat.db.dao.DraftDao;
import com.baidu.fortunecat.db.dao.DraftDao_Impl;
import com.baidu.fortunecat.db.dao.GoodsCateDao;
import com.baidu.fortunecat.db.dao.GoodsCateDao_Impl;
import com.baidu.fortunecat.db.dao.GoodsLiveLabelDao;
import com.baidu.fortunecat.db.dao.GoodsLiveLabelDao_Impl;
import com.baidu.fortunecat.db.dao.HistoryDao;
import com.baidu.fortunecat.db.dao.HistoryDao_Impl;
import com.baidu.fortunecat.db.dao.IdCateDao;
import com.baidu.fortunecat.db.dao.IdCateDao_Impl;
import com.baidu.fortunecat.db.dao.IdentifierDao;
import com.baidu.fortunecat.db.dao.IdentifierDao_Impl;
import com.baidu.fortunecat.db.dao.KvDao;
import com.baidu.fortunecat.db.dao.KvDao_Impl;
import com.baidu.fortunecat.db.dao.MsgCommentDao;
import com.baidu.fortunecat.db.dao.MsgCommentDao_Impl;
import com.baidu.fortunecat.db.dao.MsgFollowDao;
import com.baidu.fortunecat.db.dao.MsgFollowDao_Impl;
import com.baidu.fortunecat.db.dao.MsgPraisedDao;
import com.baidu.fortunecat.db.dao.MsgPraisedDao_Impl;
import com.baidu.fortunecat.db.dao.MsgSessionDao;
import com.baidu.fortunecat.db.dao.MsgSessionDao_Impl;
import com.baidu.fortunecat.db.dao.OperationDao;
import com.baidu.fortunecat.db.dao.OperationDao_Impl;
import com.baidu.fortunecat.db.dao.ResDao;
import com.baidu.fortunecat.db.dao.ResDao_Impl;
import com.baidu.fortunecat.db.dao.TopicDao;
import com.baidu.fortunecat.db.dao.TopicDao_Impl;
import com.baidu.fortunecat.db.dao.UserDao;
import com.baidu.fortunecat.db.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Final subclass that supplies the schema, open-helper wiring and DAO instances its abstract
 * parent declares. Unchecked and deprecation warnings are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FortuneCatDatabase_Impl extends FortuneCatDatabase {
  // Cached card DAO, null until getCardDao first runs. It is volatile so that a thread reading it
  // outside the lock sees an object that another thread has fully constructed.
  private volatile CardDao _cardDao;

  // Lazily filled cache behind getUserDao, following the same volatile rule as the card DAO field.
  private volatile UserDao _userDao;

  // Cache for getDraftDao. It stays null until the first request.
  private volatile DraftDao _draftDao;

  // Cache for getMsgPraisedDao.
  private volatile MsgPraisedDao _msgPraisedDao;

  // Cache for getMsgCommentDao.
  private volatile MsgCommentDao _msgCommentDao;

  // Cache for getMsgFollowDao.
  private volatile MsgFollowDao _msgFollowDao;

  // Cache for getMsgSessionDao.
  private volatile MsgSessionDao _msgSessionDao;

  // Cache for getHistoryDao.
  private volatile HistoryDao _historyDao;

  // Cache for getTopicDao.
  private volatile TopicDao _topicDao;

  // Cache for getIdCateDao.
  private volatile IdCateDao _idCateDao;

  // Cache for getIdentifierDao.
  private volatile IdentifierDao _identifierDao;

  // Cache for getKVDao. The getter capitalises KV differently from this field's type name.
  private volatile KvDao _kvDao;

  // Cache for getGoodsCateDao.
  private volatile GoodsCateDao _goodsCateDao;

  // Cache for getBannerDao.
  private volatile BannerDao _bannerDao;

  // Cache for getLiveLabelDao, which returns this GoodsLiveLabelDao despite the shorter getter
  // name.
  private volatile GoodsLiveLabelDao _goodsLiveLabelDao;

  // Cache for getOperationDao.
  private volatile OperationDao _operationDao;

  // Cache for getResDao.
  private volatile ResDao _resDao;

  // Builds the SQLite open helper for this database. The RoomOpenHelper callback carries the
  // schema version, the delegate below and two hash strings that it checks against what the file
  // stores. The factory from the configuration then produces the actual helper. Creating the
  // helper does not open the file; opening happens on the first database access.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 6 is the schema version this code expects. When a file reports another version, the
    // open helper runs the migrations supplied through the configuration or, where a destructive
    // fallback is allowed, calls dropAllTables followed by createAllTables. A freshly created file
    // is stamped with 6.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Creates every app table and its index on an empty file, then records the identity hash in
      // room_master_table so a later open can tell whether the file matches this schema. IF NOT
      // EXISTS keeps each statement from failing when a table or index is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `_id` is AUTOINCREMENT, so SQLite keeps the highest id ever issued in sqlite_sequence
        // and never reuses one. page is the only NOT NULL column in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `page` INTEGER NOT NULL, `buid` TEXT, `cardId` TEXT, `card` TEXT)");
        // Allows only one row per (page, buid, cardId). For example, a second row with page 1,
        // buid "a" and cardId "7" conflicts with an existing one, and the insert statement's
        // conflict clause decides the outcome. SQLite treats NULLs as distinct in unique indexes,
        // so rows whose buid or cardId is null never collide here.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_card_table_page_buid_cardId` ON `card_table` (`page`, `buid`, `cardId`)");
        // Same layout as card_table, with userId and user in place of cardId and card, and page
        // again NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `page` INTEGER NOT NULL, `buid` TEXT, `userId` TEXT, `user` TEXT)");
        // One row per (page, buid, userId), with the same NULL rule as the card index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_table_page_buid_userId` ON `user_table` (`page`, `buid`, `userId`)");
        // Both type and content are NOT NULL, so a draft row without content fails with a
        // constraint error. The two timestamps may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `buid` TEXT, `createTs` INTEGER, `updateTs` INTEGER, `type` INTEGER NOT NULL, `content` TEXT NOT NULL)");
        // One draft per (buid, createTs). Two drafts from the same buid need different creation
        // timestamps unless either timestamp is null.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_draft_buid_createTs` ON `draft` (`buid`, `createTs`)");
        // The three praise-specific columns come first. They are followed by eleven columns, `_id`
        // through contacterId, that msg_comment, msg_follow and msg_session repeat. Column order
        // does not matter to validation, which matches columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msg_praised` (`relatedCard` TEXT, `relatedComment` TEXT, `praisedType` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `userName` TEXT, `userID` TEXT, `userPortrait` TEXT, `userType` INTEGER, `followState` INTEGER NOT NULL, `msgDate` INTEGER NOT NULL, `msgID` TEXT, `type` INTEGER NOT NULL, `readStatus` INTEGER NOT NULL, `contacterId` INTEGER)");
        // A given msgID can be stored only once in this table. Rows with a null msgID are not
        // constrained.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_msg_praised_msgID` ON `msg_praised` (`msgID`)");
        // Fifteen columns: relatedCard, three comment-specific ones and the same eleven shared
        // message columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msg_comment` (`relatedCard` TEXT, `commentType` TEXT, `commentContent` TEXT, `commentID` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `userName` TEXT, `userID` TEXT, `userPortrait` TEXT, `userType` INTEGER, `followState` INTEGER NOT NULL, `msgDate` INTEGER NOT NULL, `msgID` TEXT, `type` INTEGER NOT NULL, `readStatus` INTEGER NOT NULL, `contacterId` INTEGER)");
        // Unique on msgID, as in msg_praised, but enforced separately per table, so the same msgID
        // can exist once in each message table.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_msg_comment_msgID` ON `msg_comment` (`msgID`)");
        // Holds exactly the eleven shared message columns and nothing else.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msg_follow` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `userName` TEXT, `userID` TEXT, `userPortrait` TEXT, `userType` INTEGER, `followState` INTEGER NOT NULL, `msgDate` INTEGER NOT NULL, `msgID` TEXT, `type` INTEGER NOT NULL, `readStatus` INTEGER NOT NULL, `contacterId` INTEGER)");
        // Unique msgID index, as in the other message tables.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_msg_follow_msgID` ON `msg_follow` (`msgID`)");
        // Sixteen columns: five session fields, all nullable, ahead of the shared eleven.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msg_session` (`category` INTEGER, `lastMsg` TEXT, `msgType` INTEGER, `publishStatus` INTEGER, `unreadCount` INTEGER, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `userName` TEXT, `userID` TEXT, `userPortrait` TEXT, `userType` INTEGER, `followState` INTEGER NOT NULL, `msgDate` INTEGER NOT NULL, `msgID` TEXT, `type` INTEGER NOT NULL, `readStatus` INTEGER NOT NULL, `contacterId` INTEGER)");
        // Unlike the other message tables, uniqueness here is on userID rather than msgID. Each
        // non-null userID therefore owns at most one session row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_msg_session_userID` ON `msg_session` (`userID`)");
        // Has no page column. Rows are identified by buid and cardId alone, with a nullable date.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `buid` TEXT, `cardId` TEXT, `date` INTEGER, `card` TEXT)");
        // One history row per (buid, cardId) whatever its date, so recording the same card again
        // for the same buid conflicts with the existing row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_table_buid_cardId` ON `history_table` (`buid`, `cardId`)");
        // page is nullable here, unlike in card_table and user_table, where it is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topic_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `page` INTEGER, `buid` TEXT, `topicId` TEXT, `content` TEXT)");
        // Unique per (page, buid, topicId). With a nullable page, rows whose page is null never
        // collide through this index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_topic_table_page_buid_topicId` ON `topic_table` (`page`, `buid`, `topicId`)");
        // cateId is an INTEGER here, whereas card and user tables keep their third key column as
        // TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `identify_cate_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `page` INTEGER, `buid` TEXT, `cateId` INTEGER, `cate` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_identify_cate_table_page_buid_cateId` ON `identify_cate_table` (`page`, `buid`, `cateId`)");
        // Same shape as user_table, except that page is nullable and the payload column is
        // identifier.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `identifier_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `page` INTEGER, `buid` TEXT, `userId` TEXT, `identifier` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_identifier_table_page_buid_userId` ON `identifier_table` (`page`, `buid`, `userId`)");
        // A generic key/value store. The index on the next line allows each non-null key at most
        // once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `key_value_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_key_value_table_key` ON `key_value_table` (`key`)");
        // Same shape as identify_cate_table under its own table and index names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `goods_cate_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `page` INTEGER, `buid` TEXT, `cateId` INTEGER, `cate` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_goods_cate_table_page_buid_cateId` ON `goods_cate_table` (`page`, `buid`, `cateId`)");
        // No index is created for this table, so duplicate banner rows for the same page and buid
        // are allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `banner_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `page` INTEGER, `buid` TEXT, `banner` TEXT)");
        // Keyed like the category tables, with an INTEGER labelId and a text label.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_label_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `page` INTEGER, `buid` TEXT, `labelId` INTEGER, `label` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_label_table_page_buid_labelId` ON `live_label_table` (`page`, `buid`, `labelId`)");
        // Column names here use underscores. With no index, several rows may share an op_name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `operation_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `op_name` TEXT, `is_enable` INTEGER, `version` INTEGER, `start_ts` INTEGER, `end_ts` INTEGER, `activities` TEXT)");
        // origin_url, md5 and local_path are all nullable and unindexed, so nothing stops two rows
        // from naming the same URL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `resource_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `origin_url` TEXT, `md5` TEXT, `local_path` TEXT)");
        // The metadata table sits beside the app tables but is not listed in
        // createInvalidationTracker, dropped by dropAllTables or emptied by clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single metadata row with a fixed id, so a repeat run
        // overwrites the stored hash instead of duplicating it. This string must equal the first
        // hash passed to RoomOpenHelper below, or the next open reports an identity mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f64bae488e27836143eecbdc08bb2a4f')");
      }

      // Removes every app table and leaves room_master_table in place. It is used when the open
      // helper falls back to a destructive migration. Each registered callback then receives
      // onDestructiveMigration with the same handle, after the tables are already gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop order matches the create order. No table declares a foreign key, so the order
        // has no effect on whether a drop succeeds.
        _db.execSQL("DROP TABLE IF EXISTS `card_table`");
        _db.execSQL("DROP TABLE IF EXISTS `user_table`");
        _db.execSQL("DROP TABLE IF EXISTS `draft`");
        _db.execSQL("DROP TABLE IF EXISTS `msg_praised`");
        _db.execSQL("DROP TABLE IF EXISTS `msg_comment`");
        _db.execSQL("DROP TABLE IF EXISTS `msg_follow`");
        _db.execSQL("DROP TABLE IF EXISTS `msg_session`");
        _db.execSQL("DROP TABLE IF EXISTS `history_table`");
        _db.execSQL("DROP TABLE IF EXISTS `topic_table`");
        _db.execSQL("DROP TABLE IF EXISTS `identify_cate_table`");
        _db.execSQL("DROP TABLE IF EXISTS `identifier_table`");
        _db.execSQL("DROP TABLE IF EXISTS `key_value_table`");
        _db.execSQL("DROP TABLE IF EXISTS `goods_cate_table`");
        _db.execSQL("DROP TABLE IF EXISTS `banner_table`");
        _db.execSQL("DROP TABLE IF EXISTS `live_label_table`");
        _db.execSQL("DROP TABLE IF EXISTS `operation_table`");
        _db.execSQL("DROP TABLE IF EXISTS `resource_table`");
        // mCallbacks may be null, so each callback loop in this delegate checks it before
        // iterating.
        if (mCallbacks != null) {
          // The size is read once before looping, and callbacks are invoked in list order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables has built a brand-new file. It only forwards the event to each
      // registered callback and creates nothing itself.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after any creation, migration and validation have finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before
        // callbacks run, because both may issue statements through this handle.
        mDatabase = _db;
        // Sets up change tracking for the seventeen tables named in createInvalidationTracker.
        // Doing this before the callbacks means writes made from a callback's onOpen can already
        // be observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migration SQL runs, DBUtil removes the triggers used to keep FTS tables in sync, so
      // the migration statements cannot fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the open file with the expected schema, one table at a time in createAllTables
      // order, and returns at the first table whose live shape differs. Later tables are therefore
      // not examined in that call. For each table it builds the expected columns, foreign keys and
      // indices, reads the actual ones with TableInfo.read, and compares the two with equals. A
      // failing result carries an Expected/Found report, and the open helper refuses to open the
      // file with that message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Capacity 5 matches card_table's five columns. Each Column gives the name, declared type,
        // NOT NULL flag, primary-key position (0 when not part of the key), default value (none)
        // and the origin of the definition.
        final HashMap<String, TableInfo.Column> _columnsCardTable = new HashMap<>(5);
        // `_id` is expected without a NOT NULL flag and at key position 1, matching how SQLite
        // reports an INTEGER PRIMARY KEY AUTOINCREMENT column created by the statement above.
        _columnsCardTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The true flag mirrors page INTEGER NOT NULL. If the file's card_table lacked that
        // constraint, TableInfo.read would report false, equals would fail, and validation would
        // stop here naming card_table.
        _columnsCardTable.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardTable.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardTable.put("cardId", new TableInfo.Column("cardId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardTable.put("card", new TableInfo.Column("card", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // card_table has no foreign keys, so the expected set is empty. Any foreign key found in
        // the file would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesCardTable = new HashSet<>(1);
        // Expects a unique index on page, buid and cardId in that order, as created above. The
        // same columns indexed in a different order would not compare equal.
        _indicesCardTable.add(new TableInfo.Index("index_card_table_page_buid_cardId", true, Arrays.asList("page","buid","cardId")));
        final TableInfo _infoCardTable = new TableInfo("card_table", _columnsCardTable, _foreignKeysCardTable, _indicesCardTable);
        // Reads the live columns, foreign keys and indices of card_table from the open file. A
        // missing table comes back with no columns, so it can never equal the expected info.
        final TableInfo _existingCardTable = TableInfo.read(_db, "card_table");
        if (! _infoCardTable.equals(_existingCardTable)) {
          // The message names the table and its entity class, then prints both descriptions so the
          // differing column or index can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "card_table(com.baidu.fortunecat.db.table.CardTable).\n"
                  + " Expected:\n" + _infoCardTable + "\n"
                  + " Found:\n" + _existingCardTable);
        }
        // user_table is checked exactly like card_table, with userId and user in place of cardId
        // and card, and page again flagged NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<>(5);
        _columnsUserTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<>(1);
        _indicesUserTable.add(new TableInfo.Index("index_user_table_page_buid_userId", true, Arrays.asList("page","buid","userId")));
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        final TableInfo _existingUserTable = TableInfo.read(_db, "user_table");
        if (! _infoUserTable.equals(_existingUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.baidu.fortunecat.db.table.UserTable).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        // Six columns are expected for draft. type and content carry the NOT NULL flag, and the
        // expected index is the unique (buid, createTs) pair.
        final HashMap<String, TableInfo.Column> _columnsDraft = new HashMap<>(6);
        _columnsDraft.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("createTs", new TableInfo.Column("createTs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("updateTs", new TableInfo.Column("updateTs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraft = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesDraft = new HashSet<>(1);
        _indicesDraft.add(new TableInfo.Index("index_draft_buid_createTs", true, Arrays.asList("buid","createTs")));
        final TableInfo _infoDraft = new TableInfo("draft", _columnsDraft, _foreignKeysDraft, _indicesDraft);
        final TableInfo _existingDraft = TableInfo.read(_db, "draft");
        if (! _infoDraft.equals(_existingDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "draft(com.baidu.fortunecat.db.table.DraftEntity).\n"
                  + " Expected:\n" + _infoDraft + "\n"
                  + " Found:\n" + _existingDraft);
        }
        // Fourteen columns are expected: the three praise columns plus the eleven shared message
        // columns. followState, msgDate, type and readStatus must be NOT NULL while userType and
        // contacterId may be null, and every message table below repeats that split.
        final HashMap<String, TableInfo.Column> _columnsMsgPraised = new HashMap<>(14);
        _columnsMsgPraised.put("relatedCard", new TableInfo.Column("relatedCard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("relatedComment", new TableInfo.Column("relatedComment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("praisedType", new TableInfo.Column("praisedType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("userID", new TableInfo.Column("userID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("userPortrait", new TableInfo.Column("userPortrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("userType", new TableInfo.Column("userType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("followState", new TableInfo.Column("followState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("msgDate", new TableInfo.Column("msgDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("msgID", new TableInfo.Column("msgID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("readStatus", new TableInfo.Column("readStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgPraised.put("contacterId", new TableInfo.Column("contacterId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgPraised = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMsgPraised = new HashSet<>(1);
        // msgID is the only indexed column, and the index must be unique.
        _indicesMsgPraised.add(new TableInfo.Index("index_msg_praised_msgID", true, Arrays.asList("msgID")));
        final TableInfo _infoMsgPraised = new TableInfo("msg_praised", _columnsMsgPraised, _foreignKeysMsgPraised, _indicesMsgPraised);
        final TableInfo _existingMsgPraised = TableInfo.read(_db, "msg_praised");
        if (! _infoMsgPraised.equals(_existingMsgPraised)) {
          return new RoomOpenHelper.ValidationResult(false, "msg_praised(com.baidu.fortunecat.model.PraisedMsgEntity).\n"
                  + " Expected:\n" + _infoMsgPraised + "\n"
                  + " Found:\n" + _existingMsgPraised);
        }
        // Fifteen columns are expected for msg_comment, checked independently of msg_praised even
        // though eleven of them coincide.
        final HashMap<String, TableInfo.Column> _columnsMsgComment = new HashMap<>(15);
        _columnsMsgComment.put("relatedCard", new TableInfo.Column("relatedCard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("commentType", new TableInfo.Column("commentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("commentContent", new TableInfo.Column("commentContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("commentID", new TableInfo.Column("commentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("userID", new TableInfo.Column("userID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("userPortrait", new TableInfo.Column("userPortrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("userType", new TableInfo.Column("userType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("followState", new TableInfo.Column("followState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("msgDate", new TableInfo.Column("msgDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("msgID", new TableInfo.Column("msgID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("readStatus", new TableInfo.Column("readStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgComment.put("contacterId", new TableInfo.Column("contacterId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgComment = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMsgComment = new HashSet<>(1);
        _indicesMsgComment.add(new TableInfo.Index("index_msg_comment_msgID", true, Arrays.asList("msgID")));
        final TableInfo _infoMsgComment = new TableInfo("msg_comment", _columnsMsgComment, _foreignKeysMsgComment, _indicesMsgComment);
        final TableInfo _existingMsgComment = TableInfo.read(_db, "msg_comment");
        if (! _infoMsgComment.equals(_existingMsgComment)) {
          return new RoomOpenHelper.ValidationResult(false, "msg_comment(com.baidu.fortunecat.model.CommentMsgEntity).\n"
                  + " Expected:\n" + _infoMsgComment + "\n"
                  + " Found:\n" + _existingMsgComment);
        }
        // msg_follow must hold just the eleven shared columns and the unique msgID index.
        final HashMap<String, TableInfo.Column> _columnsMsgFollow = new HashMap<>(11);
        _columnsMsgFollow.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("userID", new TableInfo.Column("userID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("userPortrait", new TableInfo.Column("userPortrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("userType", new TableInfo.Column("userType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("followState", new TableInfo.Column("followState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("msgDate", new TableInfo.Column("msgDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("msgID", new TableInfo.Column("msgID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("readStatus", new TableInfo.Column("readStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgFollow.put("contacterId", new TableInfo.Column("contacterId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgFollow = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMsgFollow = new HashSet<>(1);
        _indicesMsgFollow.add(new TableInfo.Index("index_msg_follow_msgID", true, Arrays.asList("msgID")));
        final TableInfo _infoMsgFollow = new TableInfo("msg_follow", _columnsMsgFollow, _foreignKeysMsgFollow, _indicesMsgFollow);
        final TableInfo _existingMsgFollow = TableInfo.read(_db, "msg_follow");
        if (! _infoMsgFollow.equals(_existingMsgFollow)) {
          return new RoomOpenHelper.ValidationResult(false, "msg_follow(com.baidu.fortunecat.model.FollowMsgEntity).\n"
                  + " Expected:\n" + _infoMsgFollow + "\n"
                  + " Found:\n" + _existingMsgFollow);
        }
        // Sixteen columns are expected for msg_session. Its five extra columns all carry a false
        // NOT NULL flag.
        final HashMap<String, TableInfo.Column> _columnsMsgSession = new HashMap<>(16);
        _columnsMsgSession.put("category", new TableInfo.Column("category", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("lastMsg", new TableInfo.Column("lastMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("msgType", new TableInfo.Column("msgType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("publishStatus", new TableInfo.Column("publishStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("userID", new TableInfo.Column("userID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("userPortrait", new TableInfo.Column("userPortrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("userType", new TableInfo.Column("userType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("followState", new TableInfo.Column("followState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("msgDate", new TableInfo.Column("msgDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("msgID", new TableInfo.Column("msgID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("readStatus", new TableInfo.Column("readStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgSession.put("contacterId", new TableInfo.Column("contacterId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgSession = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMsgSession = new HashSet<>(1);
        // The expected unique index is on userID, as created above. A file whose msg_session were
        // indexed on msgID would fail here.
        _indicesMsgSession.add(new TableInfo.Index("index_msg_session_userID", true, Arrays.asList("userID")));
        final TableInfo _infoMsgSession = new TableInfo("msg_session", _columnsMsgSession, _foreignKeysMsgSession, _indicesMsgSession);
        final TableInfo _existingMsgSession = TableInfo.read(_db, "msg_session");
        if (! _infoMsgSession.equals(_existingMsgSession)) {
          return new RoomOpenHelper.ValidationResult(false, "msg_session(com.baidu.fortunecat.model.SessionMsgEntity).\n"
                  + " Expected:\n" + _infoMsgSession + "\n"
                  + " Found:\n" + _existingMsgSession);
        }
        // history_table expects five columns, date as a nullable INTEGER, and the two-column
        // unique index on buid and cardId.
        final HashMap<String, TableInfo.Column> _columnsHistoryTable = new HashMap<>(5);
        _columnsHistoryTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryTable.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryTable.put("cardId", new TableInfo.Column("cardId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryTable.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryTable.put("card", new TableInfo.Column("card", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesHistoryTable = new HashSet<>(1);
        _indicesHistoryTable.add(new TableInfo.Index("index_history_table_buid_cardId", true, Arrays.asList("buid","cardId")));
        final TableInfo _infoHistoryTable = new TableInfo("history_table", _columnsHistoryTable, _foreignKeysHistoryTable, _indicesHistoryTable);
        final TableInfo _existingHistoryTable = TableInfo.read(_db, "history_table");
        if (! _infoHistoryTable.equals(_existingHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "history_table(com.baidu.fortunecat.db.table.HistoryEntity).\n"
                  + " Expected:\n" + _infoHistoryTable + "\n"
                  + " Found:\n" + _existingHistoryTable);
        }
        // From topic_table onward page is expected to be nullable. A file whose topic_table.page
        // were NOT NULL would fail validation at this table.
        final HashMap<String, TableInfo.Column> _columnsTopicTable = new HashMap<>(5);
        _columnsTopicTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicTable.put("page", new TableInfo.Column("page", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicTable.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicTable.put("topicId", new TableInfo.Column("topicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicTable.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTopicTable = new HashSet<>(1);
        _indicesTopicTable.add(new TableInfo.Index("index_topic_table_page_buid_topicId", true, Arrays.asList("page","buid","topicId")));
        final TableInfo _infoTopicTable = new TableInfo("topic_table", _columnsTopicTable, _foreignKeysTopicTable, _indicesTopicTable);
        final TableInfo _existingTopicTable = TableInfo.read(_db, "topic_table");
        if (! _infoTopicTable.equals(_existingTopicTable)) {
          return new RoomOpenHelper.ValidationResult(false, "topic_table(com.baidu.fortunecat.db.table.TopicTable).\n"
                  + " Expected:\n" + _infoTopicTable + "\n"
                  + " Found:\n" + _existingTopicTable);
        }
        // identify_cate_table expects cateId with INTEGER type and a unique index over page, buid
        // and cateId.
        final HashMap<String, TableInfo.Column> _columnsIdentifyCateTable = new HashMap<>(5);
        _columnsIdentifyCateTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentifyCateTable.put("page", new TableInfo.Column("page", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentifyCateTable.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentifyCateTable.put("cateId", new TableInfo.Column("cateId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentifyCateTable.put("cate", new TableInfo.Column("cate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdentifyCateTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesIdentifyCateTable = new HashSet<>(1);
        _indicesIdentifyCateTable.add(new TableInfo.Index("index_identify_cate_table_page_buid_cateId", true, Arrays.asList("page","buid","cateId")));
        final TableInfo _infoIdentifyCateTable = new TableInfo("identify_cate_table", _columnsIdentifyCateTable, _foreignKeysIdentifyCateTable, _indicesIdentifyCateTable);
        final TableInfo _existingIdentifyCateTable = TableInfo.read(_db, "identify_cate_table");
        if (! _infoIdentifyCateTable.equals(_existingIdentifyCateTable)) {
          return new RoomOpenHelper.ValidationResult(false, "identify_cate_table(com.baidu.fortunecat.db.table.IdCateTable).\n"
                  + " Expected:\n" + _infoIdentifyCateTable + "\n"
                  + " Found:\n" + _existingIdentifyCateTable);
        }
        // identifier_table expects the same five-column shape as user_table, but with a nullable
        // page and an identifier payload column.
        final HashMap<String, TableInfo.Column> _columnsIdentifierTable = new HashMap<>(5);
        _columnsIdentifierTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentifierTable.put("page", new TableInfo.Column("page", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentifierTable.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentifierTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentifierTable.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdentifierTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesIdentifierTable = new HashSet<>(1);
        _indicesIdentifierTable.add(new TableInfo.Index("index_identifier_table_page_buid_userId", true, Arrays.asList("page","buid","userId")));
        final TableInfo _infoIdentifierTable = new TableInfo("identifier_table", _columnsIdentifierTable, _foreignKeysIdentifierTable, _indicesIdentifierTable);
        final TableInfo _existingIdentifierTable = TableInfo.read(_db, "identifier_table");
        if (! _infoIdentifierTable.equals(_existingIdentifierTable)) {
          return new RoomOpenHelper.ValidationResult(false, "identifier_table(com.baidu.fortunecat.db.table.IdentifierTable).\n"
                  + " Expected:\n" + _infoIdentifierTable + "\n"
                  + " Found:\n" + _existingIdentifierTable);
        }
        // Three columns and a single-column unique index on key are expected.
        final HashMap<String, TableInfo.Column> _columnsKeyValueTable = new HashMap<>(3);
        _columnsKeyValueTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyValueTable.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyValueTable.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyValueTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesKeyValueTable = new HashSet<>(1);
        _indicesKeyValueTable.add(new TableInfo.Index("index_key_value_table_key", true, Arrays.asList("key")));
        final TableInfo _infoKeyValueTable = new TableInfo("key_value_table", _columnsKeyValueTable, _foreignKeysKeyValueTable, _indicesKeyValueTable);
        final TableInfo _existingKeyValueTable = TableInfo.read(_db, "key_value_table");
        if (! _infoKeyValueTable.equals(_existingKeyValueTable)) {
          return new RoomOpenHelper.ValidationResult(false, "key_value_table(com.baidu.fortunecat.db.table.KvTable).\n"
                  + " Expected:\n" + _infoKeyValueTable + "\n"
                  + " Found:\n" + _existingKeyValueTable);
        }
        // Same expected shape as identify_cate_table under a different table and index name. The
        // two tables are validated independently.
        final HashMap<String, TableInfo.Column> _columnsGoodsCateTable = new HashMap<>(5);
        _columnsGoodsCateTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsCateTable.put("page", new TableInfo.Column("page", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsCateTable.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsCateTable.put("cateId", new TableInfo.Column("cateId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsCateTable.put("cate", new TableInfo.Column("cate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoodsCateTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesGoodsCateTable = new HashSet<>(1);
        _indicesGoodsCateTable.add(new TableInfo.Index("index_goods_cate_table_page_buid_cateId", true, Arrays.asList("page","buid","cateId")));
        final TableInfo _infoGoodsCateTable = new TableInfo("goods_cate_table", _columnsGoodsCateTable, _foreignKeysGoodsCateTable, _indicesGoodsCateTable);
        final TableInfo _existingGoodsCateTable = TableInfo.read(_db, "goods_cate_table");
        if (! _infoGoodsCateTable.equals(_existingGoodsCateTable)) {
          return new RoomOpenHelper.ValidationResult(false, "goods_cate_table(com.baidu.fortunecat.db.table.GoodsCateTable).\n"
                  + " Expected:\n" + _infoGoodsCateTable + "\n"
                  + " Found:\n" + _existingGoodsCateTable);
        }
        // banner_table expects no index at all, so the index set is empty. An extra index on this
        // table in the file would make validation fail.
        final HashMap<String, TableInfo.Column> _columnsBannerTable = new HashMap<>(4);
        _columnsBannerTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerTable.put("page", new TableInfo.Column("page", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerTable.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerTable.put("banner", new TableInfo.Column("banner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBannerTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesBannerTable = new HashSet<>(0);
        final TableInfo _infoBannerTable = new TableInfo("banner_table", _columnsBannerTable, _foreignKeysBannerTable, _indicesBannerTable);
        final TableInfo _existingBannerTable = TableInfo.read(_db, "banner_table");
        if (! _infoBannerTable.equals(_existingBannerTable)) {
          return new RoomOpenHelper.ValidationResult(false, "banner_table(com.baidu.fortunecat.db.table.BannerTable).\n"
                  + " Expected:\n" + _infoBannerTable + "\n"
                  + " Found:\n" + _existingBannerTable);
        }
        // live_label_table expects labelId as INTEGER and a unique index over page, buid and
        // labelId.
        final HashMap<String, TableInfo.Column> _columnsLiveLabelTable = new HashMap<>(5);
        _columnsLiveLabelTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveLabelTable.put("page", new TableInfo.Column("page", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveLabelTable.put("buid", new TableInfo.Column("buid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveLabelTable.put("labelId", new TableInfo.Column("labelId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveLabelTable.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveLabelTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesLiveLabelTable = new HashSet<>(1);
        _indicesLiveLabelTable.add(new TableInfo.Index("index_live_label_table_page_buid_labelId", true, Arrays.asList("page","buid","labelId")));
        final TableInfo _infoLiveLabelTable = new TableInfo("live_label_table", _columnsLiveLabelTable, _foreignKeysLiveLabelTable, _indicesLiveLabelTable);
        final TableInfo _existingLiveLabelTable = TableInfo.read(_db, "live_label_table");
        if (! _infoLiveLabelTable.equals(_existingLiveLabelTable)) {
          return new RoomOpenHelper.ValidationResult(false, "live_label_table(com.baidu.fortunecat.db.table.GoodsLiveLabelTable).\n"
                  + " Expected:\n" + _infoLiveLabelTable + "\n"
                  + " Found:\n" + _existingLiveLabelTable);
        }
        // Seven columns are expected, all nullable apart from the key, and there are no indices.
        final HashMap<String, TableInfo.Column> _columnsOperationTable = new HashMap<>(7);
        _columnsOperationTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationTable.put("op_name", new TableInfo.Column("op_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationTable.put("is_enable", new TableInfo.Column("is_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationTable.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationTable.put("start_ts", new TableInfo.Column("start_ts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationTable.put("end_ts", new TableInfo.Column("end_ts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationTable.put("activities", new TableInfo.Column("activities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperationTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesOperationTable = new HashSet<>(0);
        final TableInfo _infoOperationTable = new TableInfo("operation_table", _columnsOperationTable, _foreignKeysOperationTable, _indicesOperationTable);
        final TableInfo _existingOperationTable = TableInfo.read(_db, "operation_table");
        if (! _infoOperationTable.equals(_existingOperationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "operation_table(com.baidu.fortunecat.db.table.OperationTable).\n"
                  + " Expected:\n" + _infoOperationTable + "\n"
                  + " Found:\n" + _existingOperationTable);
        }
        // Four columns are expected, none NOT NULL, and there are no indices.
        final HashMap<String, TableInfo.Column> _columnsResTable = new HashMap<>(4);
        _columnsResTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResTable.put("origin_url", new TableInfo.Column("origin_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResTable.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResTable.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesResTable = new HashSet<>(0);
        final TableInfo _infoResTable = new TableInfo("resource_table", _columnsResTable, _foreignKeysResTable, _indicesResTable);
        final TableInfo _existingResTable = TableInfo.read(_db, "resource_table");
        if (! _infoResTable.equals(_existingResTable)) {
          return new RoomOpenHelper.ValidationResult(false, "resource_table(com.baidu.fortunecat.db.table.ResTable).\n"
                  + " Expected:\n" + _infoResTable + "\n"
                  + " Found:\n" + _existingResTable);
        }
        // Reached only when all seventeen tables matched. The null message means there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty. The schema declares no FTS tables whose sync triggers would need restoring
      // after onPreMigrate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "f64bae488e27836143eecbdc08bb2a4f", "6b03cdcf20baa3fae67db20bf78a1409");
    // The SQLite configuration uses the caller's context and database name and sends open, create
    // and upgrade events through the RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite implementation backs the database.
    // This method only hands it the assembled settings.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes observers can watch. The list must stay in step with
  // createAllTables, because a table left out here would change without notifying anyone.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The schema has no FTS tables, so no shadow table needs mapping to a content table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so no view needs mapping to the tables it reads.
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // These seventeen names match the tables created, dropped and cleared elsewhere in this class.
    // room_master_table is deliberately absent.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "card_table","user_table","draft","msg_praised","msg_comment","msg_follow","msg_session","history_table","topic_table","identify_cate_table","identifier_table","key_value_table","goods_cate_table","banner_table","live_label_table","operation_table","resource_table");
  }

  // Deletes all rows from every app table while keeping the schema, then checkpoints the
  // write-ahead log and compacts the file. Deleting rows does not reset sqlite_sequence, so new
  // AUTOINCREMENT ids continue above the highest id ever issued.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was configured to allow
    // main-thread queries, because the deletes and VACUUM can block for a long time.
    super.assertNotMainThread();
    // getWritableDatabase may open the file, so on first use the open-helper callbacks above run
    // before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the parent class rather than the raw handle, so the
      // parent's transaction handling, including its invalidation-tracker bookkeeping, stays in
      // step.
      super.beginTransaction();
      // No table has a foreign key, so none of these deletes depends on another table being
      // emptied first.
      _db.execSQL("DELETE FROM `card_table`");
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `draft`");
      _db.execSQL("DELETE FROM `msg_praised`");
      _db.execSQL("DELETE FROM `msg_comment`");
      _db.execSQL("DELETE FROM `msg_follow`");
      _db.execSQL("DELETE FROM `msg_session`");
      _db.execSQL("DELETE FROM `history_table`");
      _db.execSQL("DELETE FROM `topic_table`");
      _db.execSQL("DELETE FROM `identify_cate_table`");
      _db.execSQL("DELETE FROM `identifier_table`");
      _db.execSQL("DELETE FROM `key_value_table`");
      _db.execSQL("DELETE FROM `goods_cate_table`");
      _db.execSQL("DELETE FROM `banner_table`");
      _db.execSQL("DELETE FROM `live_label_table`");
      _db.execSQL("DELETE FROM `operation_table`");
      _db.execSQL("DELETE FROM `resource_table`");
      // Marks the transaction for commit only after every delete has succeeded. If any execSQL
      // throws, this line is skipped and endTransaction rolls all the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back. When this was the outermost transaction, the parent also lets the
      // invalidation tracker refresh its observers.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file. The returned cursor
      // is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped when the caller
      // already held an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. The unlocked read of the volatile field avoids locking once the
  // DAO exists, and the second check inside synchronized(this) stops two threads that both saw
  // null from building two DAOs. Every later call returns the same CardDao_Impl, which holds this
  // database.
  @Override
  public CardDao getCardDao() {
    if (_cardDao != null) {
      return _cardDao;
    } else {
      // Locking on this database means all seventeen getters share one monitor, so first-time
      // creation of different DAOs is serialised as well.
      synchronized(this) {
        if(_cardDao == null) {
          _cardDao = new CardDao_Impl(this);
        }
        return _cardDao;
      }
    }
  }

  // Same pattern as getCardDao. The UserDao_Impl built here is cached in _userDao for every later
  // call.
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Returns the single DraftDao_Impl. A null field means no caller has asked for it yet, so it is
  // built under the lock.
  @Override
  public DraftDao getDraftDao() {
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDao_Impl(this);
        }
        return _draftDao;
      }
    }
  }

  // Builds MsgPraisedDao_Impl at most once. Concurrent first callers wait on this database's
  // monitor and then reuse the one instance.
  @Override
  public MsgPraisedDao getMsgPraisedDao() {
    if (_msgPraisedDao != null) {
      return _msgPraisedDao;
    } else {
      synchronized(this) {
        if(_msgPraisedDao == null) {
          _msgPraisedDao = new MsgPraisedDao_Impl(this);
        }
        return _msgPraisedDao;
      }
    }
  }

  // Lazily creates and caches the MsgCommentDao_Impl, which receives this database as its
  // constructor argument.
  @Override
  public MsgCommentDao getMsgCommentDao() {
    if (_msgCommentDao != null) {
      return _msgCommentDao;
    } else {
      synchronized(this) {
        if(_msgCommentDao == null) {
          _msgCommentDao = new MsgCommentDao_Impl(this);
        }
        return _msgCommentDao;
      }
    }
  }

  // MsgFollowDao_Impl is created on first demand and returned unchanged afterwards.
  @Override
  public MsgFollowDao getMsgFollowDao() {
    if (_msgFollowDao != null) {
      return _msgFollowDao;
    } else {
      synchronized(this) {
        if(_msgFollowDao == null) {
          _msgFollowDao = new MsgFollowDao_Impl(this);
        }
        return _msgFollowDao;
      }
    }
  }

  // The MsgSessionDao_Impl instance is created once under the shared lock.
  @Override
  public MsgSessionDao getMsgSessionDao() {
    if (_msgSessionDao != null) {
      return _msgSessionDao;
    } else {
      synchronized(this) {
        if(_msgSessionDao == null) {
          _msgSessionDao = new MsgSessionDao_Impl(this);
        }
        return _msgSessionDao;
      }
    }
  }

  // Hands out one shared HistoryDao_Impl, built the first time any thread asks.
  @Override
  public HistoryDao getHistoryDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  // TopicDao_Impl is cached after the first call. The fast path reads the volatile field without
  // locking.
  @Override
  public TopicDao getTopicDao() {
    if (_topicDao != null) {
      return _topicDao;
    } else {
      synchronized(this) {
        if(_topicDao == null) {
          _topicDao = new TopicDao_Impl(this);
        }
        return _topicDao;
      }
    }
  }

  // Lazily creates the IdCateDao_Impl, rechecking the field under the lock before constructing it.
  @Override
  public IdCateDao getIdCateDao() {
    if (_idCateDao != null) {
      return _idCateDao;
    } else {
      synchronized(this) {
        if(_idCateDao == null) {
          _idCateDao = new IdCateDao_Impl(this);
        }
        return _idCateDao;
      }
    }
  }

  // One IdentifierDao_Impl per database instance, created on first request.
  @Override
  public IdentifierDao getIdentifierDao() {
    if (_identifierDao != null) {
      return _identifierDao;
    } else {
      synchronized(this) {
        if(_identifierDao == null) {
          _identifierDao = new IdentifierDao_Impl(this);
        }
        return _identifierDao;
      }
    }
  }

  // The getter spells KV in capitals while the field and implementation use Kv. The KvDao_Impl is
  // created once and cached.
  @Override
  public KvDao getKVDao() {
    if (_kvDao != null) {
      return _kvDao;
    } else {
      synchronized(this) {
        if(_kvDao == null) {
          _kvDao = new KvDao_Impl(this);
        }
        return _kvDao;
      }
    }
  }

  // GoodsCateDao_Impl is built at most once and then returned from the cached field.
  @Override
  public GoodsCateDao getGoodsCateDao() {
    if (_goodsCateDao != null) {
      return _goodsCateDao;
    } else {
      synchronized(this) {
        if(_goodsCateDao == null) {
          _goodsCateDao = new GoodsCateDao_Impl(this);
        }
        return _goodsCateDao;
      }
    }
  }

  // BannerDao_Impl is created under the shared monitor on the first request and reused afterwards.
  @Override
  public BannerDao getBannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDao_Impl(this);
        }
        return _bannerDao;
      }
    }
  }

  // Named getLiveLabelDao but returns a GoodsLiveLabelDao, cached in _goodsLiveLabelDao with the
  // same double-checked locking.
  @Override
  public GoodsLiveLabelDao getLiveLabelDao() {
    if (_goodsLiveLabelDao != null) {
      return _goodsLiveLabelDao;
    } else {
      synchronized(this) {
        if(_goodsLiveLabelDao == null) {
          _goodsLiveLabelDao = new GoodsLiveLabelDao_Impl(this);
        }
        return _goodsLiveLabelDao;
      }
    }
  }

  // OperationDao_Impl is lazily created and reused for the lifetime of this database object.
  @Override
  public OperationDao getOperationDao() {
    if (_operationDao != null) {
      return _operationDao;
    } else {
      synchronized(this) {
        if(_operationDao == null) {
          _operationDao = new OperationDao_Impl(this);
        }
        return _operationDao;
      }
    }
  }

  // Last of the seventeen getters. ResDao_Impl is created once under the shared lock and returned
  // from the cache afterwards.
  @Override
  public ResDao getResDao() {
    if (_resDao != null) {
      return _resDao;
    } else {
      synchronized(this) {
        if(_resDao == null) {
          _resDao = new ResDao_Impl(this);
        }
        return _resDao;
      }
    }
  }
}
