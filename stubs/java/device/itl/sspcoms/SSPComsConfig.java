// Stand-in for the ITL SSP library (not served): serial port settings the device asks for.
package device.itl.sspcoms;

public class SSPComsConfig {
    public enum ComsConfigChangeState { ccNewConfig, ccUpdating, ccUpdated }

    public ComsConfigChangeState configUpdate = ComsConfigChangeState.ccUpdated;
    public int baud = 9600;
    public byte dataBits = 8;
    public byte stopBits = 2;
    public byte parity = 0;
    public byte flowControl = 0;
}
