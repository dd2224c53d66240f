package com.talrevex.starwave_meta.tools.rxroom.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrevex.starwave_meta.params.RFExcelTable;
import com.talrevex.starwave_meta.tools.rxroom.StockDataBase;

import io.reactivex.Completable;

import java.util.concurrent.Callable;

/**
 * Room data-access implementation for RFExcelTable rows. Like RFStock0DataDao_Impl it returns
 * RxJava types, so the database work runs only when a caller subscribes.
 */
public final class RFExcelTableDao_Impl implements RFExcelTableDao {
  public final RoomDatabase database;

  public final EntityDeletionOrUpdateAdapter<RFExcelTable> updateAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  public RFExcelTableDao_Impl(StockDataBase database) {
    this.database = database;
    this.updateAdapter = new RFExcelTableUpdateAdapter(database);
    this.deleteAllStatement = new RFExcelTableDeleteAllStatement(database);
  }

  @Override
  public Completable update(final RFExcelTable... rows) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction for all rows: either every row is written or none.
        database.beginTransaction();
        try {
          updateAdapter.handleMultiple(rows);
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
          // The compiled statement goes back to the shared slot for the next call.
          deleteAllStatement.release(_stmt);
        }
        return null;
      }
    });
  }
}
