// Stand-in for the Atol fiscal driver (not served); a plain in-memory model of the device.
// The device state (shift, receipt, document counters, last document, shift totals) lives per
// device address, so every driver instance opened on the same address sees what the others did.
package ru.atol.drivers10.fptr;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.zip.CRC32;

public class Fptr implements IFptr {
    // parameter numbers as the app passes them
    private static final int SETTING_ID = 65650, SETTING_VALUE = 65651, DATA_TYPE = 65587,
            FN_DATA_TYPE = 65622, TAG_NUMBER = 65623, TAG_VALUE = 65624, REPORT_TYPE = 65546,
            RECEIPT_TYPE = 65545, NAME = 65631, PRICE = 65632, QUANTITY = 65633, TAX_TYPE = 65569,
            PAYMENT_TYPE = 65564, PAYMENT_SUM = 65565, CHANGE = 65566, REMAINDER = 65567,
            SHIFT_STATE = 65592, PAPER_PRESENT = 65594, CASH_DRAWER_OPENED = 65748,
            PRINTER_ERROR = 65605, PRINTER_OVERHEAT = 65606, CUTTER_ERROR = 65607, COVER_OPENED = 65608,
            BLOCKED = 65708, CUR_RECEIPT_TYPE = 65601, CUR_DOCUMENT_TYPE = 65602, SHIFT_NUMBER = 65599,
            SERIAL_NUMBER = 65559, DOCUMENT_NUMBER = 65598, FISCAL_SIGN = 65626, DATE_TIME = 65590,
            RECEIPT_NUMBER = 65597, DOCUMENT_CLOSED = 65644, TAG_EMAIL = 1008, TAG_CASHIER = 1021,
            TAG_REG_NUMBER = 1037;
    private static final long SHIFT_LENGTH_MS = 24L * 60 * 60 * 1000;
    private static final String[] PAY_NAMES = {"НАЛИЧНЫМИ", "БЕЗНАЛИЧНЫМИ", "АВАНС", "КРЕДИТ"};

    private static final Map<String, Device> DEVICES = new HashMap<>();

    private final Map<String, String> staged = new HashMap<>();
    private final Map<String, String> settings = new HashMap<>();
    private final Map<Integer, Object> in = new HashMap<>();
    private final Map<Integer, Object> out = new HashMap<>();
    private Device dev;
    private int error;
    private String errorText = "Ошибок нет";
    private List<String> records;
    private String recordsId;
    private int recordIdx;

    private static class Receipt {
        int type;
        double total, paid;
        final double[] payments = new double[PAY_NAMES.length];
        final List<String> lines = new ArrayList<>();
    }

    private static class Device {
        final String key;
        final Map<Integer, Integer> settings = new HashMap<>();
        final Map<Integer, Integer> pending = new HashMap<>();
        String cashier;
        boolean shiftOpen;
        long shiftOpenedAt, shiftNumber, receiptsInShift, docNumber, lastDocNumber;
        String lastFiscalSign = "";
        Date lastDocDate;
        Receipt receipt;
        double sells, returns;
        final double[] byPayment = new double[PAY_NAMES.length];
        List<String> lastShiftReport = new ArrayList<>();

        Device(String key) { this.key = key; }

        /**
         * Serial and registration numbers are built from a CRC32 of the salt and the device
         * address, not read from any device.
         */
        String number(String salt, int digits) {
            CRC32 crc = new CRC32();
            crc.update((salt + key).getBytes());
            String n = String.format(Locale.US, "%010d", crc.getValue());
            while (n.length() < digits) n = "0" + n;
            return n.substring(n.length() - digits);
        }

        int shiftState() {
            if (!shiftOpen) return 0;
            return System.currentTimeMillis() - shiftOpenedAt > SHIFT_LENGTH_MS ? 2 : 1;
        }

        void document(String data) {
            docNumber++;
            lastDocNumber = docNumber;
            lastDocDate = new Date();
            CRC32 crc = new CRC32();
            crc.update((number("fn", 16) + "|" + docNumber + "|" + data + "|" + lastDocDate.getTime()).getBytes());
            // The fiscal sign is a CRC32 of the document data; a real fiscal storage computes it
            // itself.
            lastFiscalSign = String.format(Locale.US, "%010d", crc.getValue());
        }
    }

    /**
     * The Context is ignored and nothing is loaded; the real driver's constructor loads its native
     * library.
     */
    public Fptr(Context context) {
    }

    private int fail(int code, String text) {
        error = code;
        errorText = text;
        return -1;
    }

    /** Runs one driver call on the device: clears the results, then the call's input parameters. */
    private int call(boolean needsConnection, IntSupplier op) {
        out.clear();
        error = 0;
        errorText = "Ошибок нет";
        try {
            if (needsConnection && dev == null) return fail(1, "Нет связи с ККТ");
            if (dev == null) return op.getAsInt();
            synchronized (dev) {
                return op.getAsInt();
            }
        } finally {
            in.clear();
        }
    }

    private double inDouble(int p) {
        Object v = in.get(p);
        return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN;
    }

    private int inInt(int p, int def) {
        Object v = in.get(p);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    @Override public int setSingleSetting(String key, String value) {
        staged.put(key, value);
        return 0;
    }

    @Override public int applySingleSettings() {
        settings.putAll(staged);
        staged.clear();
        return 0;
    }

    @Override public int open() {
        return call(false, () -> {
            // No connection is made and opening never fails: the device is only looked up or
            // created under the IPAddress and IPPort settings, whereas the real driver reports an
            // error when the device cannot be reached.
            String key = settings.get("IPAddress") + ":" + settings.get("IPPort");
            synchronized (DEVICES) {
                dev = DEVICES.get(key);
                if (dev == null) DEVICES.put(key, dev = new Device(key));
            }
            return 0;
        });
    }

    @Override public int close() {
        return call(false, () -> {
            dev = null;
            return 0;
        });
    }

    @Override public void destroy() {
        dev = null;
        in.clear();
        out.clear();
    }

    @Override public boolean isOpened() {
        return dev != null;
    }

    @Override public void setParam(int param, int value) { in.put(param, value); }
    @Override public void setParam(int param, double value) { in.put(param, value); }
    @Override public void setParam(int param, boolean value) { in.put(param, value); }
    @Override public void setParam(int param, String value) { in.put(param, value); }

    @Override public long getParamInt(int param) {
        Object v = out.get(param);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    @Override public boolean getParamBool(int param) {
        return Boolean.TRUE.equals(out.get(param));
    }

    @Override public double getParamDouble(int param) {
        Object v = out.get(param);
        return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
    }

    @Override public String getParamString(int param) {
        Object v = out.get(param);
        return v == null ? "" : v.toString();
    }

    @Override public Date getParamDateTime(int param) {
        Object v = out.get(param);
        return v instanceof Date ? (Date) v : null;
    }

    @Override public byte[] getParamByteArray(int param) {
        Object v = out.get(param);
        return v instanceof byte[] ? (byte[]) v : v == null ? new byte[0] : v.toString().getBytes();
    }

    @Override public int errorCode() { return error; }
    @Override public String errorDescription() { return errorText; }

    @Override public int writeDeviceSetting() {
        return call(true, () -> {
            if (!(in.get(SETTING_ID) instanceof Integer) || !(in.get(SETTING_VALUE) instanceof Integer))
                return fail(8, "Неверное значение параметра");
            dev.pending.put((Integer) in.get(SETTING_ID), (Integer) in.get(SETTING_VALUE));
            return 0;
        });
    }

    @Override public int commitSettings() {
        return call(true, () -> {
            dev.settings.putAll(dev.pending);
            dev.pending.clear();
            return 0;
        });
    }

    @Override public int operatorLogin() {
        return call(true, () -> {
            dev.cashier = (String) in.get(TAG_CASHIER);
            return 0;
        });
    }

    @Override public int queryData() {
        return call(true, () -> {
            if (inInt(DATA_TYPE, -1) != 0) return fail(2, "Не поддерживается");
            out.put(SHIFT_STATE, dev.shiftState());
            out.put(SHIFT_NUMBER, dev.shiftNumber);
            out.put(SERIAL_NUMBER, dev.number("kkt", 14));
            // The paper, drawer, cover, printer and block flags are fixed values here; the real
            // driver reports the device's actual status.
            out.put(PAPER_PRESENT, true);
            out.put(CASH_DRAWER_OPENED, false);
            out.put(PRINTER_ERROR, false);
            out.put(PRINTER_OVERHEAT, false);
            out.put(CUTTER_ERROR, false);
            out.put(COVER_OPENED, false);
            out.put(BLOCKED, false);
            out.put(CUR_RECEIPT_TYPE, dev.receipt == null ? 0 : dev.receipt.type);
            out.put(CUR_DOCUMENT_TYPE, dev.receipt == null ? 0 : 1);
            return 0;
        });
    }

    @Override public int fnQueryData() {
        return call(true, () -> {
            switch (inInt(FN_DATA_TYPE, -1)) {
                case 5:
                    out.put(DOCUMENT_NUMBER, dev.lastDocNumber);
                    out.put(FISCAL_SIGN, dev.lastFiscalSign);
                    out.put(DATE_TIME, dev.lastDocDate);
                    return 0;
                case 6:
                    out.put(SHIFT_NUMBER, dev.shiftNumber);
                    out.put(RECEIPT_NUMBER, dev.receiptsInShift);
                    return 0;
                case 2:
                    out.put(SERIAL_NUMBER, dev.number("fn", 16));
                    return 0;
                case 0:
                    if (inInt(TAG_NUMBER, -1) != TAG_REG_NUMBER) return fail(2, "Не поддерживается");
                    out.put(TAG_VALUE, dev.number("rn", 16));
                    return 0;
                default:
                    return fail(2, "Не поддерживается");
            }
        });
    }

    @Override public int deviceReboot() {
        return call(true, () -> {
            // A reboot here only drops an open receipt.
            dev.receipt = null;
            return 0;
        });
    }

    @Override public int openShift() {
        return call(true, () -> {
            if (dev.receipt != null) return fail(11, "Документ открыт");
            if (dev.shiftOpen) return fail(3, "Смена открыта");
            dev.shiftOpen = true;
            dev.shiftOpenedAt = System.currentTimeMillis();
            dev.shiftNumber++;
            dev.receiptsInShift = 0;
            dev.sells = 0;
            dev.returns = 0;
            Arrays.fill(dev.byPayment, 0);
            dev.document("open shift " + dev.shiftNumber + " " + dev.cashier);
            return 0;
        });
    }

    @Override public int report() {
        return call(true, () -> {
            int type = inInt(REPORT_TYPE, -1);
            // Only report types 0 and 1 are handled, and nothing is printed: the lines are only
            // kept for beginReadRecords, while the real driver prints its reports and offers
            // further report types.
            if (type != 0 && type != 1) return fail(2, "Не поддерживается");
            if (dev.receipt != null) return fail(11, "Документ открыт");
            if (type == 0 && !dev.shiftOpen) return fail(4, "Смена закрыта");
            List<String> r = new ArrayList<>();
            r.add((type == 0 ? "ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ " : "ОТЧЕТ БЕЗ ГАШЕНИЯ ") + dev.shiftNumber);
            r.add("КАССИР " + (dev.cashier == null ? "" : dev.cashier));
            r.add("ЧЕКОВ ЗА СМЕНУ " + dev.receiptsInShift);
            r.add("ПРИХОД " + money(dev.sells));
            r.add("ВОЗВРАТ ПРИХОДА " + money(dev.returns));
            for (int i = 0; i < PAY_NAMES.length; i++) r.add(PAY_NAMES[i] + " " + money(dev.byPayment[i]));
            if (type == 0) {
                dev.shiftOpen = false;
                dev.document("close shift " + dev.shiftNumber);
                r.add("ФД " + dev.lastDocNumber + " ФП " + dev.lastFiscalSign);
            }
            dev.lastShiftReport = r;
            return 0;
        });
    }

    @Override public int checkDocumentClosed() {
        return call(true, () -> {
            // Only DOCUMENT_CLOSED is set, so a query for whether the document was printed reads
            // false from getParamBool.
            out.put(DOCUMENT_CLOSED, dev.receipt == null);
            return 0;
        });
    }

    @Override public int beginReadRecords() {
        return call(true, () -> {
            // Whatever record type is asked for, this stub hands back the lines of the last report
            // run.
            records = new ArrayList<>(dev.lastShiftReport);
            recordIdx = 0;
            recordsId = "records-" + dev.lastDocNumber;
            out.put(LIBFPTR_PARAM_RECORDS_ID, recordsId);
            return 0;
        });
    }

    @Override public int readNextRecord() {
        return call(true, () -> {
            if (records == null || !recordsId.equals(in.get(LIBFPTR_PARAM_RECORDS_ID)))
                return fail(8, "Неверное значение параметра");
            if (recordIdx >= records.size()) return fail(10, "Нет записей");
            out.put(LIBFPTR_PARAM_TEXT, records.get(recordIdx++));
            return 0;
        });
    }

    @Override public int endReadRecords() {
        return call(true, () -> {
            records = null;
            recordsId = null;
            return 0;
        });
    }

    @Override public int openReceipt() {
        return call(true, () -> {
            if (dev.receipt != null) return fail(6, "Чек уже открыт");
            if (!dev.shiftOpen) return fail(4, "Смена закрыта");
            if (dev.shiftState() == 2) return fail(5, "Смена превысила 24 часа");
            int type = inInt(RECEIPT_TYPE, -1);
            // Any receipt type other than 1 or 2 fails with a parameter error, while the real
            // driver accepts further receipt types.
            if (type != 1 && type != 2) return fail(8, "Неверное значение параметра");
            Receipt r = new Receipt();
            r.type = type;
            if (in.get(TAG_EMAIL) != null) r.lines.add("EMAIL " + in.get(TAG_EMAIL));
            dev.receipt = r;
            return 0;
        });
    }

    @Override public int registration() {
        return call(true, () -> {
            Receipt r = dev.receipt;
            if (r == null) return fail(7, "Чек не открыт");
            double price = inDouble(PRICE), qty = inDouble(QUANTITY);
            Object name = in.get(NAME);
            // The tax type must be present, but its value is ignored and no tax is calculated.
            if (name == null || Double.isNaN(price) || Double.isNaN(qty) || price < 0 || qty <= 0 || !in.containsKey(TAX_TYPE))
                return fail(8, "Неверное значение параметра");
            double sum = Math.round(price * qty * 100) / 100.0;
            r.total += sum;
            r.lines.add(name + " " + money(price) + " x " + qty + " = " + money(sum));
            return 0;
        });
    }

    @Override public int payment() {
        return call(true, () -> {
            Receipt r = dev.receipt;
            if (r == null) return fail(7, "Чек не открыт");
            int type = inInt(PAYMENT_TYPE, -1);
            double sum = inDouble(PAYMENT_SUM);
            if (type < 0 || type >= PAY_NAMES.length || Double.isNaN(sum) || sum < 0)
                return fail(8, "Неверное значение параметра");
            r.payments[type] += sum;
            r.paid += sum;
            out.put(CHANGE, Math.max(0, Math.round((r.paid - r.total) * 100) / 100.0));
            out.put(REMAINDER, Math.max(0, Math.round((r.total - r.paid) * 100) / 100.0));
            return 0;
        });
    }

    @Override public int closeReceipt() {
        return call(true, () -> {
            Receipt r = dev.receipt;
            if (r == null) return fail(7, "Чек не открыт");
            if (r.paid + 0.005 < r.total) return fail(9, "Недостаточно оплаты");
            double change = r.paid - r.total;
            r.payments[0] -= Math.min(change, r.payments[0]);
            double sign = r.type == 1 ? 1 : -1;
            for (int i = 0; i < PAY_NAMES.length; i++) dev.byPayment[i] += sign * r.payments[i];
            if (r.type == 1) dev.sells += r.total; else dev.returns += r.total;
            dev.receiptsInShift++;
            dev.receipt = null;
            // No receipt is printed; its lines only feed the data from which the fiscal sign is
            // derived.
            dev.document(r.type + " " + money(r.total) + " " + String.join(";", r.lines));
            return 0;
        });
    }

    @Override public int cancelReceipt() {
        return call(true, () -> {
            if (dev.receipt == null) return fail(7, "Чек не открыт");
            dev.receipt = null;
            return 0;
        });
    }
}
