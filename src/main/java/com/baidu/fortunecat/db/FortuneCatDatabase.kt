/*
 * Declares the app's Room database: seventeen entity classes, schema version 6, and DAO accessors
 * that Room implements. getInstance builds it on the file fortunecat.db and registers five
 * migrations, which Room chains in order to reach version 6 from any version from 1 up. The
 * migrations mostly add tables, columns and unique indices with raw SQL; 1→2 also drops an index
 * and fills the new draft columns. Room then checks the migrated schema against the entity
 * classes, so the table names, column names, types and index names written here have to match
 * those classes exactly.
 */
package com.baidu.fortunecat.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.baidu.fortunecat.db.dao.BannerDao
import com.baidu.fortunecat.db.dao.CardDao
import com.baidu.fortunecat.db.dao.DraftDao
import com.baidu.fortunecat.db.dao.GoodsCateDao
import com.baidu.fortunecat.db.dao.GoodsLiveLabelDao
import com.baidu.fortunecat.db.dao.HistoryDao
import com.baidu.fortunecat.db.dao.IdCateDao
import com.baidu.fortunecat.db.dao.IdentifierDao
import com.baidu.fortunecat.db.dao.KvDao
import com.baidu.fortunecat.db.dao.MsgCommentDao
import com.baidu.fortunecat.db.dao.MsgFollowDao
import com.baidu.fortunecat.db.dao.MsgPraisedDao
import com.baidu.fortunecat.db.dao.MsgSessionDao
import com.baidu.fortunecat.db.dao.OperationDao
import com.baidu.fortunecat.db.dao.ResDao
import com.baidu.fortunecat.db.dao.TopicDao
import com.baidu.fortunecat.db.dao.UserDao
import com.baidu.fortunecat.db.table.BannerTable
import com.baidu.fortunecat.db.table.CardTable
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.db.table.GoodsCateTable
import com.baidu.fortunecat.db.table.GoodsLiveLabelTable
import com.baidu.fortunecat.db.table.HistoryEntity
import com.baidu.fortunecat.db.table.IdCateTable
import com.baidu.fortunecat.db.table.IdentifierTable
import com.baidu.fortunecat.db.table.KvTable
import com.baidu.fortunecat.db.table.OperationTable
import com.baidu.fortunecat.db.table.ResTable
import com.baidu.fortunecat.db.table.TopicTable
import com.baidu.fortunecat.db.table.UserTable
import com.baidu.fortunecat.model.CommentMsgEntity
import com.baidu.fortunecat.model.FollowMsgEntity
import com.baidu.fortunecat.model.PraisedMsgEntity
import com.baidu.fortunecat.model.SessionMsgEntity

/**
 * Raising version needs a matching Migration registered in getInstance. With exportSchema = false
 * no schema file is written, so the SQL below is the only record of each step.
 */
@Database(
    entities = [CardTable::class, UserTable::class, DraftEntity::class, PraisedMsgEntity::class,
        CommentMsgEntity::class, FollowMsgEntity::class, SessionMsgEntity::class, HistoryEntity::class,
        TopicTable::class, IdCateTable::class, IdentifierTable::class, KvTable::class, GoodsCateTable::class,
        BannerTable::class, GoodsLiveLabelTable::class, OperationTable::class, ResTable::class],
    version = 6,
    exportSchema = false
)
abstract class FortuneCatDatabase : RoomDatabase() {
    companion object {
        /**
         * Adds createTs and updateTs to draft, moves its unique index from buid to (buid,
         * createTs), and creates history_table and topic_table with their unique indices.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE draft ADD COLUMN createTs INTEGER")
                    database.execSQL("ALTER TABLE draft ADD COLUMN updateTs INTEGER")
                    database.execSQL("DROP INDEX IF EXISTS index_draft_buid")
                    // This index is built while createTs is still NULL in every row, and SQLite
                    // unique indices don't treat NULLs as equal, so existing rows can't clash yet.
                    database.execSQL("CREATE UNIQUE INDEX index_draft_buid_createTs ON draft(buid, createTs)")
                    // Every existing row gets the same timestamp. For example, two drafts both get
                    // createTs = updateTs = nowTs, so the UPDATE passes the (buid, createTs)
                    // unique index only while each buid has at most one existing draft.
                    val nowTs = System.currentTimeMillis()
                    database.execSQL(
                        "UPDATE draft SET createTs = $nowTs, updateTs = $nowTs "
                    )
                    // The unique (buid, cardId) index below allows one history row per card for
                    // each buid.
                    database.execSQL(
                        "CREATE TABLE history_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "buid TEXT, " +
                                "cardId TEXT, " +
                                "date INTEGER, " +
                                "card TEXT" +
                                ")"
                    )
                    database.execSQL("CREATE UNIQUE INDEX index_history_table_buid_cardId ON history_table(buid, cardId)")
                    database.execSQL(
                        "CREATE TABLE topic_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "page INTEGER, " +
                                "buid TEXT, " +
                                "topicId TEXT, " +
                                "content TEXT" +
                                ")"
                    )
                    // Topic rows are unique per page, buid and topicId, so the same topic can be
                    // stored once on each page.
                    database.execSQL("CREATE UNIQUE INDEX index_topic_table_page_buid_topicId ON topic_table(page, buid, topicId)")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Adds three tables, each with a unique index, and a userType column to each of the four
         * msg_ tables.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL(
                        "CREATE TABLE identify_cate_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "page INTEGER, " +
                                "buid TEXT, " +
                                "cateId INTEGER, " +
                                "cate TEXT" +
                                ")"
                    )
                    database.execSQL("CREATE UNIQUE INDEX index_identify_cate_table_page_buid_cateId ON identify_cate_table(page, buid, cateId)")
                    database.execSQL(
                        "CREATE TABLE identifier_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "page INTEGER, " +
                                "buid TEXT, " +
                                "userId TEXT, " +
                                "identifier TEXT" +
                                ")"
                    )
                    database.execSQL("CREATE UNIQUE INDEX index_identifier_table_page_buid_userId ON identifier_table(page, buid, userId)")
                    database.execSQL(
                        "CREATE TABLE key_value_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "`key` TEXT, " +
                                "value TEXT" +
                                ")"
                    )
                    // key is an SQLite keyword, so the column name is backquoted in both the
                    // CREATE TABLE and the index statements.
                    database.execSQL("CREATE UNIQUE INDEX index_key_value_table_key ON key_value_table(`key`)")
                    // userType is a nullable INTEGER, so existing message rows read NULL here
                    // until they are rewritten.
                    database.execSQL("ALTER TABLE msg_praised ADD COLUMN userType INTEGER")
                    database.execSQL("ALTER TABLE msg_follow ADD COLUMN userType INTEGER")
                    database.execSQL("ALTER TABLE msg_comment ADD COLUMN userType INTEGER")
                    database.execSQL("ALTER TABLE msg_session ADD COLUMN userType INTEGER")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Adds goods_cate_table, unique on (page, buid, cateId), and banner_table, which gets no
         * index, so the database rejects no duplicate banner rows.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL(
                        "CREATE TABLE goods_cate_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "page INTEGER, " +
                                "buid TEXT, " +
                                "cateId INTEGER, " +
                                "cate TEXT" +
                                ")"
                    )
                    database.execSQL("CREATE UNIQUE INDEX index_goods_cate_table_page_buid_cateId ON goods_cate_table(page, buid, cateId)")
                    database.execSQL(
                        "CREATE TABLE banner_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "page INTEGER, " +
                                "buid TEXT, " +
                                "banner TEXT" +
                                ")"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Adds live_label_table, unique on (page, buid, labelId).
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL(
                        "CREATE TABLE live_label_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "page INTEGER, " +
                                "buid TEXT, " +
                                "labelId INTEGER, " +
                                "label TEXT" +
                                ")"
                    )
                    database.execSQL("CREATE UNIQUE INDEX index_live_label_table_page_buid_labelId ON live_label_table(page, buid, labelId)")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Adds operation_table and resource_table, neither with an index.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL(
                        "CREATE TABLE operation_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "op_name TEXT, " +
                                "is_enable INTEGER, " + // 0 false, 1 true
                                "version INTEGER, " +
                                "start_ts INTEGER, " +
                                "end_ts INTEGER, " +
                                "activities TEXT" +
                                ")"
                    )
                    database.execSQL(
                        "CREATE TABLE resource_table (" +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "origin_url TEXT, " +
                                "md5 TEXT, " +
                                "local_path TEXT" +
                                ")"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Each call runs the builder and returns a new database object; nothing here keeps one.
         * When the database is first opened, Room applies the registered migrations from the
         * stored version up to 6. For example, a file at version 3 runs 3→4, 4→5 and then 5→6. A
         * gap in the chain makes opening fail, since no destructive fallback is set.
         */
        fun getInstance(context: Context): FortuneCatDatabase {
            // allowMainThreadQueries lifts Room's check that throws on queries from the main
            // thread, and AUTOMATIC lets Room choose the journal mode for the device.
            return Room.databaseBuilder(
                context, FortuneCatDatabase::class.java,
                "fortunecat.db"
            ).allowMainThreadQueries()
                .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                .addMigrations(
                    MIGRATION_1_2, MIGRATION_2_3,
                    MIGRATION_3_4, MIGRATION_4_5,
                    MIGRATION_5_6
                ).build()
        }
    }

    /**
     * Room generates each DAO implementation and accepts both abstract properties and abstract
     * getX() functions, which this class mixes.
     */
    abstract val cardDao: CardDao

    abstract val userDao: UserDao

    abstract val draftDao: DraftDao

    abstract fun getMsgPraisedDao(): MsgPraisedDao

    abstract fun getMsgCommentDao(): MsgCommentDao

    abstract fun getMsgFollowDao(): MsgFollowDao

    abstract fun getMsgSessionDao(): MsgSessionDao

    abstract val historyDao: HistoryDao

    abstract val topicDao: TopicDao

    abstract val idCateDao: IdCateDao

    abstract val identifierDao: IdentifierDao

    abstract val kVDao: KvDao

    abstract val goodsCateDao: GoodsCateDao

    abstract val bannerDao: BannerDao

    abstract val liveLabelDao: GoodsLiveLabelDao

    abstract fun getOperationDao(): OperationDao

    abstract fun getResDao(): ResDao
}
