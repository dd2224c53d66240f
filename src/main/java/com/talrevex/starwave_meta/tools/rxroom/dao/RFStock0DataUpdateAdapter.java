/*
 * Overwrites every column of an existing RFStock0Data row, located by stockNo, with the values of
 * an entity. bind fills the 27 SET placeholders in the same order and with the same encodings as
 * the insertion adapter, then binds stockNo again at slot 28 for the WHERE clause. Because the
 * same value goes to both slots, an update cannot move a row to a different stockNo, and an entity
 * whose stock number matches no row changes nothing.
 */
package com.talrevex.starwave_meta.tools.rxroom.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.rxroom.StockDataBase;

class RFStock0DataUpdateAdapter extends EntityDeletionOrUpdateAdapter<RFStock0Data> {


    public RFStock0DataUpdateAdapter(StockDataBase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation undo this statement's changes and raise an error,
        // while earlier statements of the same transaction stay in place.
        return "UPDATE OR ABORT `RFStock0Data` SET `origin` = ?,`matchs` = ?,`price` = ?,`volume` = ?,`total` = ?,`open` = ?,`bestBuy` = ?,`bestSell` = ?,`yyyyMMdd` = ?,`kkmm` = ?,`seq` = ?,`isFakeSeq` = ?,`isValid` = ?,`stockNo` = ?,`stockName` = ?,`exchange` = ?,`tradingSession` = ?,`datas` = ?,`dfPrice` = ?,`dfRate` = ?,`max` = ?,`min` = ?,`ref` = ?,`high` = ?,`low` = ?,`清盤` = ?,`試撮` = ? WHERE `stockNo` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, RFStock0Data entity) {
        if (entity.origin == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, entity.origin);
        }
        // matchs and datas are stored as Gson JSON text, exactly as the insertion adapter stores
        // them, so rows written either way have the same format for findByStockNo.
        final String _tmp = MetaPlugin.gson.toJson(entity.matchs);
        if (_tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, _tmp);
        }
        if (entity.price == null) {
            stmt.bindNull(3);
        } else {
            // Floats are widened to double for binding, so 0.1f is stored as 0.10000000149011612,
            // which getFloat narrows back to 0.1f.
            stmt.bindDouble(3, entity.price);
        }
        if (entity.volume == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, entity.volume);
        }
        if (entity.total == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, entity.total);
        }
        if (entity.open == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindDouble(6, entity.open);
        }
        if (entity.bestBuy == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindDouble(7, entity.bestBuy);
        }
        if (entity.bestSell == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindDouble(8, entity.bestSell);
        }
        if (entity.yyyyMMdd == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, entity.yyyyMMdd);
        }
        if (entity.kkmm == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, entity.kkmm);
        }
        // seq and the flags below are primitives, so they are bound directly without a null
        // branch, the flags as 1 or 0.
        stmt.bindLong(11, entity.seq);
        final int _tmp_1;
        _tmp_1 = entity.isFakeSeq ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isValid ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (entity.stockNo == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, entity.stockNo);
        }
        if (entity.stockName == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, entity.stockName);
        }
        if (entity.exchange == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, entity.exchange);
        }
        // Stores the ordinal, so tradingSession must be non-null; reordering CETradingSession
        // constants would shift the meaning of values already stored.
        stmt.bindLong(17, entity.tradingSession.ordinal());
        final String _tmp_3 = MetaPlugin.gson.toJson(entity.datas);
        if (_tmp_3 == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, _tmp_3);
        }
        if (entity.dfPrice == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindDouble(19, entity.dfPrice);
        }
        if (entity.dfRate == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindDouble(20, entity.dfRate);
        }
        if (entity.max == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindDouble(21, entity.max);
        }
        if (entity.min == null) {
            stmt.bindNull(22);
        } else {
            stmt.bindDouble(22, entity.min);
        }
        if (entity.ref == null) {
            stmt.bindNull(23);
        } else {
            stmt.bindDouble(23, entity.ref);
        }
        if (entity.high == null) {
            stmt.bindNull(24);
        } else {
            stmt.bindDouble(24, entity.high);
        }
        if (entity.low == null) {
            stmt.bindNull(25);
        } else {
            stmt.bindDouble(25, entity.low);
        }
        final int _tmp_4;
        _tmp_4 = entity.清盤 ? 1 : 0;
        stmt.bindLong(26, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.試撮 ? 1 : 0;
        stmt.bindLong(27, _tmp_5);
        // The WHERE slot reuses stockNo; if it is null, NULL never matches and no row is updated.
        if (entity.stockNo == null) {
            stmt.bindNull(28);
        } else {
            stmt.bindString(28, entity.stockNo);
        }
    }
}
