// Stand-in for the ITL SSP library (not served): receives note acceptor events.
package device.itl.sspcoms;

public interface DeviceEventListener {
    void OnDeviceEvent(DeviceEvent ev);
}
