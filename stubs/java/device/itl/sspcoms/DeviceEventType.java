// Stand-in for the ITL SSP library (not served): note acceptor event kinds.
package device.itl.sspcoms;

public enum DeviceEventType {
    BillEscrow, BillReject, BillCredit
}
