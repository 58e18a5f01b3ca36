package com.zalronor.textparser;

import com.zalronor.EscPosPrinterCommands;

/** A piece of a parsed line that takes length() characters and prints itself. */
public interface IPrinterTextParserElement {

    int length();

    IPrinterTextParserElement print(EscPosPrinterCommands printerSocket);
}
