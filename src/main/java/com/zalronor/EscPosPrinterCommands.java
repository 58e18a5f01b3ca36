package com.zalronor;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * ESC/POS commands written to a printer stream. Images use the raster command GS v 0: an 8-byte
 * header (width in bytes at 4-5, height in dots at 6-7, little-endian), then rows of 1 bit per dot,
 * most significant bit leftmost, 1 = black.
 */
public class EscPosPrinterCommands {

    private final OutputStream printerStream;

    public EscPosPrinterCommands(OutputStream printerStream) {
        this.printerStream = printerStream;
    }

    public EscPosPrinterCommands printImage(byte[] image) {
        try {
            printerStream.write(image);
            printerStream.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** GS v 0 header for widthBytes * heightPx, followed by a blank (all white) body. */
    public static byte[] initImageCommand(int widthBytes, int heightPx) {
        byte[] cmd = new byte[8 + widthBytes * heightPx];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        cmd[3] = 0x00;
        cmd[4] = (byte) (widthBytes & 0xFF);
        cmd[5] = (byte) ((widthBytes >> 8) & 0xFF);
        cmd[6] = (byte) (heightPx & 0xFF);
        cmd[7] = (byte) ((heightPx >> 8) & 0xFF);
        return cmd;
    }

    /** Sets dot (x, y) black in a command made by initImageCommand. */
    static void setDot(byte[] cmd, int x, int y) {
        int widthBytes = (cmd[4] & 0xFF) + (cmd[5] & 0xFF) * 256;
        cmd[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
    }

    /** A QR code of data as a size x size dot raster image command. */
    public static byte[] QRCodeDataToBytes(String data, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        byte[] cmd = initImageCommand((width + 7) / 8, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) setDot(cmd, x, y);
            }
        }
        return cmd;
    }
}
