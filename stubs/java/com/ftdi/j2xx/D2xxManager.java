// Stand-in for the FTDI D2xx Android driver (not served); a plain model of the USB serial bridge.
// FTDI devices (vendor id 0x0403) are found through the real UsbManager, so a run or test adds one
// to (Robolectric's) UsbManager; opening needs the USB permission.
package com.ftdi.j2xx;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class D2xxManager {
    public static final int FT_PURGE_RX = 1;
    public static final int FT_PURGE_TX = 2;
    public static final byte FT_BITMODE_RESET = 0;
    public static final byte FT_DATA_BITS_7 = 7;
    public static final byte FT_DATA_BITS_8 = 8;
    public static final byte FT_STOP_BITS_1 = 0;
    public static final byte FT_STOP_BITS_2 = 2;
    public static final byte FT_PARITY_NONE = 0;
    public static final byte FT_PARITY_ODD = 1;
    public static final byte FT_PARITY_EVEN = 2;
    public static final byte FT_PARITY_MARK = 3;
    public static final byte FT_PARITY_SPACE = 4;
    public static final short FT_FLOW_NONE = 0;
    public static final short FT_FLOW_RTS_CTS = 0x100;
    public static final short FT_FLOW_DTR_DSR = 0x200;
    public static final short FT_FLOW_XON_XOFF = 0x400;

    private static final int FTDI_VENDOR_ID = 0x0403;
    private static D2xxManager instance;
    private final List<UsbDevice> devices = new ArrayList<>();

    public static class D2xxException extends Exception {
        public D2xxException(String message) { super(message); }
    }

    /**
     * Only the serial number and description are filled here; the FTDI node also carries fields
     * such as type, id and location.
     */
    public static class FtDeviceInfoListNode {
        public String serialNumber;
        public String description;
    }

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) throw new D2xxException("no context");
        if (instance == null) instance = new D2xxManager();
        return instance;
    }

    public synchronized int createDeviceInfoList(Context context) {
        devices.clear();
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usb == null) return 0;
        for (UsbDevice d : usb.getDeviceList().values()) {
            if (d.getVendorId() == FTDI_VENDOR_ID) devices.add(d);
        }
        return devices.size();
    }

    public synchronized int getDeviceInfoList(int count, FtDeviceInfoListNode[] list) {
        int n = Math.min(Math.min(count, list.length), devices.size());
        for (int i = 0; i < n; i++) list[i] = info(devices.get(i));
        return n;
    }

    public synchronized FT_Device openByIndex(Context context, int index) {
        if (index < 0 || index >= devices.size()) return null;
        UsbDevice d = devices.get(index);
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usb == null || !usb.hasPermission(d)) return null;
        return new FT_Device(info(d));
    }

    private static FtDeviceInfoListNode info(UsbDevice d) {
        FtDeviceInfoListNode node = new FtDeviceInfoListNode();
        try {
            node.serialNumber = d.getSerialNumber();
        } catch (RuntimeException e) {
            node.serialNumber = null;
        }
        if (node.serialNumber == null) node.serialNumber = d.getDeviceName();
        node.description = d.getProductName();
        return node;
    }
}
