/*
 * Lenient text-to-number conversion and decimal trimming helpers.
 */
package com.sytenia.stock3a.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ValueParser {
  public static float parseFloatOrZero(String str) {
    float f = 0;
    // Empty text, null and the literal "null" all give 0, as does any text that fails to parse.
    // For example, "abc" gives 0 and "1.5" gives 1.5.
    if (TextUtils.isEmpty(str) || "null".equals(str)) {
    } else {
      try {
        f = Float.parseFloat(str);
      } catch (Exception e) {
      }
    }
    return f;
  }

  public static BigDecimal roundToThreeDecimals(Float f) {
    // Float.toString keeps the float's short decimal text, so the scale counts visible digits. For
    // example, 1.23456 has scale 5 and rounds half up to 1.235. A null argument throws while
    // unboxing.
    BigDecimal bd = new BigDecimal(Float.toString(f));

    if (bd.scale() > 3) {
      return bd.setScale(3, RoundingMode.HALF_UP);
    }

    return bd;
  }
}
