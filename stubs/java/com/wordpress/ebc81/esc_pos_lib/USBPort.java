// Stand-in for the esc_pos_lib USB printer port (not served); a plain model of a USB receipt
// printer. The printer is found through the real UsbManager (by vendor/product id) and needs the
// USB permission; everything sent to it is kept, readable with printedBytes()/printedText().
package com.wordpress.ebc81.esc_pos_lib;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;

public class USBPort {
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static final StringBuilder text = new StringBuilder();

    /** All bytes the printer received so far. */
    public static byte[] printedBytes() {
        synchronized (printed) {
            return printed.toByteArray();
        }
    }

    /** The text lines the printer printed so far, each ended by a newline. */
    public static String printedText() {
        synchronized (printed) {
            return text.toString();
        }
    }

    public static void clearPrinted() {
        synchronized (printed) {
            printed.reset();
            text.setLength(0);
        }
    }

    private final UsbManager manager;
    private UsbDevice device;

    public USBPort(UsbManager manager) {
        this.manager = manager;
    }

    public UsbDevice search_device(int vendorId, int productId) {
        for (UsbDevice d : manager.getDeviceList().values()) {
            if (d.getVendorId() == vendorId && d.getProductId() == productId) return d;
        }
        return null;
    }

    public boolean connect_device(UsbDevice d) {
        if (d == null || !manager.hasPermission(d)) return false;
        device = d;
        return true;
    }

    public void close() throws InterruptedException {
        device = null;
    }

    public boolean AddData2Printer(byte[] data) {
        if (device == null) return false;
        synchronized (printed) {
            printed.write(data, 0, data.length);
        }
        return true;
    }

    void addText(String line) {
        synchronized (printed) {
            text.append(line).append('\n');
        }
    }
}
