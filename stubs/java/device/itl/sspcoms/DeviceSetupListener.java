// Stand-in for the ITL SSP library (not served): told when the note acceptor is set up or lost.
package device.itl.sspcoms;

public interface DeviceSetupListener {
    void OnNewDeviceSetup(SSPDevice dev);
    void OnDeviceDisconnect(SSPDevice dev);
}
