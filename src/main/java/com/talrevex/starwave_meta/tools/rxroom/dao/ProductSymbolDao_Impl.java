/*
 * Implements the empty ProductSymbolDao interface; with no queries to run, it only keeps the
 * StockDataBase it was built with.
 */
package com.talrevex.starwave_meta.tools.rxroom.dao;

import androidx.room.RoomDatabase;

import com.talrevex.starwave_meta.tools.rxroom.StockDataBase;

/**
 * Room data-access implementation for table ProductSymbol.
 */
public final class ProductSymbolDao_Impl implements ProductSymbolDao {
  public final RoomDatabase database;

  public ProductSymbolDao_Impl(StockDataBase database) {
    this.database = database;
  }
}
