package com.zalronor;

/** A printer of a given size that receipts are laid out for. */
public class EscPosPrinter extends EscPosPrinterSize {

    public EscPosPrinter(int printerWidthPx, int printerCharSizeWidthPx) {
        super(printerWidthPx, printerCharSizeWidthPx);
    }
}
