/*
 * Maps each bindable property name to a distinct small integer, counting up from _all at 0 in
 * alphabetical order of the names.
 */
package com.jaldelin.terminal;

public class BR {
  /**
   * In data binding, id 0 is the value used to signal that every property of a binding changed at
   * once.
   */
  public static final int _all = 0;

  public static final int bi = 1;

  public static final int bonus = 2;

  public static final int data = 3;

  public static final int datetime = 4;

  public static final int debt = 5;

  public static final int deposit = 6;

  public static final int depositSum = 7;

  public static final int discount = 8;

  public static final int maxBonus = 9;

  public static final int model = 10;

  public static final int offer = 11;

  public static final int product = 12;

  public static final int rest = 13;

  public static final int sdf = 14;

  public static final int stage = 15;

  public static final int sum = 16;

  public static final int sumFromDeposit = 17;

  public static final int sumToPay = 18;

  public static final int totalPaySum = 19;
}
