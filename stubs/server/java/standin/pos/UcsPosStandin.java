// Stand-in for the UCS card payment terminal (POS) that pos_usc talks to over TCP. Messages are
// <2-char type><10-digit terminal id><2 hex digits: data length><data>; it answers login (30), sale (10),
// reversal (1A), break (33), inkasso (21), search (20) and report (25) with the replies and slip lines (32)
// that pos_usc reads, keeping the operations of the current batch and of earlier ones. Listens on 127.0.0.1.
package standin.pos;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UcsPosStandin {
    static final Charset CP1251 = Charset.forName("Cp1251");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss"), SLIP = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");

    /** One card operation: "sale" or "reversal" (amount in kopecks). */
    public static class Op {
        public final String kind, rrn, bill, auth;
        public final long kop;
        public final LocalDateTime at = LocalDateTime.now();
        public volatile boolean reversed;

        Op(String kind, long kop, int n) {
            this.kind = kind;
            this.kop = kop;
            rrn = String.format("%012d", 100000000000L + n);
            bill = String.format("%04d", n % 10000);
            auth = String.format("%06d", (n * 7919L) % 1000000);
        }
    }

    private final String tid; // terminal id it answers to; null: any
    private final int batchLimit; // operations after which login asks for inkasso
    private final List<Op> batch = new ArrayList<>(), all = new ArrayList<>();
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2);
    private boolean loggedIn;
    private int seq;
    private ServerSocket server;
    public long gapMs = 200, pinMs = 300; // pause between two replies (the app reads one reply per read), PIN entry time

    public UcsPosStandin(String tid, int batchLimit) {
        this.tid = tid;
        this.batchLimit = batchLimit;
    }

    public synchronized List<Op> operations() { return new ArrayList<>(all); }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> session(s), "ucs-session").start();
                } catch (IOException ignored) {
                }
            }
        }, "ucs-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        timer.shutdownNow();
        if (server != null) server.close();
    }

    private class Conn {
        final OutputStream out;
        Future<?> pending; // sale waiting for the PIN

        Conn(OutputStream out) { this.out = out; }

        void send(String type, String id, String data) { raw(type + id + String.format("%02X", Math.min(255, data.length())) + data); }

        synchronized void raw(String msg) {
            try {
                out.write(msg.getBytes(CP1251));
                out.flush();
                Thread.sleep(gapMs);
            } catch (IOException | InterruptedException ignored) {
            }
        }
    }

    private void session(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            Conn c = new Conn(s.getOutputStream());
            String type;
            while ((type = read(in, 2)) != null) {
                String id = read(in, 10), len = read(in, 2), data;
                if (id == null || len == null || !len.matches("[0-9A-Fa-f]{2}") || (data = read(in, Integer.parseInt(len, 16))) == null) {
                    error(c, id == null ? "0000000000" : id, 0x01, "Сообщение не соответствует формату");
                    return;
                }
                handle(c, type, id, data);
            }
        } catch (IOException ignored) {
        }
    }

    private static String read(InputStream in, int n) throws IOException {
        byte[] b = in.readNBytes(n);
        return b.length < n ? null : new String(b, CP1251);
    }

    private void error(Conn c, String id, int code, String text) {
        c.raw("5X" + id + String.format("%02X%02X", code, Math.min(255, text.length())) + text); // error code, text length, text
    }

    private void handle(Conn c, String type, String id, String data) {
        if (tid != null && !tid.equals(id)) {
            error(c, id, 0x06, "Неверный TID");
            return;
        }
        if (type.equals("33")) { // break: cancels a sale still waiting for the PIN
            if (c.pending != null) c.pending.cancel(false);
            c.pending = null;
            c.send("34", id, "0");
            return;
        }
        if (type.equals("30")) {
            synchronized (this) { loggedIn = true; }
            c.send("31", id, due() ? "1" : "0");
            return;
        }
        synchronized (this) {
            if (!loggedIn && "10 1A 21 20 25".contains(type)) {
                c.send("51", id, "");
                return;
            }
        }
        switch (type) {
            case "10": sale(c, id, data); break;
            case "1A": reversal(c, id, data); break;
            case "21": inkasso(c, id); break;
            case "20": search(c, id, data); break;
            case "25": report(c, id, data); break;
            default: error(c, id, 0x03, "Неизвестный класс операции");
        }
    }

    private synchronized boolean due() {
        return batch.size() >= batchLimit || (!batch.isEmpty() && batch.get(0).at.toLocalDate().isBefore(LocalDate.now()));
    }

    private void sale(Conn c, String id, String data) {
        if (!data.matches("\\d{12}") || Long.parseLong(data) <= 0) {
            error(c, id, 0x05, "Сумма не может быть зафиксирована");
            return;
        }
        if (due()) {
            error(c, id, 0x10, "Необходимо сделать инкассацию");
            return;
        }
        c.send("55", id, "");
        // A sale always completes after the fixed pinMs delay with no card read or PIN check,
        // unlike a real terminal, which waits for the cardholder and can decline; in this stub
        // every well-formed sale within the batch limit is approved.
        c.pending = timer.schedule(() -> {
            Op op;
            synchronized (this) {
                op = new Op("sale", Long.parseLong(data), ++seq);
                batch.add(op);
                all.add(op);
            }
            reply(c, id, op, "ОПЛАТА");
        }, pinMs, TimeUnit.MILLISECONDS);
    }

    private void reversal(Conn c, String id, String data) {
        Op op = null, rev;
        synchronized (this) {
            if (data.length() == 24) for (Op o : batch)
                if (o.kind.equals("sale") && !o.reversed && o.rrn.equals(data.substring(0, 12)) && data.substring(12).equals(String.format("%012d", o.kop))) op = o;
            if (op != null) {
                op.reversed = true;
                rev = new Op("reversal", op.kop, ++seq);
                batch.add(rev);
                all.add(rev);
            } else rev = null;
        }
        if (rev == null) c.send("54", id, "");
        else reply(c, id, rev, "ОТМЕНА");
    }

    private void search(Conn c, String id, String data) {
        Op found = null;
        synchronized (this) {
            for (Op o : all) if (data.endsWith(o.bill)) found = o;
        }
        if (found == null) c.send("54", id, "");
        else reply(c, id, found, "КОПИЯ");
    }

    /** Authorization reply (60) with the fields at the places pos_usc reads them, then the slip. */
    private void reply(Conn c, String id, Op op, String title) {
        char esc = 27;
        // The card field is always the fixed "*0000" and the response code is always "00" with
        // "ОДОБРЕНО", whereas a real terminal fills these from the card and the host's answer.
        c.send("60", id, (op.kind.equals("sale") ? "1" : "2") + String.format("%012d", op.kop) + "643" + STAMP.format(op.at) + op.bill
                + op.auth + "*0000" + op.rrn + "00" + esc + "ОДОБРЕНО" + esc);
        // The slip always shows the fixed masked number ************0000, not digits taken from a
        // presented card.
        print(c, id, List.of("ТЕРМИНАЛ " + id, title, SLIP.format(op.at), "ЧЕК " + op.bill, "КАРТА ************0000",
                "СУММА: " + rub(op.kop) + " RUB", "КОД АВТОРИЗАЦИИ: " + op.auth, "RRN: " + op.rrn, "ОДОБРЕНО"));
    }

    private void inkasso(Conn c, String id) {
        List<String> lines;
        synchronized (this) {
            lines = totals("СВЕРКА ИТОГОВ", id, false);
            // Reconciliation here always reports that the totals matched and clears the batch
            // without contacting any host, while a real settlement compares the totals with the
            // processing host.
            lines.add("ИТОГИ СОВПАЛИ");
            batch.clear();
            loggedIn = false;
        }
        c.send("22", id, "0");
        print(c, id, lines);
    }

    private void report(Conn c, String id, String data) {
        if (!data.equals("2") && !data.equals("3")) {
            error(c, id, 0x04, "Неизвестный код операции");
            return;
        }
        List<String> lines;
        synchronized (this) {
            lines = totals(data.equals("2") ? "КРАТКИЙ ОТЧЕТ" : "ПОЛНЫЙ ОТЧЕТ", id, data.equals("3"));
        }
        print(c, id, lines);
    }

    private List<String> totals(String title, String id, boolean full) {
        List<String> l = new ArrayList<>(List.of(title, "ТЕРМИНАЛ " + id, SLIP.format(LocalDateTime.now())));
        long sales = 0, revs = 0;
        int ns = 0, nr = 0;
        for (Op o : batch) {
            if (full) l.add((o.kind.equals("sale") ? "ОПЛАТА " : "ОТМЕНА ") + o.bill + " " + rub(o.kop));
            if (o.kind.equals("sale")) { ns++; sales += o.kop; } else { nr++; revs += o.kop; }
        }
        if (batch.isEmpty()) l.add("ЖУРНАЛ ПУСТ");
        l.add("ОПЛАТ: " + ns + " НА " + rub(sales));
        l.add("ОТМЕН: " + nr + " НА " + rub(revs));
        l.add("ИТОГО: " + rub(sales - revs));
        return l;
    }

    /** Slip lines (32): a "0" before the text while more lines follow, "1" on the last. */
    private void print(Conn c, String id, List<String> lines) {
        for (int k = 0; k < lines.size(); k++) c.send("32", id, (k < lines.size() - 1 ? "0" : "1") + lines.get(k));
    }

    private static String rub(long kop) { return String.format("%d.%02d", kop / 100, kop % 100); }

    /** Arguments: [port [terminalId [batchLimit]]]. */
    public static void main(String[] args) throws Exception {
        UcsPosStandin p = new UcsPosStandin(args.length > 1 && !args[1].isEmpty() ? args[1] : null, args.length > 2 ? Integer.parseInt(args[2]) : 100);
        System.out.println("UCS POS stand-in on 127.0.0.1:" + p.start(args.length > 0 ? Integer.parseInt(args[0]) : 8890));
        Thread.currentThread().join();
    }
}
