/*
 * A static toolkit for a device connector: a 16-bit CRC stored big-endian into a buffer, hex/byte
 * conversions, a little-endian byte reader, host and port parsing, and a leveled file logger. The
 * e, a and d methods pass through logWrite, which filters by log_mode and appends to one log file
 * per day in the directory from getFilePath. That directory comes from LogSetActivity,
 * LogSetContext or setFilePath, and otherwise from a reflective lookup of the application cache
 * directory. LogToFile zips device info with every daily log, and LogToEmail either writes that
 * zip to a path or shares it, which needs an activity or context to be set first.
 */
package ru.galtatra.connector.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.lib.SAParam;

public class Utils {

    /**
     * Reads lenData bytes from relativeIndex, most significant bit first, starting from 0. For
     * each bit, f3 is the data bit XOR crc bit 15; after the shift, bit 0 becomes f3, bit 2
     * becomes f3 XOR old bit 1, and bit 15 becomes f3 XOR old bit 14. That is a left shift XORed
     * with 0x8005 when f3 is set. The high byte goes to data[pos] and the low byte to data[pos+1],
     * so the caller must reserve both bytes.
     */
    public static void Crc16(byte[] data, int relativeIndex, int lenData, int pos) {
        int crc = 0x0000;
        while (lenData > 0) {
            // The byte is sign-extended, but only mask 0x80 is tested, so after each shift it
            // holds the original bits 7 down to 0 in turn.
            int xdat = data[relativeIndex];
            for (int i = 0; i < 8; i++ ) {
                boolean f1 = (xdat & 0x80) != 0;
                boolean f2 = (crc & 0x8000) != 0;
                boolean f3 = (f1 ^ f2);

                boolean f4 = (crc & 0x4000) != 0;
                boolean f5 = (f3 ^ f4);

                boolean f6 = (crc & 0x0002) != 0;
                boolean f7 = (f3 ^ f6);

                xdat <<= 1;
                crc <<= 1;

                if (f3)  { crc |= 0x0001; } else { crc &= 0xfffe; }
                if (f7)  { crc |= 0x0004; } else { crc &= 0xfffb; }
                if (f5) { crc |= 0x8000; } else { crc &= 0x7fff; }
            }
            lenData -= 1;
            relativeIndex += 1;
        }
        data[pos + 1] = (byte)((crc) & 0xff);
        data[pos] = (byte)((crc >> 8) & 0xff);
    }


    /**
     * Each byte becomes two uppercase digits using ASCII arithmetic (48 is '0', 65 is 'A'). len
     * counts the characters on the current line, delimiters included. With delimiter " " and
     * maxLen 51, byte k brings len to 2+3(k-1), which reaches 53 at the 18th byte, so each line
     * holds 18 bytes. The break, and the start prefix after it, are added only when more bytes
     * follow.
     */
    public static String BinToHex(final byte[] data, final String delimiter, final int maxLen, final String start) {
        StringBuilder s = new StringBuilder();
        if (start != null) s.append(start);
        int len = 0;
        int l_;
        for (int i = 0; i < data.length; ++i) {
            if (delimiter != null && len > 0) { s.append(delimiter); len += delimiter.length(); }
            // The byte is promoted to int with its sign, and masking with 0x0f keeps the correct
            // high nibble. For example, 0xA5 yields 10, which is written as 'A'.
            l_ = 0x0f & (data[i] >>> 4);
            if (l_ >= 0 && l_ <= 9) l_ += 48; else { l_ = l_ - 10 + 65; }
            s.append((char)l_);
            l_ = 0x0f & (data[i]);
            if (l_ >= 0 && l_ <= 9) l_ += 48; else { l_ = l_ - 10 + 65; }
            s.append((char) l_);
            len += 2;
            if (maxLen > 0 && len >= maxLen) {
                if (i + 1 < data.length) {
                    s.append('\n');
                    if (start != null) s.append(start);
                    len = 0;
                }
            }
        }
        return s.toString();
    }

    public static String BinToHex(final byte[] data) {
        return BinToHex(data, null, 0, null);
    }


    /**
     * Reads backwards from the last byte, so value[index] is the least significant byte: {0x34,
     * 0x12} gives 0x1234. Adding 256 undoes sign extension. If length is above 4, the
     * earliest-read bytes are shifted out, leaving value[index..index+3]. If length is 0, the
     * result is 0.
     */
    public static int BinToInt(byte[] value, int index, int length)
    {
        int result = 0;
        int poz = index + length - 1;
        while (length > 0) {
            result <<= 8;
            int val = value[poz--];
            if (val < 0) val += 256;
            result |= val;
            --length;
        }
        return result;
    }


    /**
     * Parses consecutive digit pairs, so "0A1F" gives {0x0A, 0x1F}. Values above 0x7F become
     * negative bytes through the cast. With an odd length the final character is ignored, and a
     * non-hex pair makes parseInt throw NumberFormatException.
     */
    public static byte[] HexToBin(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    /**
     * Matches four dot-separated decimal octets from 0 to 255, allowing up to three digits with
     * leading zeros, such as "010".
     */
    public static String IPADDRESS_PATTERN = "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";

    //---------------------------------------------------------------------------------------------
    // LOG
    private static Context context;
    private static Activity activity;
    private static File cache_dir;
    /**
     * Runs only while no directory has been chosen. It calls ActivityThread.currentApplication
     * through reflection to reach the internal cache directory. Any failure is swallowed and
     * leaves cache_dir null.
     */
    static void setDefaultFilePath() {
        if(cache_dir != null) return;
        try {
            // android.app.ActivityThread.currentApplication()
            Class<?> activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            Method currentApplication =
                    activityThreadClass.getMethod("currentApplication");
            cache_dir = ((Application)currentApplication.invoke(null)).getCacheDir();
        } catch(Exception e) { }
    }


    /**
     * The activity is kept for LogToEmail. Each call overwrites cache_dir, including a path chosen
     * earlier with setFilePath, so whichever setter runs last wins.
     */
    public static void LogSetActivity(Activity act) { activity = act; cache_dir = act.getExternalCacheDir(); }
    public static void LogSetContext(Context ctx) { context = ctx; cache_dir = ctx.getExternalCacheDir(); }

    /**
     * Logging stays off until LogSetMode is called. A message is written only when log_mode's
     * getValue is at least the value of the message's own level.
     */
    private static PosExchange.LogMode log_mode = PosExchange.LogMode.DISABLED;
    public static void LogSetMode(PosExchange.LogMode m) { log_mode = m; }

    private final static SimpleDateFormat log_sdf_file = new SimpleDateFormat("yyMMdd");
    private final static SimpleDateFormat log_sdf_text = new SimpleDateFormat("hh:mm:ss ");
    private static final String log_preff = "dc.";
    /**
     * Used only for its length: a log name such as dc.YYMMDD.log has 3+6+4 = 13 characters, and
     * getLogsList matches on that length.
     */
    private static final String log_mid = "yyMMdd";
    private static final String log_suff = ".log";
    private static final String log_zip_name = "dc.log.zip";

    /**
     * Trailing newlines are stripped so that an all-newline message writes nothing. When the day's
     * file already exists, it is opened in append mode and every line gets the prefix s1. For
     * example, ERROR with "a\nb" appends "\nhh:mm:ss E> a\nhh:mm:ss E> b". In a new file the first
     * line is written with no leading newline and no stamp. An IOException is swallowed.
     */
    private static void logWrite(PosExchange.LogMode mode, String text) {
        try {
            if (text != null && log_mode != PosExchange.LogMode.DISABLED && log_mode.getValue() >= mode.getValue()) {
                while(text.endsWith("\n")) {
                    text = text.substring(0, text.length()-1);
                }
                if (text.length() > 0) {
                    String fpath = getFilePath().getPath() + "/" + log_preff + log_sdf_file.format(new Date()) + log_suff;
                    Boolean exists = true;
                    File fl = new File(fpath);
                    if (!fl.exists()) {
                        fl.createNewFile();
                        exists = false;
                    }
                    FileWriter fw = new FileWriter(fl.getAbsoluteFile(), exists);
                    BufferedWriter bw = new BufferedWriter(fw);

                    String s1 = "\n" + log_sdf_text.format(new Date());
                    // Levels other than these three get no letter, leaving only "> ".
                    if (mode == PosExchange.LogMode.ERROR) {
                        s1 += "E";
                    } else if (mode == PosExchange.LogMode.ADVANCED) {
                        s1 += "I";
                    } else if (mode == PosExchange.LogMode.DEBUG) {
                        s1 += "D";
                    }
                    s1 += "> ";
                    if (exists) {
                        text = s1 + text.replace("\n", s1);
                    } else {
                        text = text.replace("\n", s1);
                    }

                    bw.write(text);
                    bw.close();
                }
            }
        } catch(IOException e) {
        }
    }

    /**
     * Always forwards to the Android log under tag "A-DC" at error priority, whatever log_mode is.
     * Only the file write is filtered.
     */
    public static void e(String error) {
        logWrite(PosExchange.LogMode.ERROR, error);
        Log.e("A-DC", error);
    }

    public static void a(String info) {
        logWrite(PosExchange.LogMode.ADVANCED, info);
        Log.e("A-DC", info);
    }

    /**
     * Appends one line for every non-empty parameter with its name, numeric id and byte count. A
     * hex dump is added only for ids outside the list below, so card numbers, track data, expiry,
     * CVV2, EMV data, MAC and PIN data are logged by size alone.
     */
    public static void a(String info, SAParam param) {
        //   список SAF_PARAMS для которых логируются только реквизиты
        SAParam.ID[] nolog_saf_params = {
                SAParam.ID.SAF_PAN,
                SAParam.ID.SAF_TRACK1_DATA,
                SAParam.ID.SAF_TRACK2_DATA,
                SAParam.ID.SAF_TRACK3_DATA,
                SAParam.ID.SAF_EXP_DATE,
                SAParam.ID.SAF_CVV2_DATA,
                SAParam.ID.SAF_EMV_DATA,
                SAParam.ID.SAF_MAC,
                SAParam.ID.SAF_PIN_DATA

        };

        // These early returns skip building the string, and unlike a(String) they also skip the
        // Android log.
        if(log_mode == PosExchange.LogMode.DISABLED) return;
        if(log_mode.getValue() < PosExchange.LogMode.ADVANCED.getValue()) return;

        for(SAParam.ID p : SAParam.ID.values()) {
            if( !param.isEmpty(p) ) {
                byte[] b = param.getBytes(p);
                info += "\n" + p.toString() + String.format("(%d): data, %d byte(s)", p.getValue(), b.length);
                if(!Arrays.asList(nolog_saf_params).contains(p)) {
                    info += "\n" + Utils.BinToHex(b, " ", 51, "   ");
                }
            }
        }
        logWrite(PosExchange.LogMode.ADVANCED, info);
        Log.e("A-DC", info);
    }

    public static void d(String debug) {
        logWrite(PosExchange.LogMode.DEBUG, debug);
        Log.e("A-DC", debug);
    }

    /**
     * Builds the hex dump, 18 bytes per indented line, only when DEBUG or a higher level is
     * active.
     */
    public static void d(String first, byte[] data) {
        if(log_mode == PosExchange.LogMode.DISABLED) return;
        if(log_mode.getValue() < PosExchange.LogMode.DEBUG.getValue()) return;
        String q = first + "\n" + Utils.BinToHex(data, " ", 51, "   ");
        logWrite(PosExchange.LogMode.DEBUG, q);
        Log.e("A-DC", q);
    }

    /**
     * Deletes every file that matches the daily log name, then the zip archive. Nothing happens
     * when no directory can be found, and failed deletions are ignored.
     */
    public static void LogClear() {
        String file;
        // delete old files
        if(getFilePath() != null) {
            String[] filenames = getLogsList();
            for (int i = 0; i < filenames.length; i++) {
                file = getFilePath().getPath() + "/" + filenames[i];
                new File(file).delete();
            }
            // delete old arhive
            file = getFilePath().getPath() + "/"+log_zip_name;
            File f = new File(file);
            if(f.exists()) f.delete();
        }
    }

    /**
     * Calls SystemProperties.get(key, default) through reflection and tries the keys in order
     * until one returns something other than "unknown". Because get is static, the receiver passed
     * to invoke is ignored. Any reflection failure leaves the serial as "unknown". The result has
     * three lines: the serial, a fixed version and the current time.
     */
    private static String GetDeviceInfo() {
        String out;
        String ser = "unknown";
        try {
            String[] sn = new String[] {
                    "sys.serialnumber",
                    "ril.serialnumber",
                    "sys.serial",
                    "ro.serial",
                    "ril.serial",
                    "sys.serialno",
                    "ro.serialno",
                    "ril.serialno",
            };
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            int i = 0;
            int q = sn.length;
            while(ser.equals("unknown") && i < q) {
                ser = (String)(get.invoke(c, sn[i++], "unknown"));
            }
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        } catch (ClassNotFoundException e) {}

        out = "dual connector android device: " + ser + "\n";
        out += "Version: 2.0.15.0\n";
        out += "Attachments logs: " + ((new Date()).toString()) + "\n";
        return out;
    }


    /**
     * Returns false for null or when mkdirs fails. A directory that exists after a failed mkdirs
     * is still adopted, even though the method reports false.
     */
    public static boolean setFilePath(File path) {
        boolean rc = (path != null);
        if(rc) {
            if(!path.exists()) {
                rc = path.mkdirs();
            }
            if(rc || path.exists()) {
                cache_dir = path;
            }
        }
        return rc;
    }


    /**
     * May still return null when nothing was set and the reflective fallback failed.
     */
    public static File getFilePath() {
        if(cache_dir == null) setDefaultFilePath();
        return cache_dir;
    }


    /**
     * Deletes and recreates the destination, then writes a "device.info" entry followed by each
     * daily log under its bare file name. dc.log.zip ends in ".zip", so it is never picked up as a
     * log even when it sits in the same directory.
     */
    public static void LogToFile(String dst_file) throws IOException {
        String myMsg = GetDeviceInfo();
        File f1 = new File(dst_file);
        if ( f1.exists()) {
            f1.delete();
        }
        f1 = new File(dst_file);
        f1.createNewFile();
        FileOutputStream fout = new FileOutputStream(f1);
        ZipOutputStream zout = new ZipOutputStream(fout);

        // write device info
        zout.putNextEntry(new ZipEntry("device.info"));
        // Uses the platform default charset.
        byte[] inBuffer = myMsg.getBytes();
        zout.write(inBuffer, 0, inBuffer.length);
        zout.closeEntry();

        // add logs
        String[] filenames = getLogsList();
        if(filenames.length > 0) {
            for (int i = 0; i < filenames.length; i++) {
                //  add file to zip archive
                String file = getFilePath().getPath() + "/" + filenames[i];
                ZipEntry ze = new ZipEntry(filenames[i]);
                zout.putNextEntry(ze);
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    zout.write(buffer, 0, len);
                }
                in.close();
                zout.closeEntry();
            }
        }

        zout.close();
        fout.close();
    }

    /**
     * Does nothing unless an activity or context is set and at least one address is given. A
     * single entry starting with "/" is treated as an absolute destination: the zip is written
     * there and no mail is sent.
     */
    public static void LogToEmail(String[] addrs) throws IOException {
        if (activity != null || context != null) {
            if (addrs != null && addrs.length > 0) {
                // check for special: dest_file
                if (addrs.length == 1 && addrs[0].startsWith("/")) {
                    LogToFile(addrs[0]);
                } else {
                    String myMsg = GetDeviceInfo();
                    String emap = getFilePath().getPath() + "/" + log_zip_name;
                    LogToFile(emap);

                    File file = new File(emap);
                    file.setReadable(true, false);
                    // A content uri from the app's file provider: a file uri in an intent is refused.
                    Context ctx = activity != null ? activity : context;
                    // The authority is the package name plus ".provider", and getUriForFile
                    // resolves the file against the paths configured for that provider.
                    Uri uri = androidx.core.content.FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", file);

                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // An activity started from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, addrs);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "android connector logs");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, myMsg);
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    // setType replaces the type set earlier, so the intent goes out as
                    // "application/zip".
                    emailIntent.setType("application/zip");
                    if(activity != null) {
                        activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } else if(context != null) {
                        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    }
                }
            }
        }
    }

    /**
     * Collects the names that match the daily pattern in the order listFiles returns them, growing
     * the array by one copy per match.
     */
    private static String[] getLogsList() {
        String[] filenames = new String[0];
        if(getFilePath() != null) {
            File[] files = getFilePath().listFiles();
            for (int i = 0; i < files.length; i++) {
                String fname = files[i].getName();
                if ( fname.startsWith(log_preff)
                        && fname.endsWith(log_suff)
                        && fname.length() == (log_preff.length()+log_mid.length()+log_suff.length())
                ) {
                    if(filenames.length < 1) {
                        filenames = new String[] { fname };
                    } else {
                        String[] newfilenames = new String[filenames.length + 1];
                        System.arraycopy(filenames, 0, newfilenames, 0, filenames.length);
                        newfilenames[filenames.length] = fname;
                        filenames = newfilenames;
                    }
                }
            }
        }
        return filenames;
    }


    public static InetSocketAddress parseInetSocketAddress(String param) throws UnknownHostException, ParseException {
        InetSocketAddress rc = null;
        if(param == null) throw new ParseException("Invalid parameters.", 0);
        String[] params = param.split(";");
        if(params == null || params.length < 2) throw new ParseException("Invalid parameters.", (params == null ? 0 : 2));
        String addr = params[0];
        int port = Integer.parseInt(params[1]);
        rc = new InetSocketAddress(addr, port);
        return rc;
    }

    public static boolean isInetAddress(String a) {
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(IPADDRESS_PATTERN);
        matcher = pattern.matcher(a);
        return matcher.matches();
    }
}
