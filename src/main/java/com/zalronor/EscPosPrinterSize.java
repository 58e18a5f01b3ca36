package com.zalronor;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Printable width and character width of a printer, in dots. */
public class EscPosPrinterSize {

    protected final int printerWidthPx;
    protected final int printerCharSizeWidthPx;

    public EscPosPrinterSize(int printerWidthPx, int printerCharSizeWidthPx) {
        this.printerWidthPx = printerWidthPx;
        this.printerCharSizeWidthPx = printerCharSizeWidthPx;
    }

    public int getPrinterWidthPx() {
        return printerWidthPx;
    }

    public int getPrinterCharSizeWidthPx() {
        return printerCharSizeWidthPx;
    }

    /**
     * The bitmap as a raster image command. A bitmap wider than the printer is scaled down to it.
     * Opaque dots darker than mid grey print black.
     */
    public byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap.getWidth() > printerWidthPx) {
            int height = Math.max(1, Math.round((float) bitmap.getHeight() * printerWidthPx / bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, printerWidthPx, height, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] cmd = EscPosPrinterCommands.initImageCommand((width + 7) / 8, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) > 127 && grey < 128) EscPosPrinterCommands.setDot(cmd, x, y);
            }
        }
        return cmd;
    }
}
