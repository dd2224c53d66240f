/*
 * Holds one static, mutable SharedPreferences reference shared across the process. It stays null
 * until some code assigns it.
 */
package com.sytenia.stock3a.util;

import android.content.SharedPreferences;

public class UserPrefs {
  public static SharedPreferences preferences;
}
