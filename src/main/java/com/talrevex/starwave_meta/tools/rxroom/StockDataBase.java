package com.talrevex.starwave_meta.tools.rxroom;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.tools.rxroom.dao.ProductSymbolDao;
import com.talrevex.starwave_meta.tools.rxroom.dao.RFExcelTableDao;
import com.talrevex.starwave_meta.tools.rxroom.dao.RFStock0DataDao;

/**
 * The app's local stock store (tables ProductSymbol, RFStock0Data, RFExcelTable; schema version
 * 5, written out in StockDataBase_Impl). One instance per process, opened on first use in the
 * application's database directory.
 */
public abstract class StockDataBase extends RoomDatabase {
    public static final String DATABASE_NAME = "starwave_stock.db";

    private static volatile StockDataBase instance;

    public static StockDataBase getInstance() {
        if (instance == null) {
            synchronized (StockDataBase.class) {
                if (instance == null) {
                    // The rows are a cache of server data, so a schema change starts from empty
                    // tables instead of migrating.
                    instance = Room.databaseBuilder(MetaPlugin.appContext, StockDataBase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ProductSymbolDao getProductSymbolDao();

    public abstract RFStock0DataDao getRFStock0DataDao();

    public abstract RFExcelTableDao getRFExcelTableDao();
}
