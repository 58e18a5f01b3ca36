// Stand-in for the ITL SSP note acceptor library (not served); a plain model of the device.
// Notes come from insertNote (a run or a test); each poll of a running system takes the next one:
// in escrow mode it is held (BillEscrow) until SetBillEscrowAction accepts it (BillCredit, stacked)
// or rejects it (BillReject, returned); without escrow it is credited at once.
package device.itl.sspcoms;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SSPSystem {
    public enum DownloadSetupState { idle, active }

    public enum BillAction { Accept, Reject }

    private static final ConcurrentLinkedQueue<Integer> inserted = new ConcurrentLinkedQueue<>();
    private static final List<Integer> stacked = new ArrayList<>();

    /** Puts a note of the given value into the acceptor's mouth. */
    public static void insertNote(int value) {
        inserted.add(value);
    }

    /** Values of the notes accepted into the cash box so far. */
    public static List<Integer> stackedNotes() {
        synchronized (stacked) {
            return new ArrayList<>(stacked);
        }
    }

    private final SSPComsConfig comsConfig = new SSPComsConfig();
    private final SSPDevice device = new SSPDevice();
    private DeviceSetupListener setupListener;
    private DeviceEventListener eventListener;
    private boolean escrow;
    private volatile boolean running;
    private volatile boolean enabled = true;
    private boolean setupPending;
    private Integer held;
    private volatile BillAction action;
    private int address;
    private boolean essp;
    private long key;
    private BarCodeReader barCodeReader;

    public void setOnDeviceSetupListener(DeviceSetupListener l) { setupListener = l; }

    public void setOnEventUpdateListener(DeviceEventListener l) { eventListener = l; }

    public void SetAddress(int address) { this.address = address; }

    public void EscrowMode(boolean mode) { escrow = mode; }

    public void SetESSPMode(boolean essp, long key) {
        this.essp = essp;
        this.key = key;
    }

    public void Run() {
        running = true;
        setupPending = true;
    }

    public void Close() {
        running = false;
        held = null;
    }

    public void EnableDevice() { enabled = true; }

    public void DisableDevice() { enabled = false; }

    public void SetBillEscrowAction(BillAction a) {
        if (held != null) action = a;
    }

    public void SetBarCodeConfiguration(BarCodeReader cfg) { barCodeReader = cfg; }

    public boolean SetDownload(SSPUpdate update) { return false; }

    public DownloadSetupState GetDownloadState() { return DownloadSetupState.idle; }

    public SSPComsConfig GetComsConfig() { return comsConfig; }

    public void SetComsBufferWritten(boolean written) {
    }

    public void ProcessResponse(byte[] data, int length) {
    }

    /** One poll of the device; events go to the listeners on the calling (polling) thread. */
    public int GetNewData(byte[] buffer) {
        if (!running) return 0;
        if (setupPending) {
            setupPending = false;
            if (setupListener != null) setupListener.OnNewDeviceSetup(device);
        }
        if (held != null) {
            BillAction a = action;
            if (a == null) return 0;
            int value = held;
            held = null;
            action = null;
            if (a == BillAction.Accept) credit(value);
            else event(DeviceEventType.BillReject, value);
        } else if (enabled) {
            Integer note = inserted.poll();
            if (note == null) return 0;
            if (escrow) {
                held = note;
                event(DeviceEventType.BillEscrow, note);
            } else {
                credit(note);
            }
        }
        return 0;
    }

    private void credit(int value) {
        synchronized (stacked) {
            stacked.add(value);
        }
        event(DeviceEventType.BillCredit, value);
    }

    private void event(DeviceEventType type, int value) {
        if (eventListener != null) eventListener.OnDeviceEvent(new DeviceEvent(type, value));
    }
}
