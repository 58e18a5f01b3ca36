// Stand-in for the ITL SSP library (not served): a firmware update file (downloads are not modelled).
package device.itl.sspcoms;

public class SSPUpdate {
}
