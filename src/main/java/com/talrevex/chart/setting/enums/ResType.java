/*
 * Groups resource-type name strings as constants, implicitly public static final because they sit
 * in an annotation type.
 */
package com.talrevex.chart.setting.enums;

public @interface ResType {
    String string = "string";
    String color = "color";
    String drawable = "drawable";
    String mipmap = "mipmap";
    String array = "array";
}
