/*
 * Reusable Room statement that deletes every row of RFExcelTable, because its DELETE has no WHERE
 * clause; the base class compiles and shares it.
 */
package com.talrevex.starwave_meta.tools.rxroom.dao;

import androidx.room.SharedSQLiteStatement;

import com.talrevex.starwave_meta.tools.rxroom.StockDataBase;

class RFExcelTableDeleteAllStatement extends SharedSQLiteStatement {
  public RFExcelTableDeleteAllStatement(StockDataBase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String query = "DELETE FROM RFExcelTable";
    return query;
  }
}
