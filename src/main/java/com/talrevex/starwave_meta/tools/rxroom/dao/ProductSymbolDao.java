package com.talrevex.starwave_meta.tools.rxroom.dao;

/**
 * Access to table ProductSymbol (the symbol master list). No query of it is used by the app yet.
 */
public interface ProductSymbolDao {
}
