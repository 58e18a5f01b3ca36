// Stand-in for the ACS USB smart card reader library (not served); a plain model of a contactless
// reader (USB vendor id 0x072F, opened with the USB permission). A run or test presents a card with
// Reader.presentCard(uid); the reader's GET DATA (FF CA 00 00) answer is the UID followed by 90 00.
package com.acs.smartcard;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

public class Reader {
    private static final int CARD_ABSENT = 1;
    public static final int CARD_PRESENT = 2;
    public static final int CARD_WARM_RESET = 2;
    public static final int PROTOCOL_T0 = 1;
    public static final int PROTOCOL_T1 = 2;

    private static final int ACS_VENDOR_ID = 0x072F;
    private static final CopyOnWriteArrayList<Reader> opened = new CopyOnWriteArrayList<>();

    public interface OnStateChangeListener {
        void onStateChange(int slotNum, int prevState, int currState);
    }

    /** Lays a card with this UID on every opened reader; false when no reader is open. */
    public static boolean presentCard(byte[] uid) {
        for (Reader r : opened) r.cardArrived(uid.clone());
        return !opened.isEmpty();
    }

    private final UsbManager manager;
    private UsbDevice device;
    private OnStateChangeListener listener;
    private byte[] card;
    private boolean powered;
    private int protocol;

    public Reader(UsbManager manager) {
        this.manager = manager;
    }

    public void setOnStateChangeListener(OnStateChangeListener l) { listener = l; }

    public boolean isSupported(UsbDevice d) {
        return d != null && d.getVendorId() == ACS_VENDOR_ID;
    }

    public synchronized boolean isOpened() { return device != null; }

    public synchronized UsbDevice getDevice() { return device; }

    public void open(UsbDevice d) {
        if (!isSupported(d)) throw new IllegalArgumentException("device not supported");
        if (!manager.hasPermission(d)) throw new SecurityException("no permission for " + d.getDeviceName());
        synchronized (this) {
            device = d;
        }
        opened.addIfAbsent(this);
    }

    public void close() {
        opened.remove(this);
        synchronized (this) {
            device = null;
            card = null;
            powered = false;
        }
    }

    private void cardArrived(byte[] uid) {
        byte[] old;
        synchronized (this) {
            old = card;
            card = null;
            powered = false;
        }
        if (old != null) changed(CARD_PRESENT, CARD_ABSENT);
        synchronized (this) {
            card = uid;
        }
        changed(CARD_ABSENT, CARD_PRESENT);
    }

    private void changed(int prev, int curr) {
        OnStateChangeListener l = listener;
        if (l != null) l.onStateChange(0, prev, curr);
    }

    /**
     * The slot and action are ignored: each call powers the card and returns one fixed two-byte
     * answer-to-reset whatever UID was presented, whereas the ACS library acts on the requested
     * action and returns the card's own ATR.
     */
    public synchronized byte[] power(int slot, int action) {
        if (device == null || card == null) throw new IllegalStateException("no card");
        powered = true;
        return new byte[]{0x3B, 0x00};
    }

    public synchronized int setProtocol(int slot, int protocols) {
        if (!powered) throw new IllegalStateException("card not powered");
        protocol = (protocols & PROTOCOL_T1) != 0 ? PROTOCOL_T1 : PROTOCOL_T0;
        return protocol;
    }

    public synchronized int transmit(int slot, byte[] send, int sendLen, byte[] recv, int recvLen) {
        if (!powered || card == null) throw new IllegalStateException("card not powered");
        byte[] answer;
        // Only GET DATA is answered; any other command gets 6A 81 here rather than being sent on
        // to the card as the ACS library does.
        if (sendLen >= 4 && send[0] == (byte) 0xFF && send[1] == (byte) 0xCA && send[2] == 0 && send[3] == 0) {
            int le = sendLen >= 5 && send[4] != 0 ? send[4] & 0xFF : card.length;
            answer = Arrays.copyOf(card, Math.min(le, card.length) + 2);
            answer[answer.length - 2] = (byte) 0x90;
        } else {
            answer = new byte[]{0x6A, (byte) 0x81};
        }
        if (answer.length > recvLen) throw new IllegalArgumentException("receive buffer too small");
        System.arraycopy(answer, 0, recv, 0, answer.length);
        return answer.length;
    }
}
