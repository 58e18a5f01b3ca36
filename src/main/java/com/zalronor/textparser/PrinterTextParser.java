/*
 * Holds the EscPosPrinter a parse is for, set once at construction and read through getPrinter.
 */
package com.zalronor.textparser;

import com.zalronor.EscPosPrinter;

/** Parses formatted text for one printer. */
public class PrinterTextParser {

    private final EscPosPrinter printer;

    public PrinterTextParser(EscPosPrinter printer) {
        this.printer = printer;
    }

    public EscPosPrinter getPrinter() {
        return printer;
    }
}
