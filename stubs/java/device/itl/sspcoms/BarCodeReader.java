// Stand-in for the ITL SSP library (not served): bar code reader settings (kept, not used).
package device.itl.sspcoms;

public class BarCodeReader {
}
