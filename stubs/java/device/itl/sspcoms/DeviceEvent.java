// Stand-in for the ITL SSP library (not served): one event from the note acceptor.
package device.itl.sspcoms;

public class DeviceEvent {
    public final DeviceEventType event;
    public final double value;

    public DeviceEvent(DeviceEventType event, double value) {
        this.event = event;
        this.value = value;
    }
}
