/*
 * Turns an image held as header-plus-rows bytes into a printable element of a text parser line,
 * with helpers to convert bitmaps to and from hexadecimal strings. The constructor reads width
 * (bytes of eight pixels) and height from header bytes 4 to 7, works out a left margin from
 * printer width and alignment, and for centre or right alignment copies each row into a wider
 * image made by EscPosPrinterCommands.initImageCommand. length gives the element's width in
 * characters, and print sends the stored bytes to printImage.
 */
package com.zalronor.textparser;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zalronor.EscPosPrinter;
import com.zalronor.EscPosPrinterCommands;
import com.zalronor.EscPosPrinterSize;

public class PrinterTextParserImg implements IPrinterTextParserElement {

    private byte[] image;
    private int length;

    public PrinterTextParserImg(PrinterTextParserColumn lineTag, String align, String img) {
        this(lineTag, align, hexadecimalStringToBytes(img));
    }

    public PrinterTextParserImg(PrinterTextParserColumn lineTag, String align, byte[] img) {
        EscPosPrinter printer = lineTag.getLine().getTextParser().getPrinter();
        // Width and height are little-endian 16-bit values; bytes 4 and 5 of 0x30 and 0x00 give 48
        // bytes, which is 384 pixels.
        int imageWidth = (img[4] & 0xFF) + (img[5] & 0xFF) * 256;
        int imageHeight = (img[6] & 0xFF) + (img[7] & 0xFF) * 256;
        // The free space in bytes is floored; a 576 px printer and a 48-byte image give (576 -
        // 384) / 8 = 24. A wider image gives a negative margin, which skips the padding below.
        int marginLeft = (int)Math.floor(((printer.getPrinterWidthPx() - (imageWidth * 8))) / 8f);

        switch (align){
            case "C":
                // Centre halves the margin, so 24 becomes 12; right keeps the whole free space;
                // left and any other value set it to zero.
                marginLeft = Math.round(1f * marginLeft / 2f);
                break;
            case "R":
                break;
            case "L":
            default:
                marginLeft = 0;
                break;

        }

        if(marginLeft > 0) {
            // Each row lands marginLeft bytes into a row of newWidth bytes after the 8-byte
            // header, so the leading bytes keep whatever initImageCommand put there.
            int newWidth = (imageWidth + marginLeft);
            int hdrLen = 8;
            byte[] newImg = EscPosPrinterCommands.initImageCommand(newWidth, imageHeight);
            for (int i = 0; i < imageHeight; i++) {
                System.arraycopy(
                        img, hdrLen + imageWidth * i,
                        newImg, hdrLen + (newWidth) * i + marginLeft,
                        imageWidth
                );
            }
            img = newImg;
        }

        // imageWidth is in bytes, 8 pixels each
        length = (int)Math.ceil((8f * imageWidth) / (float)printer.getPrinterCharSizeWidthPx());
        image = img;
    }

    public static String bitmapToHexadecimalString(EscPosPrinterSize size, Drawable bitmap) {
        if(bitmap instanceof BitmapDrawable) return bitmapToHexadecimalString(size, (BitmapDrawable)bitmap);
        return "";
    }

    public static String bitmapToHexadecimalString(EscPosPrinterSize size, BitmapDrawable bitmap) {
        return bitmapToHexadecimalString(size, bitmap.getBitmap());
    }

    public static String bitmapToHexadecimalString(EscPosPrinterSize size, Bitmap bitmap) {
        byte[] data = size.bitmapToBytes(bitmap);
        return bytesToHexadecimalString(data);
    }

    public static String bytesToHexadecimalString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF keeps negative bytes to two hex digits, and single digits get a
            // leading zero, so each byte becomes exactly two characters.
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static byte[] hexadecimalStringToBytes(String hex) throws NumberFormatException {
        // Characters are read in pairs, so an odd-length string drops its last character, and a
        // pair that is not hexadecimal throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];

        // Go through the bytes
        for (int i = 0; i < bytes.length; i++) {

            int hValue = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            bytes[i] = (byte) hValue;
        }
        return bytes;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public PrinterTextParserImg print(EscPosPrinterCommands printerSocket) {
        printerSocket.printImage(image);
        return this;
    }
}
