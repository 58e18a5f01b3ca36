/*
 * Ties a parsed line to its PrinterTextParser, set once at construction and read back through
 * getTextParser.
 */
package com.zalronor.textparser;

/** One line of parsed text. */
public class PrinterTextParserLine {

    private final PrinterTextParser textParser;

    public PrinterTextParserLine(PrinterTextParser textParser) {
        this.textParser = textParser;
    }

    public PrinterTextParser getTextParser() {
        return textParser;
    }
}
