/*
 * Stands in for the tink POS card terminal that the kiosk reaches over TCP through PosExchange:
 * frames STX, length (2 bytes LE), SAParam fields, CRC-16 (poly 0x8005, big-endian); ACK/NAK per
 * frame, EOT ends the session. Handles sale (1), reversal (53), inkasso/settlement (59) and, as
 * operation 63, search (mode 22) and short/full reports (modes 20/21) from the operations it keeps,
 * each terminal id (SAF_TERMINAL_ID) with its own operations, batch and slip numbers.
 * Start: java -cp target/classes:target/test-classes standin.pos.TinkPosServer [port]
 * (listens on 127.0.0.1; port from the argument, else -Dtink.port, else 8500)
 */
package standin.pos;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ru.galtatra.connector.lib.SAParam;
import ru.galtatra.connector.lib.SAParam.ID;

public class TinkPosServer {
    private static final int STX = 2, EOT = 4, ACK = 6, NAK = 0x15;

    private static class Op {
        final String type, rrn, auth;
        final long amount;
        final int slip, batch;
        final Date time = new Date();
        boolean reversed;

        Op(String type, long amount, String rrn, String auth, int slip, int batch) {
            this.type = type; this.amount = amount; this.rrn = rrn; this.auth = auth; this.slip = slip; this.batch = batch;
        }
    }

    private static class Terminal {
        final List<Op> ops = new ArrayList<>();
        int batch = 1, slip = 0;
    }

    private final ServerSocket server;
    private final Map<String, Terminal> terminals = new HashMap<>();
    private final Random random = new Random();

    public TinkPosServer(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    }

    public int getPort() { return server.getLocalPort(); }

    public void start() {
        Thread t = new Thread(this::acceptLoop, "tink-pos-standin");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException { server.close(); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("tink.port", 8500);
        TinkPosServer s = new TinkPosServer(port);
        System.out.println("tink POS stand-in on 127.0.0.1:" + s.getPort());
        s.acceptLoop();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                s.setSoTimeout(120_000);
                serve(new DataInputStream(s.getInputStream()), s.getOutputStream());
            } catch (IOException e) {
                if (!server.isClosed()) System.err.println("tink POS stand-in: " + e);
            }
        }
    }

    private void serve(DataInputStream in, OutputStream out) throws IOException {
        byte[] last = null;
        int b;
        while ((b = in.read()) >= 0 && b != EOT) {
            if (b == NAK && last != null) out.write(last);
            if (b != STX) continue; // ACKs after our frames, noise
            int len = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
            byte[] frame = new byte[len + 5];
            frame[0] = STX; frame[1] = (byte) len; frame[2] = (byte) (len >> 8);
            in.readFully(frame, 3, len + 2);
            SAParam req = new SAParam();
            try {
                if (crc16(frame, len + 3) != (((frame[len + 3] & 0xFF) << 8) | (frame[len + 4] & 0xFF)))
                    throw new Exception("bad CRC");
                req.init(frame, 3, len);
            } catch (Exception e) {
                out.write(NAK);
                continue;
            }
            out.write(ACK);
            last = frame(answer(req));
            out.write(last);
            out.flush();
        }
    }

    static int crc16(byte[] d, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            for (int bit = 7; bit >= 0; bit--) {
                boolean feedback = (((d[i] >> bit) ^ (crc >> 15)) & 1) != 0;
                crc = (crc << 1) & 0xFFFF;
                if (feedback) crc ^= 0x8005;
            }
        }
        return crc;
    }

    private static byte[] frame(SAParam p) throws IOException {
        int len = p.getSize();
        byte[] f = new byte[len + 5];
        f[0] = STX; f[1] = (byte) len; f[2] = (byte) (len >> 8);
        try {
            p.getBytes(f, 3);
        } catch (Exception e) {
            throw new IOException(e);
        }
        int crc = crc16(f, len + 3);
        f[len + 3] = (byte) (crc >> 8); f[len + 4] = (byte) crc;
        return f;
    }

    private synchronized SAParam answer(SAParam req) {
        SAParam a = new SAParam();
        for (ID id : new ID[] {ID.SAF_TERMINAL_ID, ID.SAF_OPER_ID, ID.SAF_TRX_CURRENCY_CODE}) {
            if (!req.isEmpty(id)) a.putString(id, req.getString(id));
        }
        Terminal t = terminals.computeIfAbsent(req.getString(ID.SAF_TERMINAL_ID), id -> new Terminal());
        int oper = number(req.getString(ID.SAF_OPER_ID));
        long amount = number(req.getString(ID.SAF_TRX_AMOUNT));
        String receipt;
        Op op = null;
        if (oper == 1 && amount > 0) {
            op = add(t, "ОПЛАТА", amount, String.format("%ty%<tj%<tH%05d", new Date(), t.slip + 1),
                    String.format("%06d", random.nextInt(1_000_000)));
            receipt = slip(op);
        } else if (oper == 53) {
            for (int i = t.ops.size() - 1; i >= 0 && op == null; i--) {
                Op o = t.ops.get(i);
                if (o.type.equals("ОПЛАТА") && !o.reversed && o.batch == t.batch && (amount <= 0 || o.amount == amount)) op = o;
            }
            if (op != null) {
                op.reversed = true;
                op = add(t, "ОТМЕНА", op.amount, op.rrn, op.auth);
            }
            receipt = op != null ? slip(op) : "ОТМЕНА\nОПЕРАЦИЯ НЕ НАЙДЕНА";
        } else if (oper == 59) {
            receipt = "ИНКАССАЦИЯ\n" + report(t, false);
            t.batch++;
            op = new Op("ИНКАССАЦИЯ", 0, "", "", ++t.slip, t.batch - 1);
        } else if (oper == 63) {
            int mode = number(req.getString(ID.SAF_CMD_MODE2));
            a.putInteger(ID.SAF_CMD_MODE2, mode);
            if (mode == 22) {
                op = t.ops.isEmpty() ? null : t.ops.get(t.ops.size() - 1);
                receipt = op != null ? "КОПИЯ\n" + slip(op) : "ПОИСК\nОПЕРАЦИЙ НЕТ";
            } else if (mode == 20 || mode == 21) {
                receipt = (mode == 20 ? "КРАТКИЙ ОТЧЕТ\n" : "ПОЛНЫЙ ОТЧЕТ\n") + report(t, mode == 21);
                op = new Op("ОТЧЕТ", 0, "", "", t.slip, t.batch);
            } else {
                receipt = "КОМАНДА " + mode + " НЕ ПОДДЕРЖИВАЕТСЯ";
            }
        } else {
            receipt = "ОПЕРАЦИЯ " + oper + " ОТКЛОНЕНА";
        }
        a.putInteger(ID.SAF_TRX_STATUS, op != null ? 1 : 2);
        a.putString(ID.SAF_RESPONSE_CODE, op != null ? "00" : "05");
        a.putString(ID.SAF_RECEIPT_DATA, "ТЕРМИНАЛ " + req.getString(ID.SAF_TERMINAL_ID) + "\n" + receipt);
        if (op != null) {
            a.putInteger(ID.SAF_SETT_CRED_VOID_CNT, op.slip);
            if (!op.rrn.isEmpty()) {
                a.putString(ID.SAF_RRN, op.rrn);
                a.putString(ID.SAF_ADD_RESPONSE_DATA, "КОД АВТОРИЗАЦИИ " + op.auth);
                a.putString(ID.SAF_TRX_AMOUNT, Long.toString(op.amount));
            }
        }
        return a;
    }

    private static Op add(Terminal t, String type, long amount, String rrn, String auth) {
        Op op = new Op(type, amount, rrn, auth, ++t.slip, t.batch);
        t.ops.add(op);
        return op;
    }

    private static String slip(Op op) {
        return String.format("%s\n%tF %<tT\nЧЕК %d\nСУММА %s RUB\nRRN %s\nКОД АВТ. %s\nОДОБРЕНО",
                op.type, op.time, op.slip, money(op.amount), op.rrn, op.auth);
    }

    private static String report(Terminal t, boolean full) {
        StringBuilder sb = new StringBuilder("ПАКЕТ " + t.batch + "\n");
        long sales = 0, reversals = 0;
        int nSales = 0, nReversals = 0;
        for (Op op : t.ops) {
            if (op.batch != t.batch) continue;
            if (op.type.equals("ОПЛАТА")) { nSales++; sales += op.amount; } else { nReversals++; reversals += op.amount; }
            if (full) sb.append(String.format("%d %s %s RRN %s\n", op.slip, op.type, money(op.amount), op.rrn));
        }
        return sb.append(String.format("ОПЛАТ %d НА %s\nОТМЕН %d НА %s\nИТОГО %s",
                nSales, money(sales), nReversals, money(reversals), money(sales - reversals))).toString();
    }

    private static String money(long kopecks) { return String.format("%d.%02d", kopecks / 100, kopecks % 100); }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
