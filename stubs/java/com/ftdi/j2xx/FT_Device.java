// Stand-in for the FTDI D2xx Android driver (not served): an opened USB serial port. It keeps its
// line settings and what was written; nothing arrives on its receive side.
package com.ftdi.j2xx;

public class FT_Device {
    private final D2xxManager.FtDeviceInfoListNode info;
    private boolean open = true;
    private int baudRate;
    private byte dataBits, stopBits, parity, bitMode;
    private short flowControl;
    private long written;

    FT_Device(D2xxManager.FtDeviceInfoListNode info) {
        this.info = info;
    }

    public D2xxManager.FtDeviceInfoListNode getDeviceInfo() { return info; }

    public synchronized boolean isOpen() { return open; }

    public synchronized void close() { open = false; }

    public synchronized boolean purge(byte flags) {
        return open;
    }

    public void restartInTask() {
    }

    public synchronized boolean setBitMode(byte mask, byte mode) {
        bitMode = mode;
        return open;
    }

    public synchronized boolean setBaudRate(int baud) {
        baudRate = baud;
        return open;
    }

    public synchronized boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        return open;
    }

    public synchronized boolean setFlowControl(short flow, byte xon, byte xoff) {
        flowControl = flow;
        return open;
    }

    public synchronized int write(byte[] data, int length) {
        if (!open) return -1;
        written += length;
        return length;
    }

    public synchronized int getQueueStatus() {
        return 0;
    }

    /**
     * Nothing is ever received: read gives 0 bytes while open and getQueueStatus is always 0,
     * unlike the FTDI driver, which returns bytes the device sent.
     */
    public synchronized int read(byte[] data, int length) {
        return open ? 0 : -1;
    }
}
