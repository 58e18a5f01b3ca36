// Stand-in for the ITL SSP library (not served): the connected note acceptor.
package device.itl.sspcoms;

public class SSPDevice {
    public enum HeaderType {
        BanknoteValidator(0);
        public final int value;

        HeaderType(int value) { this.value = value; }
    }

    public final HeaderType headerType = HeaderType.BanknoteValidator;
}
