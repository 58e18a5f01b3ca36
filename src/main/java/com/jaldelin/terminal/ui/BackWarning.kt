/*
 * Declares one Boolean-returning handleBack hook for implementing classes.
 */
package com.jaldelin.terminal.ui

interface BackWarning {

    fun handleBack(): Boolean
}
