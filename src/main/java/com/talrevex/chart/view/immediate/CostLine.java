/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrevex.chart.view.immediate;

public class CostLine {}
