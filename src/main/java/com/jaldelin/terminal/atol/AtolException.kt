/*
 * Carries an AtolExceptionEnum kind plus optional text as an exception.
 */
package com.jaldelin.terminal.atol

data class AtolException(val type: AtolExceptionEnum, val info: String? = null) : Exception()
