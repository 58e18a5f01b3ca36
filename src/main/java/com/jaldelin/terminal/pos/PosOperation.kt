/*
 * Operation kinds reported back to listeners with each result.
 */
package com.jaldelin.terminal.pos

enum class PosOperation {Sale, Reject, Search, Inkasso, ReportShort, ReportFull}
