/*
 * Writes an edited RFExcelTable row back to its table through Room. createQuery supplies one
 * UPDATE statement with 103 positional placeholders. bind fills them from a single entity in the
 * same order: id, the header flag, the hundred text columns c00 to c99, and then id again for the
 * WHERE clause. Room's base adapter compiles the query, calls bind for the entity it is given and
 * executes the statement. The order of the bind calls must therefore follow the column order in
 * the SQL exactly; a reordering would silently put values into the wrong columns.
 */
package com.talrevex.starwave_meta.tools.rxroom.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrevex.starwave_meta.params.RFExcelTable;
import com.talrevex.starwave_meta.tools.rxroom.StockDataBase;

/**
 * The adapter is raw-typed, so bind receives a plain Object, and passing anything other than an
 * RFExcelTable fails at the cast in bind with a ClassCastException. The class is package-private,
 * so only code in this dao package can create it.
 */
class RFExcelTableUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  /**
   * The database is passed to the Room base class, which compiles the statement from createQuery
   * against it and reuses that compiled statement across calls.
   */
  public RFExcelTableUpdateAdapter(StockDataBase database) {
    super(database);
  }

  /**
   * The base class calls this when it compiles the statement. Any change to the SQL string shifts
   * the placeholder indexes that bind hard-codes, so the two methods must change together.
   */
  @Override
  public final String createQuery() {
    // UPDATE OR ABORT makes a constraint violation undo only this statement's changes and raise an
    // error; earlier statements in an enclosing transaction are kept. The SET list rewrites id as
    // well, but bind supplies the same id for it and for the WHERE clause, so the key never
    // changes. If no row has that id, nothing is updated and the affected count is zero.
    return "UPDATE OR ABORT `RFExcelTable` SET `id` = ?,`isHeaderRow` = ?,`c00` = ?,`c01` = ?,`c02` = ?,`c03` = ?,`c04` = ?,`c05` = ?,`c06` = ?,`c07` = ?,`c08` = ?,`c09` = ?,`c10` = ?,`c11` = ?,`c12` = ?,`c13` = ?,`c14` = ?,`c15` = ?,`c16` = ?,`c17` = ?,`c18` = ?,`c19` = ?,`c20` = ?,`c21` = ?,`c22` = ?,`c23` = ?,`c24` = ?,`c25` = ?,`c26` = ?,`c27` = ?,`c28` = ?,`c29` = ?,`c30` = ?,`c31` = ?,`c32` = ?,`c33` = ?,`c34` = ?,`c35` = ?,`c36` = ?,`c37` = ?,`c38` = ?,`c39` = ?,`c40` = ?,`c41` = ?,`c42` = ?,`c43` = ?,`c44` = ?,`c45` = ?,`c46` = ?,`c47` = ?,`c48` = ?,`c49` = ?,`c50` = ?,`c51` = ?,`c52` = ?,`c53` = ?,`c54` = ?,`c55` = ?,`c56` = ?,`c57` = ?,`c58` = ?,`c59` = ?,`c60` = ?,`c61` = ?,`c62` = ?,`c63` = ?,`c64` = ?,`c65` = ?,`c66` = ?,`c67` = ?,`c68` = ?,`c69` = ?,`c70` = ?,`c71` = ?,`c72` = ?,`c73` = ?,`c74` = ?,`c75` = ?,`c76` = ?,`c77` = ?,`c78` = ?,`c79` = ?,`c80` = ?,`c81` = ?,`c82` = ?,`c83` = ?,`c84` = ?,`c85` = ?,`c86` = ?,`c87` = ?,`c88` = ?,`c89` = ?,`c90` = ?,`c91` = ?,`c92` = ?,`c93` = ?,`c94` = ?,`c95` = ?,`c96` = ?,`c97` = ?,`c98` = ?,`c99` = ? WHERE `id` = ?";
  }

  /**
   * Placeholders are numbered from 1, so each field's index is its place in the SET list. id is at
   * 1 and the flag at 2, and column cNN is at NN plus 3: for example, c00 at 3, c45 at 48 and c99
   * at 102. Index 103 is the WHERE id.
   */
  @Override
  public final void bind(SupportSQLiteStatement stmt, Object value) {
    // A null value fails at the first field access below, before anything is bound.
    final RFExcelTable entity = (RFExcelTable) value;
    // id comes first because the SET list starts with it; it is bound as an integer.
    stmt.bindLong(1, entity.id);
    final int _tmp;
    // SQLite has no boolean type, so the flag is stored as integer 1 for true and 0 for false.
    _tmp = entity.isHeaderRow ? 1 : 0;
    stmt.bindLong(2, _tmp);
    // A null cell is bound as SQL NULL instead of being passed to bindString, which does not
    // accept null on Android's SQLite.
    if (entity.c00 == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, entity.c00);
    }
    if (entity.c01 == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, entity.c01);
    }
    if (entity.c02 == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, entity.c02);
    }
    if (entity.c03 == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, entity.c03);
    }
    if (entity.c04 == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, entity.c04);
    }
    if (entity.c05 == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, entity.c05);
    }
    if (entity.c06 == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, entity.c06);
    }
    if (entity.c07 == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, entity.c07);
    }
    if (entity.c08 == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, entity.c08);
    }
    if (entity.c09 == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, entity.c09);
    }
    // Index 13 for c10 follows the NN plus 3 rule: the ten columns c00 to c09 take indexes 3
    // through 12 before it.
    if (entity.c10 == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, entity.c10);
    }
    if (entity.c11 == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, entity.c11);
    }
    if (entity.c12 == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, entity.c12);
    }
    if (entity.c13 == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, entity.c13);
    }
    if (entity.c14 == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, entity.c14);
    }
    if (entity.c15 == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, entity.c15);
    }
    if (entity.c16 == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindString(19, entity.c16);
    }
    if (entity.c17 == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, entity.c17);
    }
    if (entity.c18 == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindString(21, entity.c18);
    }
    if (entity.c19 == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindString(22, entity.c19);
    }
    if (entity.c20 == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindString(23, entity.c20);
    }
    if (entity.c21 == null) {
      stmt.bindNull(24);
    } else {
      stmt.bindString(24, entity.c21);
    }
    if (entity.c22 == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindString(25, entity.c22);
    }
    if (entity.c23 == null) {
      stmt.bindNull(26);
    } else {
      stmt.bindString(26, entity.c23);
    }
    if (entity.c24 == null) {
      stmt.bindNull(27);
    } else {
      stmt.bindString(27, entity.c24);
    }
    if (entity.c25 == null) {
      stmt.bindNull(28);
    } else {
      stmt.bindString(28, entity.c25);
    }
    if (entity.c26 == null) {
      stmt.bindNull(29);
    } else {
      stmt.bindString(29, entity.c26);
    }
    if (entity.c27 == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindString(30, entity.c27);
    }
    if (entity.c28 == null) {
      stmt.bindNull(31);
    } else {
      stmt.bindString(31, entity.c28);
    }
    if (entity.c29 == null) {
      stmt.bindNull(32);
    } else {
      stmt.bindString(32, entity.c29);
    }
    if (entity.c30 == null) {
      stmt.bindNull(33);
    } else {
      stmt.bindString(33, entity.c30);
    }
    if (entity.c31 == null) {
      stmt.bindNull(34);
    } else {
      stmt.bindString(34, entity.c31);
    }
    if (entity.c32 == null) {
      stmt.bindNull(35);
    } else {
      stmt.bindString(35, entity.c32);
    }
    if (entity.c33 == null) {
      stmt.bindNull(36);
    } else {
      stmt.bindString(36, entity.c33);
    }
    if (entity.c34 == null) {
      stmt.bindNull(37);
    } else {
      stmt.bindString(37, entity.c34);
    }
    if (entity.c35 == null) {
      stmt.bindNull(38);
    } else {
      stmt.bindString(38, entity.c35);
    }
    if (entity.c36 == null) {
      stmt.bindNull(39);
    } else {
      stmt.bindString(39, entity.c36);
    }
    if (entity.c37 == null) {
      stmt.bindNull(40);
    } else {
      stmt.bindString(40, entity.c37);
    }
    if (entity.c38 == null) {
      stmt.bindNull(41);
    } else {
      stmt.bindString(41, entity.c38);
    }
    if (entity.c39 == null) {
      stmt.bindNull(42);
    } else {
      stmt.bindString(42, entity.c39);
    }
    if (entity.c40 == null) {
      stmt.bindNull(43);
    } else {
      stmt.bindString(43, entity.c40);
    }
    if (entity.c41 == null) {
      stmt.bindNull(44);
    } else {
      stmt.bindString(44, entity.c41);
    }
    if (entity.c42 == null) {
      stmt.bindNull(45);
    } else {
      stmt.bindString(45, entity.c42);
    }
    if (entity.c43 == null) {
      stmt.bindNull(46);
    } else {
      stmt.bindString(46, entity.c43);
    }
    if (entity.c44 == null) {
      stmt.bindNull(47);
    } else {
      stmt.bindString(47, entity.c44);
    }
    if (entity.c45 == null) {
      stmt.bindNull(48);
    } else {
      stmt.bindString(48, entity.c45);
    }
    if (entity.c46 == null) {
      stmt.bindNull(49);
    } else {
      stmt.bindString(49, entity.c46);
    }
    if (entity.c47 == null) {
      stmt.bindNull(50);
    } else {
      stmt.bindString(50, entity.c47);
    }
    if (entity.c48 == null) {
      stmt.bindNull(51);
    } else {
      stmt.bindString(51, entity.c48);
    }
    if (entity.c49 == null) {
      stmt.bindNull(52);
    } else {
      stmt.bindString(52, entity.c49);
    }
    // c50 goes to 53 because the two leading parameters and the fifty earlier columns come before
    // it: 2 + 50 + 1.
    if (entity.c50 == null) {
      stmt.bindNull(53);
    } else {
      stmt.bindString(53, entity.c50);
    }
    if (entity.c51 == null) {
      stmt.bindNull(54);
    } else {
      stmt.bindString(54, entity.c51);
    }
    if (entity.c52 == null) {
      stmt.bindNull(55);
    } else {
      stmt.bindString(55, entity.c52);
    }
    if (entity.c53 == null) {
      stmt.bindNull(56);
    } else {
      stmt.bindString(56, entity.c53);
    }
    if (entity.c54 == null) {
      stmt.bindNull(57);
    } else {
      stmt.bindString(57, entity.c54);
    }
    if (entity.c55 == null) {
      stmt.bindNull(58);
    } else {
      stmt.bindString(58, entity.c55);
    }
    if (entity.c56 == null) {
      stmt.bindNull(59);
    } else {
      stmt.bindString(59, entity.c56);
    }
    if (entity.c57 == null) {
      stmt.bindNull(60);
    } else {
      stmt.bindString(60, entity.c57);
    }
    if (entity.c58 == null) {
      stmt.bindNull(61);
    } else {
      stmt.bindString(61, entity.c58);
    }
    if (entity.c59 == null) {
      stmt.bindNull(62);
    } else {
      stmt.bindString(62, entity.c59);
    }
    if (entity.c60 == null) {
      stmt.bindNull(63);
    } else {
      stmt.bindString(63, entity.c60);
    }
    if (entity.c61 == null) {
      stmt.bindNull(64);
    } else {
      stmt.bindString(64, entity.c61);
    }
    if (entity.c62 == null) {
      stmt.bindNull(65);
    } else {
      stmt.bindString(65, entity.c62);
    }
    if (entity.c63 == null) {
      stmt.bindNull(66);
    } else {
      stmt.bindString(66, entity.c63);
    }
    if (entity.c64 == null) {
      stmt.bindNull(67);
    } else {
      stmt.bindString(67, entity.c64);
    }
    if (entity.c65 == null) {
      stmt.bindNull(68);
    } else {
      stmt.bindString(68, entity.c65);
    }
    if (entity.c66 == null) {
      stmt.bindNull(69);
    } else {
      stmt.bindString(69, entity.c66);
    }
    if (entity.c67 == null) {
      stmt.bindNull(70);
    } else {
      stmt.bindString(70, entity.c67);
    }
    if (entity.c68 == null) {
      stmt.bindNull(71);
    } else {
      stmt.bindString(71, entity.c68);
    }
    if (entity.c69 == null) {
      stmt.bindNull(72);
    } else {
      stmt.bindString(72, entity.c69);
    }
    // c70 lands at 73 by the same rule. The indexes stay within the 103 placeholders the query
    // declares only because the hundred columns end at c99.
    if (entity.c70 == null) {
      stmt.bindNull(73);
    } else {
      stmt.bindString(73, entity.c70);
    }
    if (entity.c71 == null) {
      stmt.bindNull(74);
    } else {
      stmt.bindString(74, entity.c71);
    }
    if (entity.c72 == null) {
      stmt.bindNull(75);
    } else {
      stmt.bindString(75, entity.c72);
    }
    if (entity.c73 == null) {
      stmt.bindNull(76);
    } else {
      stmt.bindString(76, entity.c73);
    }
    if (entity.c74 == null) {
      stmt.bindNull(77);
    } else {
      stmt.bindString(77, entity.c74);
    }
    if (entity.c75 == null) {
      stmt.bindNull(78);
    } else {
      stmt.bindString(78, entity.c75);
    }
    if (entity.c76 == null) {
      stmt.bindNull(79);
    } else {
      stmt.bindString(79, entity.c76);
    }
    if (entity.c77 == null) {
      stmt.bindNull(80);
    } else {
      stmt.bindString(80, entity.c77);
    }
    if (entity.c78 == null) {
      stmt.bindNull(81);
    } else {
      stmt.bindString(81, entity.c78);
    }
    if (entity.c79 == null) {
      stmt.bindNull(82);
    } else {
      stmt.bindString(82, entity.c79);
    }
    if (entity.c80 == null) {
      stmt.bindNull(83);
    } else {
      stmt.bindString(83, entity.c80);
    }
    if (entity.c81 == null) {
      stmt.bindNull(84);
    } else {
      stmt.bindString(84, entity.c81);
    }
    if (entity.c82 == null) {
      stmt.bindNull(85);
    } else {
      stmt.bindString(85, entity.c82);
    }
    if (entity.c83 == null) {
      stmt.bindNull(86);
    } else {
      stmt.bindString(86, entity.c83);
    }
    if (entity.c84 == null) {
      stmt.bindNull(87);
    } else {
      stmt.bindString(87, entity.c84);
    }
    if (entity.c85 == null) {
      stmt.bindNull(88);
    } else {
      stmt.bindString(88, entity.c85);
    }
    if (entity.c86 == null) {
      stmt.bindNull(89);
    } else {
      stmt.bindString(89, entity.c86);
    }
    if (entity.c87 == null) {
      stmt.bindNull(90);
    } else {
      stmt.bindString(90, entity.c87);
    }
    if (entity.c88 == null) {
      stmt.bindNull(91);
    } else {
      stmt.bindString(91, entity.c88);
    }
    if (entity.c89 == null) {
      stmt.bindNull(92);
    } else {
      stmt.bindString(92, entity.c89);
    }
    // Every column from c00 to c99 goes through the same null check. An entity with only a few
    // cells set therefore still overwrites all its other cells with NULL in the stored row, so
    // callers must load the full row before editing it.
    if (entity.c90 == null) {
      stmt.bindNull(93);
    } else {
      stmt.bindString(93, entity.c90);
    }
    if (entity.c91 == null) {
      stmt.bindNull(94);
    } else {
      stmt.bindString(94, entity.c91);
    }
    if (entity.c92 == null) {
      stmt.bindNull(95);
    } else {
      stmt.bindString(95, entity.c92);
    }
    if (entity.c93 == null) {
      stmt.bindNull(96);
    } else {
      stmt.bindString(96, entity.c93);
    }
    if (entity.c94 == null) {
      stmt.bindNull(97);
    } else {
      stmt.bindString(97, entity.c94);
    }
    if (entity.c95 == null) {
      stmt.bindNull(98);
    } else {
      stmt.bindString(98, entity.c95);
    }
    if (entity.c96 == null) {
      stmt.bindNull(99);
    } else {
      stmt.bindString(99, entity.c96);
    }
    if (entity.c97 == null) {
      stmt.bindNull(100);
    } else {
      stmt.bindString(100, entity.c97);
    }
    if (entity.c98 == null) {
      stmt.bindNull(101);
    } else {
      stmt.bindString(101, entity.c98);
    }
    // c99 takes 102, the last SET placeholder. The WHERE id bound after it has to take 103, one
    // past it; otherwise the update would match rows on the wrong value.
    if (entity.c99 == null) {
      stmt.bindNull(102);
    } else {
      stmt.bindString(102, entity.c99);
    }
    // WHERE `id` = ?
    stmt.bindLong(103, entity.id);
  }
}
