/*
 * Deletes an RFStock0Data row by its stockNo through Room's deletion adapter, binding only that
 * one field from the entity; an entity whose stockNo is null binds NULL, which the equality test
 * never matches, so nothing is deleted.
 */
package com.talrevex.starwave_meta.tools.rxroom.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.rxroom.StockDataBase;

class RFStock0DataDeletionAdapter extends EntityDeletionOrUpdateAdapter<RFStock0Data> {

    public RFStock0DataDeletionAdapter(StockDataBase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `RFStock0Data` WHERE `stockNo` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, RFStock0Data entity) {
        if (entity.stockNo == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, entity.stockNo);
        }
    }
}
