package com.talrevex.starwave_meta.tools.rxroom.dao;

import com.talrevex.starwave_meta.params.RFExcelTable;

import io.reactivex.Completable;

/**
 * Rows of the imported spreadsheet table (RFExcelTable, cells c00 to c99).
 */
public interface RFExcelTableDao {
    /** Writes the rows back by id. */
    Completable update(RFExcelTable... rows);

    /** Empties the table. */
    Completable deleteAll();
}
