/*
 * Stores and looks up RFStock0Data rows in the RFStock0Data table through Room, wrapping each
 * operation in an RxJava type so nothing touches the database until the caller subscribes.
 * insertData hands the entity to the insertion adapter inside a transaction. findByStockNo binds
 * the stock number into a pooled query, reads the first matching row column by column and rebuilds
 * the entity from it. Reading must mirror the layout the insertion adapter writes: floats through
 * getFloat, booleans as integers compared against zero, tradingSession as an enum ordinal, and
 * matchs and datas as text passed to StockConverters.toStringArray.
 */
package com.talrevex.starwave_meta.tools.rxroom.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CETradingSession;
import com.talrevex.starwave_meta.tools.rxroom.StockConverters;
import com.talrevex.starwave_meta.tools.rxroom.StockDataBase;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.concurrent.Callable;

public final class RFStock0DataDao_Impl implements RFStock0DataDao {
  /**
   * Shared by both operations: it opens the transactions for writes and runs the lookup query.
   */
  public final RoomDatabase database;

  /**
   * insertData writes through this adapter, so its column order and encodings define what
   * findByStockNo reads back.
   */
  public final EntityInsertionAdapter<RFStock0Data> insertionAdapter;

  public RFStock0DataDao_Impl(StockDataBase database) {
    this.database = database;
    this.insertionAdapter = new RFStock0DataInsertionAdapter(database);
    // The deletion and update adapters are built but not kept.
    new RFStock0DataDeletionAdapter(database);
    new RFStock0DataUpdateAdapter(database);
  }

  @Override
  public Completable insertData(final RFStock0Data data) {
    // fromCallable defers the work: calling insertData alone writes nothing, and each subscription
    // performs one more insert.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          // The adapter's statement is INSERT OR REPLACE, so a row clashing on a unique key is
          // replaced instead of failing.
          insertionAdapter.insert(data);
          database.setTransactionSuccessful();
        } finally {
          // Runs even when insert throws; if setTransactionSuccessful was not reached, ending the
          // transaction rolls the insert back and the Completable reports the error.
          database.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Maybe<RFStock0Data> findByStockNo(final String itemId) {
    final String _sql = "SELECT * FROM RFStock0Data WHERE stockNo = ?";
    // The statement comes from Room's shared pool with one argument slot and is bound now, at call
    // time, while the query itself runs only on subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      // In SQL, stockNo = NULL is never true, so a null itemId matches no row and the Maybe
      // completes empty.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    return Maybe.fromCallable(new Callable<RFStock0Data>() {
      @Override
      public RFStock0Data call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each index is looked up by column name, so the table's column order does not matter,
          // but a renamed or missing column makes getColumnIndexOrThrow throw
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfMatchs = CursorUtil.getColumnIndexOrThrow(_cursor, "matchs");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
          final int _cursorIndexOfBestBuy = CursorUtil.getColumnIndexOrThrow(_cursor, "bestBuy");
          final int _cursorIndexOfBestSell = CursorUtil.getColumnIndexOrThrow(_cursor, "bestSell");
          final int _cursorIndexOfYyyyMMdd = CursorUtil.getColumnIndexOrThrow(_cursor, "yyyyMMdd");
          final int _cursorIndexOfKkmm = CursorUtil.getColumnIndexOrThrow(_cursor, "kkmm");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfIsFakeSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "isFakeSeq");
          final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
          final int _cursorIndexOfStockNo = CursorUtil.getColumnIndexOrThrow(_cursor, "stockNo");
          final int _cursorIndexOfStockName = CursorUtil.getColumnIndexOrThrow(_cursor, "stockName");
          final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
          final int _cursorIndexOfTradingSession = CursorUtil.getColumnIndexOrThrow(_cursor, "tradingSession");
          final int _cursorIndexOfDatas = CursorUtil.getColumnIndexOrThrow(_cursor, "datas");
          final int _cursorIndexOfDfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "dfPrice");
          final int _cursorIndexOfDfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "dfRate");
          final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
          final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfRef = CursorUtil.getColumnIndexOrThrow(_cursor, "ref");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "high");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "low");
          final int _cursorIndex清盤 = CursorUtil.getColumnIndexOrThrow(_cursor, "清盤");
          final int _cursorIndex試撮 = CursorUtil.getColumnIndexOrThrow(_cursor, "試撮");
          final RFStock0Data _result;
          // Only the first row is read; if the query returns none, _result stays null and
          // Maybe.fromCallable completes without emitting.
          if(_cursor.moveToFirst()) {
            _result = new RFStock0Data();
            _result.origin = _cursor.getString(_cursorIndexOfOrigin);
            _result.matchs = StockConverters.toStringArray(_cursor.getString(_cursorIndexOfMatchs));
            // Nullable numeric columns are checked with isNull first, because a Cursor's getFloat
            // or getLong on NULL has an implementation-defined result rather than null; the same
            // pattern repeats for each boxed field below.
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _result.price = null;
            } else {
              // The value was written with bindDouble after widening the float, so a price of
              // 12.5f is stored as 12.5 and read back as 12.5f.
              _result.price = _cursor.getFloat(_cursorIndexOfPrice);
            }
            if (_cursor.isNull(_cursorIndexOfVolume)) {
              _result.volume = null;
            } else {
              _result.volume = _cursor.getLong(_cursorIndexOfVolume);
            }
            if (_cursor.isNull(_cursorIndexOfTotal)) {
              _result.total = null;
            } else {
              _result.total = _cursor.getLong(_cursorIndexOfTotal);
            }
            if (_cursor.isNull(_cursorIndexOfOpen)) {
              _result.open = null;
            } else {
              _result.open = _cursor.getFloat(_cursorIndexOfOpen);
            }
            if (_cursor.isNull(_cursorIndexOfBestBuy)) {
              _result.bestBuy = null;
            } else {
              _result.bestBuy = _cursor.getFloat(_cursorIndexOfBestBuy);
            }
            if (_cursor.isNull(_cursorIndexOfBestSell)) {
              _result.bestSell = null;
            } else {
              _result.bestSell = _cursor.getFloat(_cursorIndexOfBestSell);
            }
            _result.yyyyMMdd = _cursor.getString(_cursorIndexOfYyyyMMdd);
            _result.kkmm = _cursor.getString(_cursorIndexOfKkmm);
            // seq and the boolean flags are primitive fields, so they are read without a null
            // check.
            _result.seq = _cursor.getInt(_cursorIndexOfSeq);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFakeSeq);
            // Booleans are stored as 1 or 0; any nonzero integer reads as true, so a stored 2
            // would also give true.
            _result.isFakeSeq = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsValid);
            _result.isValid = _tmp_1 != 0;
            _result.stockNo = _cursor.getString(_cursorIndexOfStockNo);
            _result.stockName = _cursor.getString(_cursorIndexOfStockName);
            _result.exchange = _cursor.getString(_cursorIndexOfExchange);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTradingSession);
            // The column holds the ordinal the adapters wrote, so ordinal 1 maps back to the
            // second declared constant; reordering CETradingSession constants changes what
            // existing rows decode to, and a value outside 0 to values().length - 1 throws
            // ArrayIndexOutOfBoundsException.
            _result.tradingSession = CETradingSession.values()[_tmp_2];
            _result.datas = StockConverters.toStringArray(_cursor.getString(_cursorIndexOfDatas));
            if (_cursor.isNull(_cursorIndexOfDfPrice)) {
              _result.dfPrice = null;
            } else {
              _result.dfPrice = _cursor.getFloat(_cursorIndexOfDfPrice);
            }
            if (_cursor.isNull(_cursorIndexOfDfRate)) {
              _result.dfRate = null;
            } else {
              _result.dfRate = _cursor.getFloat(_cursorIndexOfDfRate);
            }
            if (_cursor.isNull(_cursorIndexOfMax)) {
              _result.max = null;
            } else {
              _result.max = _cursor.getFloat(_cursorIndexOfMax);
            }
            if (_cursor.isNull(_cursorIndexOfMin)) {
              _result.min = null;
            } else {
              _result.min = _cursor.getFloat(_cursorIndexOfMin);
            }
            if (_cursor.isNull(_cursorIndexOfRef)) {
              _result.ref = null;
            } else {
              _result.ref = _cursor.getFloat(_cursorIndexOfRef);
            }
            if (_cursor.isNull(_cursorIndexOfHigh)) {
              _result.high = null;
            } else {
              _result.high = _cursor.getFloat(_cursorIndexOfHigh);
            }
            if (_cursor.isNull(_cursorIndexOfLow)) {
              _result.low = null;
            } else {
              _result.low = _cursor.getFloat(_cursorIndexOfLow);
            }
            final int _tmp_3;
            // 清盤 and 試撮 use the same 1 or 0 integer encoding as the other flags.
            _tmp_3 = _cursor.getInt(_cursorIndex清盤);
            _result.清盤 = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndex試撮);
            _result.試撮 = _tmp_4 != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or conversion throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled statement to Room once the callable is garbage-collected; until then
        // the bound statement stays available, so every subscription reruns the same query.
        _statement.release();
      }
    });
  }
}
