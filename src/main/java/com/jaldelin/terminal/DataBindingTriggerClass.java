/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.jaldelin.terminal;

public class DataBindingTriggerClass {
}
