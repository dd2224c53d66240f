/*
 * Defines the SQLite schema behind StockDataBase and hands out the objects that read and write it.
 * When the helper from createOpenHelper opens the file, the delegate does one of two things. On a
 * new file it creates three data tables plus a bookkeeping row. On an existing file it checks
 * every column against the expected shape before the database is used. onOpen stores the live
 * connection and starts an invalidation tracker that watches the same three tables, while
 * clearAllTables empties them in one transaction and then compacts the file; each DAO getter
 * builds its object once and reuses it.
 */
package com.talrevex.starwave_meta.tools.rxroom;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talrevex.starwave_meta.tools.rxroom.dao.ProductSymbolDao;
import com.talrevex.starwave_meta.tools.rxroom.dao.ProductSymbolDao_Impl;
import com.talrevex.starwave_meta.tools.rxroom.dao.RFExcelTableDao;
import com.talrevex.starwave_meta.tools.rxroom.dao.RFExcelTableDao_Impl;
import com.talrevex.starwave_meta.tools.rxroom.dao.RFStock0DataDao;
import com.talrevex.starwave_meta.tools.rxroom.dao.RFStock0DataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StockDataBase_Impl extends StockDataBase {
  // Cached ProductSymbol DAO, null until getProductSymbolDao first runs; volatile so a thread that
  // reads it as non-null outside the lock also sees the fully constructed object.
  public volatile ProductSymbolDao_Impl productSymbolDao;

  // Cached RFStock0Data DAO, filled lazily by getRFStock0DataDao under the same volatile and lock
  // pattern.
  public volatile RFStock0DataDao_Impl rfStock0DataDao;

  // Cached RFExcelTable DAO, filled lazily by getRFExcelTableDao under the same volatile and lock
  // pattern.
  public volatile RFExcelTableDao_Impl rfExcelTableDao;

  // Returns a helper without opening the file itself; the create, migrate, validate and open steps
  // defined below run later, when a connection is first requested from the helper.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 5, which the helper compares with the version stored in
    // the file to choose between create, migrate and plain open. The first hash passed at the end
    // of this call is the same string createAllTables writes into room_master_table, so an
    // existing file whose stored hash matches neither string given here fails the identity check
    // on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ProductSymbol is keyed by symbolNo, so each symbol has at most one row; the flag and
        // time columns, including those with non-Latin names, are INTEGER NOT NULL, while every
        // text column other than the key accepts NULL. IF NOT EXISTS leaves an already present
        // table and its rows untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductSymbol` (`symbolNo` TEXT NOT NULL, `symbolName` TEXT, `exchangeNo` TEXT, `owlNo` TEXT, `industryCateNo` TEXT, `industryCateName` TEXT, `industryNo` TEXT, `industryName` TEXT, `futuresNo` TEXT, `isWeightedIndex` INTEGER NOT NULL, `isETF` INTEGER NOT NULL, `可先買後賣當沖標的` INTEGER NOT NULL, `可先賣後買當沖標的` INTEGER NOT NULL, `當日禁止當沖標的` INTEGER NOT NULL, `注意股票` INTEGER NOT NULL, `處置股票` INTEGER NOT NULL, `分盤交易` INTEGER NOT NULL, `全額交割股` INTEGER NOT NULL, `punishTime` INTEGER NOT NULL, `notPunishTime` INTEGER NOT NULL, `stopTime` INTEGER NOT NULL, `recoveryTime` INTEGER NOT NULL, PRIMARY KEY(`symbolNo`))");
        // RFStock0Data is keyed by stockNo, so it holds one row per stock number and a newer
        // record for the same stock has to replace or update the old one; the price-like REAL
        // columns are nullable, while seq, isFakeSeq, isValid and the two non-Latin-named columns
        // are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RFStock0Data` (`origin` TEXT, `matchs` TEXT, `price` REAL, `volume` INTEGER, `total` INTEGER, `open` REAL, `bestBuy` REAL, `bestSell` REAL, `yyyyMMdd` TEXT, `kkmm` TEXT, `seq` INTEGER NOT NULL, `isFakeSeq` INTEGER NOT NULL, `isValid` INTEGER NOT NULL, `stockNo` TEXT NOT NULL, `stockName` TEXT, `exchange` TEXT, `tradingSession` INTEGER, `datas` TEXT, `dfPrice` REAL, `dfRate` REAL, `max` REAL, `min` REAL, `ref` REAL, `high` REAL, `low` REAL, `清盤` INTEGER NOT NULL, `試撮` INTEGER NOT NULL, PRIMARY KEY(`stockNo`))");
        // RFExcelTable takes its id from AUTOINCREMENT, so SQLite never hands out an id again even
        // after rows are deleted; besides isHeaderRow it has exactly one hundred nullable TEXT
        // columns, c00 through c99, so one row holds at most 100 cell values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RFExcelTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isHeaderRow` INTEGER NOT NULL, `c00` TEXT, `c01` TEXT, `c02` TEXT, `c03` TEXT, `c04` TEXT, `c05` TEXT, `c06` TEXT, `c07` TEXT, `c08` TEXT, `c09` TEXT, `c10` TEXT, `c11` TEXT, `c12` TEXT, `c13` TEXT, `c14` TEXT, `c15` TEXT, `c16` TEXT, `c17` TEXT, `c18` TEXT, `c19` TEXT, `c20` TEXT, `c21` TEXT, `c22` TEXT, `c23` TEXT, `c24` TEXT, `c25` TEXT, `c26` TEXT, `c27` TEXT, `c28` TEXT, `c29` TEXT, `c30` TEXT, `c31` TEXT, `c32` TEXT, `c33` TEXT, `c34` TEXT, `c35` TEXT, `c36` TEXT, `c37` TEXT, `c38` TEXT, `c39` TEXT, `c40` TEXT, `c41` TEXT, `c42` TEXT, `c43` TEXT, `c44` TEXT, `c45` TEXT, `c46` TEXT, `c47` TEXT, `c48` TEXT, `c49` TEXT, `c50` TEXT, `c51` TEXT, `c52` TEXT, `c53` TEXT, `c54` TEXT, `c55` TEXT, `c56` TEXT, `c57` TEXT, `c58` TEXT, `c59` TEXT, `c60` TEXT, `c61` TEXT, `c62` TEXT, `c63` TEXT, `c64` TEXT, `c65` TEXT, `c66` TEXT, `c67` TEXT, `c68` TEXT, `c69` TEXT, `c70` TEXT, `c71` TEXT, `c72` TEXT, `c73` TEXT, `c74` TEXT, `c75` TEXT, `c76` TEXT, `c77` TEXT, `c78` TEXT, `c79` TEXT, `c80` TEXT, `c81` TEXT, `c82` TEXT, `c83` TEXT, `c84` TEXT, `c85` TEXT, `c86` TEXT, `c87` TEXT, `c88` TEXT, `c89` TEXT, `c90` TEXT, `c91` TEXT, `c92` TEXT, `c93` TEXT, `c94` TEXT, `c95` TEXT, `c96` TEXT, `c97` TEXT, `c98` TEXT, `c99` TEXT)");
        // room_master_table stores the schema identity hash in a single row with a fixed id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at one row even if this statement runs again
        // on the same file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd5830060b19db903008365f8163be316')");
      }

      // Used when the helper rebuilds the schema instead of migrating it; afterwards the helper
      // recreates the tables through createAllTables, which also rewrites the identity row that
      // this method leaves in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drop order does not matter here because none of the three tables references another
        // through a foreign key.
        _db.execSQL("DROP TABLE IF EXISTS `ProductSymbol`");
        _db.execSQL("DROP TABLE IF EXISTS `RFStock0Data`");
        _db.execSQL("DROP TABLE IF EXISTS `RFExcelTable`");
        // mCallbacks may be null, so it is checked before looping; the list size is read once, and
        // each callback gets onDestructiveMigration with the same connection, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables; it just forwards the connection
      // to each registered callback in order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after creation or migration and validation have passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the connection first gives the base class a live database before anything else
        // uses it.
        mDatabase = _db;
        // The tracker is set up on this connection before the callbacks below receive it, so it is
        // ready by the time any of them runs.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops full-text-search sync triggers before migration steps run; none of the tables
      // declared in this file is a full-text table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No extra work after migrations; the helper goes on to validate the schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the shape SQLite reports for each table with the expected shape and stops at the
      // first mismatch, checking ProductSymbol, then RFStock0Data, then RFExcelTable. A false
      // result makes the helper refuse the open, using the message built here. That message lists
      // both the expected and the found layout. Only a true result lets onOpen run.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 22 matches the 22 columns put below. Each Column takes name, declared type,
        // not-null flag, primary-key position, default value and origin, where position 0 means
        // the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsProductSymbol = new HashMap<String, TableInfo.Column>(22);
        // symbolNo is not-null with key position 1, matching NOT NULL and PRIMARY KEY(symbolNo) in
        // createAllTables; changing one side without the other makes every open of an existing
        // file fail this check.
        _columnsProductSymbol.put("symbolNo", new TableInfo.Column("symbolNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("symbolName", new TableInfo.Column("symbolName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("exchangeNo", new TableInfo.Column("exchangeNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("owlNo", new TableInfo.Column("owlNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("industryCateNo", new TableInfo.Column("industryCateNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("industryCateName", new TableInfo.Column("industryCateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("industryNo", new TableInfo.Column("industryNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("industryName", new TableInfo.Column("industryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("futuresNo", new TableInfo.Column("futuresNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From here on every INTEGER column is expected not-null, mirroring the CREATE statement;
        // a file where any of them allows NULL does not equal the expected info.
        _columnsProductSymbol.put("isWeightedIndex", new TableInfo.Column("isWeightedIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("isETF", new TableInfo.Column("isETF", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("可先買後賣當沖標的", new TableInfo.Column("可先買後賣當沖標的", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("可先賣後買當沖標的", new TableInfo.Column("可先賣後買當沖標的", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("當日禁止當沖標的", new TableInfo.Column("當日禁止當沖標的", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("注意股票", new TableInfo.Column("注意股票", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("處置股票", new TableInfo.Column("處置股票", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("分盤交易", new TableInfo.Column("分盤交易", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("全額交割股", new TableInfo.Column("全額交割股", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("punishTime", new TableInfo.Column("punishTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("notPunishTime", new TableInfo.Column("notPunishTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("stopTime", new TableInfo.Column("stopTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductSymbol.put("recoveryTime", new TableInfo.Column("recoveryTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that this table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductSymbol = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductSymbol = new HashSet<TableInfo.Index>(0);
        // Expected layout built from the declarations above, to be compared with what the file
        // really contains.
        final TableInfo _infoProductSymbol = new TableInfo("ProductSymbol", _columnsProductSymbol, _foreignKeysProductSymbol, _indicesProductSymbol);
        // TableInfo.read asks SQLite for the columns, foreign keys and indices the file actually
        // has; a missing table comes back without columns and so fails the comparison below.
        final TableInfo _existingProductSymbol = TableInfo.read(_db, "ProductSymbol");
        if (! _infoProductSymbol.equals(_existingProductSymbol)) {
          // The message names the table and the class it must match, followed by both layouts, so
          // a failing open shows the expected and found column lists side by side.
          return new RoomOpenHelper.ValidationResult(false, "ProductSymbol(com.talrevex.starwave_meta.common.stock.ProductSymbol).\n"
                  + " Expected:\n" + _infoProductSymbol + "\n"
                  + " Found:\n" + _existingProductSymbol);
        }
        // Capacity 27 matches the RFStock0Data columns listed in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsRFStock0Data = new HashMap<String, TableInfo.Column>(27);
        _columnsRFStock0Data.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("matchs", new TableInfo.Column("matchs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("volume", new TableInfo.Column("volume", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("total", new TableInfo.Column("total", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("open", new TableInfo.Column("open", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("bestBuy", new TableInfo.Column("bestBuy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("bestSell", new TableInfo.Column("bestSell", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("yyyyMMdd", new TableInfo.Column("yyyyMMdd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("kkmm", new TableInfo.Column("kkmm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("isFakeSeq", new TableInfo.Column("isFakeSeq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("isValid", new TableInfo.Column("isValid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // stockNo is the only key column, at position 1, even though it is not the first entry put
        // here; the map is keyed by name, so the order of these puts does not affect the
        // comparison.
        _columnsRFStock0Data.put("stockNo", new TableInfo.Column("stockNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("stockName", new TableInfo.Column("stockName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("exchange", new TableInfo.Column("exchange", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("tradingSession", new TableInfo.Column("tradingSession", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("datas", new TableInfo.Column("datas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("dfPrice", new TableInfo.Column("dfPrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("dfRate", new TableInfo.Column("dfRate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("max", new TableInfo.Column("max", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("min", new TableInfo.Column("min", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("ref", new TableInfo.Column("ref", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("high", new TableInfo.Column("high", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("low", new TableInfo.Column("low", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two non-Latin-named columns are compared by their exact names, so renaming one in
        // the CREATE statement or here alone breaks validation.
        _columnsRFStock0Data.put("清盤", new TableInfo.Column("清盤", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFStock0Data.put("試撮", new TableInfo.Column("試撮", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRFStock0Data = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRFStock0Data = new HashSet<TableInfo.Index>(0);
        // Same comparison as for ProductSymbol; only reached when ProductSymbol matched.
        final TableInfo _infoRFStock0Data = new TableInfo("RFStock0Data", _columnsRFStock0Data, _foreignKeysRFStock0Data, _indicesRFStock0Data);
        final TableInfo _existingRFStock0Data = TableInfo.read(_db, "RFStock0Data");
        if (! _infoRFStock0Data.equals(_existingRFStock0Data)) {
          return new RoomOpenHelper.ValidationResult(false, "RFStock0Data(com.talrevex.starwave_meta.params.RFStock0Data).\n"
                  + " Expected:\n" + _infoRFStock0Data + "\n"
                  + " Found:\n" + _existingRFStock0Data);
        }
        // Capacity 102 is id plus isHeaderRow plus the 100 grid columns c00 to c99.
        final HashMap<String, TableInfo.Column> _columnsRFExcelTable = new HashMap<String, TableInfo.Column>(102);
        // id is expected not-null with key position 1; AUTOINCREMENT is not one of the attributes
        // Column records, so it plays no part in this comparison.
        _columnsRFExcelTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("isHeaderRow", new TableInfo.Column("isHeaderRow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Every grid column from c00 to c99 is nullable TEXT, so a stored row may leave any cell
        // empty.
        _columnsRFExcelTable.put("c00", new TableInfo.Column("c00", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c01", new TableInfo.Column("c01", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c02", new TableInfo.Column("c02", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c03", new TableInfo.Column("c03", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c04", new TableInfo.Column("c04", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c05", new TableInfo.Column("c05", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c06", new TableInfo.Column("c06", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c07", new TableInfo.Column("c07", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c08", new TableInfo.Column("c08", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c09", new TableInfo.Column("c09", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c10", new TableInfo.Column("c10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c11", new TableInfo.Column("c11", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c12", new TableInfo.Column("c12", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c13", new TableInfo.Column("c13", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c14", new TableInfo.Column("c14", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c15", new TableInfo.Column("c15", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c16", new TableInfo.Column("c16", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c17", new TableInfo.Column("c17", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c18", new TableInfo.Column("c18", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c19", new TableInfo.Column("c19", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c20", new TableInfo.Column("c20", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c21", new TableInfo.Column("c21", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c22", new TableInfo.Column("c22", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c23", new TableInfo.Column("c23", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c24", new TableInfo.Column("c24", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c25", new TableInfo.Column("c25", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c26", new TableInfo.Column("c26", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c27", new TableInfo.Column("c27", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c28", new TableInfo.Column("c28", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c29", new TableInfo.Column("c29", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c30", new TableInfo.Column("c30", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c31", new TableInfo.Column("c31", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c32", new TableInfo.Column("c32", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c33", new TableInfo.Column("c33", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c34", new TableInfo.Column("c34", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c35", new TableInfo.Column("c35", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c36", new TableInfo.Column("c36", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c37", new TableInfo.Column("c37", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c38", new TableInfo.Column("c38", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c39", new TableInfo.Column("c39", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c40", new TableInfo.Column("c40", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c41", new TableInfo.Column("c41", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c42", new TableInfo.Column("c42", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c43", new TableInfo.Column("c43", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c44", new TableInfo.Column("c44", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c45", new TableInfo.Column("c45", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c46", new TableInfo.Column("c46", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c47", new TableInfo.Column("c47", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c48", new TableInfo.Column("c48", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c49", new TableInfo.Column("c49", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c50", new TableInfo.Column("c50", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c51", new TableInfo.Column("c51", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c52", new TableInfo.Column("c52", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c53", new TableInfo.Column("c53", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c54", new TableInfo.Column("c54", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c55", new TableInfo.Column("c55", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c56", new TableInfo.Column("c56", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c57", new TableInfo.Column("c57", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c58", new TableInfo.Column("c58", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c59", new TableInfo.Column("c59", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c60", new TableInfo.Column("c60", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c61", new TableInfo.Column("c61", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c62", new TableInfo.Column("c62", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c63", new TableInfo.Column("c63", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c64", new TableInfo.Column("c64", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c65", new TableInfo.Column("c65", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c66", new TableInfo.Column("c66", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c67", new TableInfo.Column("c67", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c68", new TableInfo.Column("c68", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c69", new TableInfo.Column("c69", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c70", new TableInfo.Column("c70", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c71", new TableInfo.Column("c71", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c72", new TableInfo.Column("c72", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c73", new TableInfo.Column("c73", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c74", new TableInfo.Column("c74", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c75", new TableInfo.Column("c75", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c76", new TableInfo.Column("c76", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c77", new TableInfo.Column("c77", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c78", new TableInfo.Column("c78", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c79", new TableInfo.Column("c79", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c80", new TableInfo.Column("c80", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c81", new TableInfo.Column("c81", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c82", new TableInfo.Column("c82", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c83", new TableInfo.Column("c83", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c84", new TableInfo.Column("c84", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c85", new TableInfo.Column("c85", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c86", new TableInfo.Column("c86", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c87", new TableInfo.Column("c87", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c88", new TableInfo.Column("c88", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c89", new TableInfo.Column("c89", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c90", new TableInfo.Column("c90", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c91", new TableInfo.Column("c91", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c92", new TableInfo.Column("c92", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c93", new TableInfo.Column("c93", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c94", new TableInfo.Column("c94", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c95", new TableInfo.Column("c95", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c96", new TableInfo.Column("c96", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c97", new TableInfo.Column("c97", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c98", new TableInfo.Column("c98", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRFExcelTable.put("c99", new TableInfo.Column("c99", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRFExcelTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRFExcelTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRFExcelTable = new TableInfo("RFExcelTable", _columnsRFExcelTable, _foreignKeysRFExcelTable, _indicesRFExcelTable);
        final TableInfo _existingRFExcelTable = TableInfo.read(_db, "RFExcelTable");
        // Last check; a mismatch here is reported only when the two tables above already matched.
        if (! _infoRFExcelTable.equals(_existingRFExcelTable)) {
          return new RoomOpenHelper.ValidationResult(false, "RFExcelTable(com.talrevex.starwave_meta.params.RFExcelTable).\n"
                  + " Expected:\n" + _infoRFExcelTable + "\n"
                  + " Found:\n" + _existingRFExcelTable);
        }
        // All three tables matched their expected layout, so the open can continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d5830060b19db903008365f8163be316", "de8f2ab26b8875e1b0ba6a866fa539fe");
    // The helper configuration reuses the context and file name from the database configuration;
    // the callback built above carries the create, migrate, validate and open steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration decides which SQLite helper implementation is used;
    // the helper is returned without the file having been opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches exactly ProductSymbol, RFStock0Data and RFExcelTable; the empty maps mean
  // no shadow tables and no views are mapped onto them, so only writes to these three tables lead
  // to change notifications.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ProductSymbol","RFStock0Data","RFExcelTable");
  }

  // Empties every data table while keeping the schema and the identity row in room_master_table.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed, since
    // deleting all rows and vacuuming can block for a long time.
    super.assertNotMainThread();
    // Asking for the writable database opens the file here if it was not open yet, running the
    // create or validate steps first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so if one of them fails none of the tables is
      // left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ProductSymbol`");
      _db.execSQL("DELETE FROM `RFStock0Data`");
      // DELETE keeps the AUTOINCREMENT counter, so new RFExcelTable ids continue above the highest
      // ever used; after clearing rows with ids 1 to 10, the next insert gets id 11.
      _db.execSQL("DELETE FROM `RFExcelTable`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws; if setTransactionSuccessful was never reached, ending the
      // transaction rolls the deletes back.
      super.endTransaction();
      // A full WAL checkpoint writes logged changes into the main database file; the returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when an outer transaction is still open on
      // this connection the compaction is skipped and the file keeps its current size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: once the DAO exists, callers return it without taking the lock.
  @Override
  public ProductSymbolDao getProductSymbolDao() {
    if (productSymbolDao != null) {
      return productSymbolDao;
    } else {
      // Locking on the database instance serialises the first creation of all three DAOs.
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and acquiring the lock; this keeps it to one instance.
        if(productSymbolDao == null) {
          productSymbolDao = new ProductSymbolDao_Impl(this);
        }
        return productSymbolDao;
      }
    }
  }

  // Same lazy, double-checked creation as getProductSymbolDao, applied to rfStock0DataDao.
  @Override
  public RFStock0DataDao getRFStock0DataDao() {
    if (rfStock0DataDao != null) {
      return rfStock0DataDao;
    } else {
      synchronized(this) {
        if(rfStock0DataDao == null) {
          rfStock0DataDao = new RFStock0DataDao_Impl(this);
        }
        return rfStock0DataDao;
      }
    }
  }

  // Same lazy, double-checked creation as getProductSymbolDao, applied to rfExcelTableDao.
  @Override
  public RFExcelTableDao getRFExcelTableDao() {
    if (rfExcelTableDao != null) {
      return rfExcelTableDao;
    } else {
      synchronized(this) {
        if(rfExcelTableDao == null) {
          rfExcelTableDao = new RFExcelTableDao_Impl(this);
        }
        return rfExcelTableDao;
      }
    }
  }
}
