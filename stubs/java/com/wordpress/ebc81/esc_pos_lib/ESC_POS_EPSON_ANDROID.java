// Stand-in for the esc_pos_lib ESC/POS command set (not served): turns each call into the
// standard ESC/POS bytes and sends them through the USBPort.
package com.wordpress.ebc81.esc_pos_lib;

import java.nio.charset.Charset;

public class ESC_POS_EPSON_ANDROID {
    private static final byte ESC = 0x1B, GS = 0x1D, LF = 0x0A;
    private final USBPort port;
    private Charset charset = Charset.forName("IBM866");

    public ESC_POS_EPSON_ANDROID(USBPort port) {
        this.port = port;
    }

    public void init_printer() { port.AddData2Printer(new byte[]{ESC, '@'}); }

    public void select_fontA() { port.AddData2Printer(new byte[]{ESC, 'M', 0}); }

    /** ESC t n; the code table also sets how the following text is encoded. */
    public void select_code_tab(byte n) {
        switch (n) {
            case 0: charset = Charset.forName("IBM437"); break;
            case 16: charset = Charset.forName("windows-1252"); break;
            case 46: charset = Charset.forName("windows-1251"); break;
            default: charset = Charset.forName("IBM866"); break;
        }
        port.AddData2Printer(new byte[]{ESC, 't', n});
    }

    public void justification_left() { port.AddData2Printer(new byte[]{ESC, 'a', 0}); }

    public void justification_center() { port.AddData2Printer(new byte[]{ESC, 'a', 1}); }

    public void justification_right() { port.AddData2Printer(new byte[]{ESC, 'a', 2}); }

    public void print_line(String line) {
        String s = line == null ? "" : line;
        byte[] b = s.getBytes(charset);
        byte[] data = new byte[b.length + 1];
        System.arraycopy(b, 0, data, 0, b.length);
        data[b.length] = LF;
        if (port.AddData2Printer(data)) port.addText(s);
    }

    public void print_linefeed() {
        if (port.AddData2Printer(new byte[]{LF})) port.addText("");
    }

    public void print_and_feed_lines(int lines) { port.AddData2Printer(new byte[]{ESC, 'd', (byte) lines}); }

    public void feedpapercut() { port.AddData2Printer(new byte[]{GS, 'V', 66, 0}); }
}
