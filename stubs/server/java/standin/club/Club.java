// Stand-in for the club server's data and rules (used by ClubServer): clients, catalogue, schedule and
// bookings held in memory, seeded from club-seed.json; every answer is computed from that state.
package standin.club;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps clients, catalogue, schedule and bookings in memory; the constructor turns seed entries
 * into product and debt records and into Appt slots, all dated from today. The entry methods are
 * synchronized. call first records the calling terminal, which org then uses, and then sends the
 * operation name to a handler. Each handler reads and changes the seed object in place; an unknown
 * name gives null and a refused request throws Fail with a message. Payments are checked by settle
 * with apply false before balances are taken with apply true. Client, service, product and debt
 * output goes through strip, which drops keys beginning with an underscore.
 */
class Club {
    static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final double EPS = 0.005;

    static class Fail extends RuntimeException {
        Fail(String m) { super(m); }
    }

    static class Appt {
        String id, service, spec, room;
        LocalDateTime start;
        int dur, cap;
        boolean commercial, personal;
        final Map<String, Boolean> booked = new LinkedHashMap<>(); // client id -> arrival marked

        LocalDateTime end() { return start.plusMinutes(dur); }
    }

    final JsonObject seed;
    final List<Appt> appts = new ArrayList<>();
    String host = "127.0.0.1";
    private JsonObject term; // terminal of the current call, from its credentials
    private int seq = 1000;

    static JsonObject readSeed() throws IOException {
        InputStream in = Club.class.getResourceAsStream("/club-seed.json");
        if (in == null) in = new FileInputStream(System.getProperty("club.seed", "stubs/server/resources/club-seed.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    Club(JsonObject seed) {
        this.seed = seed;
        LocalDate today = LocalDate.now();
        for (JsonElement e : arr(seed, "clients")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray products = new JsonArray(), debts = new JsonArray();
            for (JsonElement p : arr(c, "_products")) {
                JsonObject o = p.getAsJsonObject();
                JsonObject svc = service(s(o, "service_id"));
                products.add(makeProduct(svc, today.plusDays(i(o, "start")), o.has("left") ? i(o, "left") : i(svc, "_visits"), null));
            }
            for (JsonElement d : arr(c, "_debts")) {
                JsonObject o = d.getAsJsonObject();
                JsonObject svc = service(s(o, "service_id"));
                debts.add(makeDebt(List.of(svc), d(svc, "service_price"), d(o, "paid"),
                        o.has("plan_id") ? plan(s(o, "plan_id")) : null, today.plusDays(i(o, "start")), s(svc, "org_id")));
            }
            c.remove("_products");
            c.remove("_debts");
            c.add("client_products", products);
            c.add("client_debts", debts);
        }
        for (JsonElement e : arr(seed, "classes")) {
            JsonObject cl = e.getAsJsonObject();
            JsonArray days = arr(cl, "days");
            for (int d = days.get(0).getAsInt(); d <= days.get(1).getAsInt(); d++)
                for (JsonElement t : arr(cl, "times")) {
                    Appt a = appt(s(cl, "service_id"), s(cl, "specialist_id"), s(cl, "room"),
                            today.plusDays(d).atTime(LocalTime.parse(t.getAsString())), i(cl, "capacity"), false);
                    a.commercial = b(cl, "commercial");
                    JsonObject booked = cl.getAsJsonObject("booked");
                    if (booked != null && booked.has("" + d))
                        for (JsonElement id : booked.getAsJsonArray("" + d)) a.booked.put(id.getAsString(), false);
                }
        }
        for (JsonElement e : arr(seed, "personal")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject svc = service(s(o, "service_id"));
            Appt a = appt(s(svc, "service_id"), s(o, "specialist_id"), s(svc, "service_room"),
                    today.plusDays(i(o, "day")).atTime(LocalTime.parse(s(o, "time"))), 1, true);
            a.booked.put(s(o, "client_id"), false);
        }
    }

    // ---- entry points used by ClubServer ----

    synchronized JsonObject terminalByAuth(String user, String pass) {
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("terminals").entrySet()) {
            JsonObject o = t.getValue().getAsJsonObject();
            if (s(o, "api_user").equals(user) && s(o, "api_pass").equals(pass)) return o;
        }
        return null;
    }

    synchronized JsonObject config(String guid, int port, int ucsPort, int tinkPort) {
        JsonElement t = guid == null ? null : seed.getAsJsonObject("terminals").get(guid);
        if (t == null) throw new Fail("Терминал с GUID " + guid + " не найден");
        JsonObject term = t.getAsJsonObject(), c = seed.getAsJsonObject("config").deepCopy();
        String posType = s(term, "pos_type");
        c.addProperty("pos_type", posType);
        c.addProperty("api_server", "127.0.0.1");
        c.addProperty("api_port", port);
        c.addProperty("api_path", s(seed, "api_path"));
        c.addProperty("api_user", s(term, "api_user"));
        c.addProperty("api_pass", s(term, "api_pass"));
        c.addProperty("faceid_url", "http://127.0.0.1:" + port + "/faceid");
        JsonArray orgs = new JsonArray();
        for (JsonElement id : arr(term, "orgs")) {
            JsonObject o = seed.getAsJsonObject("orgs").getAsJsonObject(id.getAsString()).deepCopy();
            o.addProperty("org_id", id.getAsString());
            o.addProperty("atol_ip", "127.0.0.1");
            o.addProperty("pos_ip", "127.0.0.1");
            o.addProperty("pos_port", "tink".equals(posType) ? tinkPort : ucsPort);
            orgs.add(o);
        }
        c.add("org_ids", orgs);
        return c;
    }

    synchronized String faceId(String photo) {
        String p = clean(photo);
        if (p.isEmpty()) return null;
        for (JsonElement e : arr(seed, "clients"))
            if (p.equals(s(e.getAsJsonObject(), "_photo"))) return s(e.getAsJsonObject(), "client_id");
        return null;
    }

    synchronized byte[] photo(String clientId) {
        JsonObject c = findClient(clientId);
        return c == null || !c.has("_photo") ? null : Base64.getMimeDecoder().decode(s(c, "_photo"));
    }

    /** Answers one TerminalApi call; returns the envelope's parameters or throws Fail. Null: no such method. */
    synchronized JsonElement call(JsonObject terminal, String op, JsonObject r) {
        term = terminal;
        switch (op) {
            case "getparams": return obj("cashier", s(seed, "cashier"));
            case "getclient": return userOut(getClient(r), r);
            case "createclient": return createClient(r);
            case "updateclient": return updateClient(r);
            case "updateclientphoto": return updatePhoto(r);
            case "getdepartments": return strip(arr(seed, "departments"));
            case "getspecialistlist": return specialistList(s(r, "department_id"), s(r, "service_id"));
            case "getshares": return strip(arr(seed, "offers"));
            case "clientprice": return clientPrice(s(r, "department_id"));
            case "getservicepackages": return packages(s(r, "service_id"));
            case "getcreditstatus": return creditStatus(r);
            case "buy": return buy(r, true);
            case "buypay": return buy(r, false);
            case "pay": return pay(r);
            case "getavailabletypepayments": return available(r);
            case "getinstallmentplan": return installmentPlans(d(r, "summ"));
            case "refilldeposit": return refill(r);
            case "getdebtdetail": return debtDetail(r);
            case "getproductdetail": return productDetail(s(r, "product_id"));
            case "freezing": return freeze(r);
            case "defrost": return defrost(r);
            case "getclientclasses": return clientClasses(r);
            case "setarrivalmark": return arrival(r);
            case "getschedule": return schedule(r);
            case "gettrainerworkschedule": return trainerSchedule(r);
            case "getspecialistservices": return specServices(r);
            case "getclientservices": return clientServices(r);
            case "setpersonaltraining": return personal(r);
            case "trainingavailable": groupCheck(r); return new JsonObject();
            case "setgroupappointment": return book(r);
            default: return null;
        }
    }

    // ---- clients ----

    private JsonObject getClient(JsonObject r) {
        String id = s(r, "client_id"), uid = s(r, "client_uid"), phone = digits(s(r, "client_phone"));
        for (JsonElement e : arr(seed, "clients")) {
            JsonObject c = e.getAsJsonObject();
            if (!empty(id)) {
                if (id.equals(s(c, "client_id"))) return c;
            } else if (!empty(uid)) {
                for (JsonElement k : arr(c, "client_cards"))
                    if (uid.equalsIgnoreCase(s(k.getAsJsonObject(), "card_number"))) return c;
            } else if (!phone.isEmpty() && phone.equals(digits(s(c, "client_phone")))) return c;
        }
        if (empty(id) && empty(uid) && phone.isEmpty()) throw new Fail("Не указан клиент");
        throw new Fail("Клиент не найден");
    }

    private JsonObject userOut(JsonObject c, JsonObject r) {
        JsonObject u = strip(c).getAsJsonObject();
        String[][] flags = {{"getcards", "client_cards"}, {"getdepositlist", "client_depositlist"},
                {"getbonuslist", "client_bonuslist"}, {"getproducts", "client_products"}, {"getdebts", "client_debts"}};
        for (String[] f : flags) if (!b(r, f[0])) u.remove(f[1]);
        if (u.has("client_products")) {
            JsonArray ps = new JsonArray();
            for (JsonElement p : arr(c, "client_products")) ps.add(productOut(p.getAsJsonObject()));
            u.add("client_products", ps);
        }
        if (u.has("client_debts")) {
            JsonArray ds = new JsonArray();
            for (JsonElement d : arr(c, "client_debts")) ds.add(debtOut(d.getAsJsonObject()));
            u.add("client_debts", ds);
        }
        if (c.has("_photo")) u.addProperty("client_photo", host + "/photo/" + s(c, "client_id") + ".jpg");
        return u;
    }

    private JsonObject createClient(JsonObject r) {
        String phone = digits(s(r, "client_phone"));
        if (empty(s(r, "client_name")) || phone.length() != 11) throw new Fail("Не заполнены имя или телефон");
        for (JsonElement e : arr(seed, "clients"))
            if (phone.equals(digits(s(e.getAsJsonObject(), "client_phone")))) throw new Fail("Клиент с телефоном " + phone + " уже есть");
        JsonObject c = seed.getAsJsonObject("new_client").deepCopy();
        String id = id("C");
        c.addProperty("client_id", id);
        for (String k : new String[]{"client_name", "client_lastname", "client_patronymic", "client_birthday", "client_email", "client_sex"})
            if (r.has(k)) c.add(k, r.get(k));
        c.addProperty("client_phone", phone);
        c.addProperty("client_status", "active");
        for (JsonElement d : arr(c, "client_depositlist")) d.getAsJsonObject().addProperty("deposit_id", id("DP"));
        for (JsonElement b : arr(c, "client_bonuslist")) b.getAsJsonObject().addProperty("bonus_id", id("BN"));
        c.add("client_cards", new JsonArray());
        c.add("client_products", new JsonArray());
        c.add("client_debts", new JsonArray());
        arr(seed, "clients").add(c);
        return obj("client_id", id);
    }

    private JsonObject updateClient(JsonObject r) {
        JsonObject c = getClient(obj("client_phone", s(r, "client_phone")));
        for (String k : new String[]{"client_name", "client_lastname", "client_patronymic", "client_birthday", "client_email", "client_sex"})
            if (!empty(s(r, k))) c.add(k, r.get(k));
        return obj("client_id", s(c, "client_id"));
    }

    private JsonObject updatePhoto(JsonObject r) {
        JsonObject c = client(r);
        String p = clean(s(r, "client_photo"));
        if (p.isEmpty()) throw new Fail("Нет фотографии");
        c.addProperty("_photo", p);
        return obj("client_id", s(c, "client_id"));
    }

    // ---- catalogue ----

    private JsonArray specialistList(String depId, String serviceId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "departments")) {
            JsonObject d = e.getAsJsonObject();
            if (!empty(depId) && !depId.equals(s(d, "department_id"))) continue;
            JsonArray specs = new JsonArray();
            for (JsonElement sp : arr(seed, "specialists")) {
                JsonObject o = sp.getAsJsonObject();
                if (s(d, "department_id").equals(s(o, "_department")) && (empty(serviceId) || has(arr(o, "_services"), serviceId)))
                    specs.add(strip(o));
            }
            if (specs.size() == 0 && !empty(serviceId)) continue;
            JsonObject ds = obj("department_id", s(d, "department_id"));
            ds.addProperty("department_name", s(d, "department_name"));
            ds.add("specialist_list", specs);
            out.add(ds);
        }
        return out;
    }

    private JsonArray clientPrice(String depId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "departments")) {
            JsonObject d = e.getAsJsonObject();
            if (!empty(depId) && !depId.equals(s(d, "department_id"))) continue;
            JsonArray content = new JsonArray();
            for (JsonElement sv : arr(seed, "services"))
                if (s(d, "department_id").equals(s(sv.getAsJsonObject(), "_department"))) content.add(serviceOut(sv.getAsJsonObject()));
            JsonObject ds = obj("department_id", s(d, "department_id"));
            ds.addProperty("department_name", s(d, "department_name"));
            ds.add("department_content", content);
            out.add(ds);
        }
        if (out.size() == 0) throw new Fail("Подразделение не найдено");
        return out;
    }

    private JsonArray packages(String serviceId) {
        service(serviceId);
        JsonArray out = new JsonArray();
        for (JsonElement sv : arr(seed, "services"))
            if (serviceId.equals(s(sv.getAsJsonObject(), "_parent"))) out.add(serviceOut(sv.getAsJsonObject()));
        return out;
    }

    private JsonArray installmentPlans(double summ) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "installment_plans")) {
            JsonObject p = e.getAsJsonObject();
            if (summ + EPS < d(p, "_min_summ")) continue;
            JsonObject o = strip(p).getAsJsonObject();
            JsonArray list = new JsonArray();
            List<double[]> st = stages(p, summ);
            LocalDate today = LocalDate.now();
            for (int k = 0; k < st.size(); k++) {
                JsonObject s = obj("stage_step", k + 1);
                s.addProperty("stage_date", F.format(today.plusMonths((long) st.get(k)[0]).atStartOfDay()));
                s.addProperty("stage_summ", st.get(k)[1]);
                s.addProperty("stage_description", "Платеж " + (k + 1) + " из " + st.size());
                list.add(s);
            }
            o.add("stage_list", list);
            out.add(o);
        }
        return out;
    }

    /** Stages of a plan for a sum: {months from the start, amount}; the last stage takes the remainder. */
    private List<double[]> stages(JsonObject plan, double total) {
        int n = i(plan, "plan_stages");
        double base = Math.floor(total / n);
        List<double[]> out = new ArrayList<>();
        for (int k = 0; k < n; k++)
            out.add(new double[]{k * i(plan, "_interval_months"), k < n - 1 ? base : round(total - base * (n - 1))});
        return out;
    }

    // ---- purchases and payments ----

    private JsonObject creditStatus(JsonObject r) {
        JsonObject c = client(r);
        service(s(r, "service_id"));
        double left = creditLeft(c);
        if (d(r, "summ") > left + EPS) throw new Fail("Покупка в долг недоступна: доступно " + round(left) + " руб.");
        return obj("credit_available", round(left));
    }

    private double creditLeft(JsonObject c) {
        double debt = 0;
        for (JsonElement d : arr(c, "client_debts")) debt += d(d.getAsJsonObject(), "buy_cost");
        return d(c, "_credit_limit") - debt;
    }

    private JsonObject buy(JsonObject r, boolean credit) {
        JsonObject c = client(r);
        List<JsonObject> svcs = buyList(r);
        double total = 0;
        for (JsonObject sv : svcs) total += d(sv, "service_price");
        // the app sends each price less the bonus it spread over that position
        for (JsonElement e : arr(r, "bonus_list")) total += d(e.getAsJsonObject(), "summ");
        JsonObject plan = empty(s(r, "plan_id")) ? null : plan(s(r, "plan_id"));
        double paid = credit ? 0 : settle(c, r, false);
        if (credit && total > creditLeft(c) + EPS) throw new Fail("Покупка в долг недоступна: доступно " + round(creditLeft(c)) + " руб.");
        if (!credit && plan == null && paid + EPS < total) throw new Fail("Оплачено " + round(paid) + " из " + round(total) + " руб.");
        if (!credit && plan != null && paid + EPS < stages(plan, total).get(0)[1]) throw new Fail("Первый платеж по рассрочке не внесен");
        if (paid > total + EPS) throw new Fail("Сумма оплаты больше стоимости");
        JsonArray payIds = credit ? new JsonArray() : payIds(r);
        if (!credit) settle(c, r, true);
        JsonArray items = arr(r, "buylist");
        for (int k = 0; k < svcs.size(); k++) {
            JsonObject sv = svcs.get(k);
            if (!"product".equals(s(sv, "service_type")))
                arr(c, "client_products").add(makeProduct(sv, LocalDate.now(), i(sv, "_visits"), s(items.get(k).getAsJsonObject(), "specialist_id")));
        }
        String buyId = id("BUY");
        if (total - paid > EPS) {
            JsonObject debt = makeDebt(svcs, total, paid, plan, LocalDate.now(), empty(s(r, "org_id")) ? s(svcs.get(0), "org_id") : s(r, "org_id"));
            arr(c, "client_debts").add(debt);
            buyId = s(debt, "buy_id");
        }
        JsonObject out = obj("buy_id", buyId);
        out.addProperty("transaction_id", id("TR"));
        out.add("pay_id", payIds);
        return out;
    }

    private List<JsonObject> buyList(JsonObject r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(r, "buylist")) {
            JsonObject item = e.getAsJsonObject(), sv = service(s(item, "service_id")).deepCopy();
            if (item.has("service_price")) sv.add("service_price", item.get("service_price"));
            out.add(sv);
        }
        if (out.isEmpty()) throw new Fail("Не выбраны услуги");
        return out;
    }

    /** Sums the money, deposit and bonus parts of a payment; checks balances, and takes them off when apply is set. */
    private double settle(JsonObject c, JsonObject r, boolean apply) {
        double sum = 0;
        for (JsonElement e : arr(r, "transactionlist")) {
            JsonObject t = e.getAsJsonObject();
            int type = i(t, "transaction_type");
            double v = d(t, "transaction_summ");
            if (v < 0) throw new Fail("Отрицательная сумма");
            if (type == 3) take(find(arr(c, "client_depositlist"), "deposit_id", s(t, "deposit_id"), "Депозит"), "deposit_balance", v, apply);
            else if (type == 4) take(find(arr(c, "client_bonuslist"), "bonus_id", s(t, "bonus_id"), "Бонусный счет"), "bonus_balance", v, apply);
            else if (type != 1 && type != 2) throw new Fail("Неизвестный тип оплаты " + type);
            sum += v;
        }
        for (JsonElement e : arr(r, "bonus_list")) {
            JsonObject b = e.getAsJsonObject();
            take(find(arr(c, "client_bonuslist"), "bonus_id", s(b, "bonus_id"), "Бонусный счет"), "bonus_balance", d(b, "summ"), apply);
            sum += d(b, "summ");
        }
        return round(sum);
    }

    private void take(JsonObject account, String field, double v, boolean apply) {
        if (v > d(account, field) + EPS) throw new Fail("Недостаточно средств: " + d(account, field));
        if (apply) account.addProperty(field, round(d(account, field) - v));
    }

    private JsonArray payIds(JsonObject r) {
        JsonArray ids = new JsonArray();
        for (JsonElement ignored : arr(r, "transactionlist")) ids.add(id("PAY"));
        return ids;
    }

    private JsonObject pay(JsonObject r) {
        JsonObject c = client(r);
        JsonObject debt = find(arr(c, "client_debts"), "buy_id", s(r, "buy_id"), "Долг");
        double paid = settle(c, r, false);
        if (paid < EPS) throw new Fail("Сумма платежа равна нулю");
        if (paid > d(debt, "buy_cost") + EPS) throw new Fail("Сумма платежа больше долга " + d(debt, "buy_cost"));
        JsonArray payIds = payIds(r);
        settle(c, r, true);
        applyPayment(debt, paid);
        if (d(debt, "buy_cost") < EPS) arr(c, "client_debts").remove(debt);
        JsonObject out = obj("buy_id", s(debt, "buy_id"));
        out.addProperty("transaction_id", id("TR"));
        out.add("pay_id", payIds);
        return out;
    }

    private JsonArray available(JsonObject r) {
        JsonObject c = client(r);
        double total = 0;
        for (JsonObject sv : buyList(r)) total += d(sv, "service_price");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(c, "client_depositlist")) {
            JsonObject dp = e.getAsJsonObject();
            if (d(dp, "deposit_balance") > EPS) out.add(avail(3, s(dp, "deposit_id"), Math.min(d(dp, "deposit_balance"), total)));
        }
        double cap = Math.floor(total * d(seed, "bonus_percent") / 100);
        for (JsonElement e : arr(c, "client_bonuslist")) {
            JsonObject bn = e.getAsJsonObject();
            double v = Math.min(d(bn, "bonus_balance"), cap);
            if (v > EPS) out.add(avail(4, s(bn, "bonus_id"), v));
        }
        return out;
    }

    private JsonObject avail(int type, String account, double sum) {
        JsonObject o = obj("transaction_type", type);
        o.addProperty("account_id", account);
        o.addProperty("transaction_availablesumm", round(sum));
        return o;
    }

    private JsonObject refill(JsonObject r) {
        JsonObject c = client(r);
        double v = d(r, "summ");
        int type = i(r, "transaction_type");
        if (v < EPS || (type != 1 && type != 2)) throw new Fail("Неверная сумма или тип оплаты");
        JsonObject dep = null;
        for (JsonElement e : arr(c, "client_depositlist"))
            if (empty(s(r, "deposit_id")) ? b(e.getAsJsonObject(), "deposit_main") : s(r, "deposit_id").equals(s(e.getAsJsonObject(), "deposit_id")))
                dep = e.getAsJsonObject();
        if (dep == null) throw new Fail("Депозит не найден");
        dep.addProperty("deposit_balance", round(d(dep, "deposit_balance") + v));
        String tr = id("TR");
        JsonObject out = obj("transaction_id", tr);
        JsonArray ids = new JsonArray();
        ids.add(tr);
        out.add("pay_id", ids);
        return out;
    }

    private JsonObject debtDetail(JsonObject r) {
        JsonArray debts = arr(client(r), "client_debts");
        if (debts.size() == 0) throw new Fail("Задолженности нет");
        return debtOut(debts.get(0).getAsJsonObject());
    }

    private JsonObject makeDebt(List<JsonObject> svcs, double total, double paid, JsonObject plan, LocalDate date, String org) {
        JsonObject d = obj("buy_id", id("BUY"));
        d.addProperty("buy_date", F.format(date.atStartOfDay()));
        d.addProperty("buy_total", round(total));
        d.addProperty("buy_paid", 0);
        d.addProperty("buy_cost", round(total));
        d.addProperty("buy_debt", true);
        if (plan != null) d.addProperty("buy_installmentname", s(plan, "plan_name"));
        d.addProperty("buy_vatsumm", 0);
        JsonArray bs = new JsonArray();
        for (JsonObject sv : svcs) {
            JsonObject o = serviceOut(sv);
            o.addProperty("service_total", d(sv, "service_price"));
            o.addProperty("service_number", 1);
            bs.add(o);
        }
        d.add("buy_services", bs);
        JsonArray inst = new JsonArray();
        if (plan != null)
            for (double[] st : stages(plan, total)) {
                JsonObject o = obj("installment_date", F.format(date.plusMonths((long) st[0]).atStartOfDay()));
                o.addProperty("installment_summ", st[1]);
                o.addProperty("installment_paid", 0);
                inst.add(o);
            }
        d.add("buy_installment", inst);
        d.addProperty("org_id", org);
        applyPayment(d, paid);
        return d;
    }

    private JsonObject debtOut(JsonObject debt) {
        JsonObject o = strip(debt).getAsJsonObject();
        o.addProperty("org_id", org(s(debt, "org_id")));
        for (JsonElement sv : arr(o, "buy_services")) sv.getAsJsonObject().addProperty("org_id", org(s(debt, "org_id")));
        return o;
    }

    private void applyPayment(JsonObject debt, double v) {
        debt.addProperty("buy_paid", round(d(debt, "buy_paid") + v));
        debt.addProperty("buy_cost", round(d(debt, "buy_total") - d(debt, "buy_paid")));
        for (JsonElement e : arr(debt, "buy_installment")) {
            JsonObject in = e.getAsJsonObject();
            double part = Math.min(v, d(in, "installment_summ") - d(in, "installment_paid"));
            if (part <= 0) continue;
            in.addProperty("installment_paid", round(d(in, "installment_paid") + part));
            v -= part;
        }
    }

    // ---- products, freezing ----

    private JsonObject makeProduct(JsonObject sv, LocalDate from, int visits, String specialistId) {
        JsonObject p = obj("product_id", id("P"));
        p.addProperty("product_name", s(sv, "service_name"));
        p.addProperty("product_description", s(sv, "service_description"));
        p.addProperty("product_type", s(sv, "service_type"));
        p.addProperty("product_price", d(sv, "service_price"));
        p.addProperty("product_vatrate", i(sv, "service_vatrate"));
        p.addProperty("product_status", "active");
        p.addProperty("product_datesale", F.format(from.atStartOfDay()));
        p.addProperty("product_dateactivation", F.format(from.atStartOfDay()));
        p.addProperty("product_dateend", F.format(from.plusDays(i(sv, "_days")).atStartOfDay()));
        p.addProperty("product_servicesleft", visits);
        p.addProperty("product_daysfrozenleft", i(sv, "_freeze_days"));
        p.addProperty("product_daysfrozentotal", i(sv, "_freeze_days"));
        p.addProperty("product_daysfrozenmin", i(sv, "_freeze_min"));
        p.addProperty("org_id", s(sv, "org_id"));
        JsonArray inc = new JsonArray();
        if ("membership".equals(s(sv, "service_type"))) {
            for (JsonElement e : arr(sv, "_includes")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.add("total", o.get("count"));
                inc.add(o);
            }
        } else {
            JsonObject t = service(sv.has("_parent") ? s(sv, "_parent") : s(sv, "service_id"));
            JsonObject o = obj("service_id", s(t, "service_id"));
            o.addProperty("count", visits);
            o.addProperty("total", i(sv, "_visits"));
            inc.add(o);
            p.addProperty("product_serviceid", s(t, "service_id"));
            p.addProperty("product_serviceisgroup", b(t, "is_group"));
            p.addProperty("product_serviceduration", i(t, "service_duration"));
            p.add("product_serviceroom", obj("room_name", s(t, "service_room")));
        }
        p.add("_includes", inc);
        p.add("_freezes", new JsonArray());
        if (!empty(specialistId)) p.addProperty("_specialist_id", specialistId);
        return p;
    }

    private JsonObject productOut(JsonObject p) {
        JsonObject o = strip(p).getAsJsonObject();
        LocalDate today = LocalDate.now();
        o.addProperty("product_daysleft", Math.max(0, ChronoUnit.DAYS.between(today, date(s(p, "product_dateend")))));
        if (frozenOn(p, today) != null) o.addProperty("product_status", "frozen");
        o.addProperty("org_id", org(s(p, "org_id")));
        return o;
    }

    private JsonObject frozenOn(JsonObject p, LocalDate day) {
        for (JsonElement e : arr(p, "_freezes")) {
            JsonObject f = e.getAsJsonObject();
            LocalDate st = date(s(f, "start"));
            if (!day.isBefore(st) && day.isBefore(st.plusDays(i(f, "days")))) return f;
        }
        return null;
    }

    private JsonObject product(String productId, JsonObject owner) {
        for (JsonElement c : arr(seed, "clients"))
            if (owner == null || owner == c)
                for (JsonElement p : arr(c.getAsJsonObject(), "client_products"))
                    if (s(p.getAsJsonObject(), "product_id").equals(productId)) return p.getAsJsonObject();
        throw new Fail("Продукт не найден");
    }

    private JsonObject productDetail(String productId) {
        JsonObject p = product(productId, null), o = productOut(p);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(p, "_includes")) {
            JsonObject in = e.getAsJsonObject(), sv = service(s(in, "service_id"));
            JsonObject m = obj("service_id", s(sv, "service_id"));
            m.addProperty("service_name", s(sv, "service_name"));
            m.addProperty("service_type", s(sv, "service_type"));
            m.addProperty("service_count", i(in, "count"));
            m.addProperty("service_total", i(in, "total"));
            m.addProperty("service_isgroup", b(sv, "is_group"));
            m.addProperty("service_duration", i(sv, "service_duration"));
            m.add("service_room", obj("room_name", s(sv, "service_room")));
            list.add(m);
        }
        o.add("product_servicelist", list);
        return o;
    }

    private JsonObject freeze(JsonObject r) {
        JsonObject p = product(s(r, "product_id"), client(r));
        LocalDate start = date(s(r, "freezing_data")), today = LocalDate.now();
        int days = i(r, "freezing_days");
        if (start == null || start.isBefore(today)) throw new Fail("Дата заморозки в прошлом");
        if (days < Math.max(1, i(p, "product_daysfrozenmin"))) throw new Fail("Минимальный срок заморозки " + i(p, "product_daysfrozenmin") + " дн.");
        if (days > i(p, "product_daysfrozenleft")) throw new Fail("Доступно дней заморозки: " + i(p, "product_daysfrozenleft"));
        for (JsonElement e : arr(p, "_freezes"))
            if (!date(s(e.getAsJsonObject(), "start")).plusDays(i(e.getAsJsonObject(), "days")).isBefore(today)) throw new Fail("Абонемент уже заморожен");
        JsonObject f = obj("id", id("FR"));
        f.addProperty("start", F.format(start.atStartOfDay()));
        f.addProperty("days", days);
        arr(p, "_freezes").add(f);
        p.addProperty("product_daysfrozenleft", i(p, "product_daysfrozenleft") - days);
        p.addProperty("product_dateend", F.format(date(s(p, "product_dateend")).plusDays(days).atStartOfDay()));
        return obj("freezing_id", s(f, "id"));
    }

    private JsonObject defrost(JsonObject r) {
        JsonObject p = product(s(r, "product_id"), client(r));
        LocalDate day = r.has("defrost_data") ? date(s(r, "defrost_data")) : LocalDate.now();
        for (JsonElement e : arr(p, "_freezes")) {
            JsonObject f = e.getAsJsonObject();
            LocalDate st = date(s(f, "start")), end = st.plusDays(i(f, "days"));
            if (!end.isAfter(day)) continue;
            int unused = (int) ChronoUnit.DAYS.between(st.isAfter(day) ? st : day, end);
            f.addProperty("days", i(f, "days") - unused);
            p.addProperty("product_daysfrozenleft", i(p, "product_daysfrozenleft") + unused);
            p.addProperty("product_dateend", F.format(date(s(p, "product_dateend")).minusDays(unused).atStartOfDay()));
            return obj("freezing_id", s(f, "id"));
        }
        throw new Fail("Абонемент не заморожен");
    }

    /** A usable product of the client that still covers the service on that day, or null. */
    private JsonObject cover(JsonObject c, String serviceId, LocalDate day) {
        for (JsonElement e : arr(c, "client_products")) {
            JsonObject p = e.getAsJsonObject();
            if (i(p, "product_servicesleft") <= 0 || frozenOn(p, day) != null || day.isBefore(date(s(p, "product_dateactivation")))
                    || day.isAfter(date(s(p, "product_dateend")))) continue;
            for (JsonElement in : arr(p, "_includes"))
                if (serviceId.equals(s(in.getAsJsonObject(), "service_id")) && i(in.getAsJsonObject(), "count") > 0) return p;
        }
        return null;
    }

    private void consume(JsonObject p, String serviceId) {
        p.addProperty("product_servicesleft", i(p, "product_servicesleft") - 1);
        for (JsonElement in : arr(p, "_includes"))
            if (serviceId.equals(s(in.getAsJsonObject(), "service_id"))) {
                in.getAsJsonObject().addProperty("count", i(in.getAsJsonObject(), "count") - 1);
                return;
            }
    }

    private JsonArray clientServices(JsonObject r) {
        JsonObject c = client(r);
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : arr(c, "client_products"))
            for (JsonElement in : arr(e.getAsJsonObject(), "_includes")) {
                String id = s(in.getAsJsonObject(), "service_id");
                if (!seen.contains(id) && cover(c, id, LocalDate.now()) != null) {
                    seen.add(id);
                    out.add(serviceOut(service(id)));
                }
            }
        return out;
    }

    // ---- schedule and bookings ----

    private Appt appt(String service, String spec, String room, LocalDateTime start, int cap, boolean personal) {
        Appt a = new Appt();
        a.id = (personal ? "PA" : "GA") + (appts.size() + 1);
        a.service = service;
        a.spec = spec;
        a.room = room;
        a.start = start;
        a.dur = i(service(service), "service_duration");
        a.cap = cap;
        a.personal = a.commercial = personal;
        appts.add(a);
        return a;
    }

    private Appt appt(String id) {
        for (Appt a : appts) if (a.id.equals(id)) return a;
        throw new Fail("Занятие не найдено");
    }

    private JsonObject apptOut(Appt a, String clientId) {
        JsonObject sp = spec(a.spec);
        JsonObject o = obj("appointment_id", a.id);
        o.addProperty("appointment_capacity", a.cap);
        o.addProperty("appointment_availableslots", Math.max(0, a.cap - a.booked.size()));
        o.addProperty("appointment_startdate", F.format(a.start));
        o.addProperty("appointment_enddate", F.format(a.end()));
        o.addProperty("appointment_duration", a.dur);
        o.addProperty("appointment_completed", a.end().isBefore(LocalDateTime.now()));
        o.addProperty("appointment_commercial", a.commercial);
        o.addProperty("appointment_clientrecorded", clientId != null && a.booked.containsKey(clientId));
        o.add("appointment_service", serviceOut(service(a.service)));
        JsonObject room = obj("room_name", a.room);
        o.add("appointment_room", room);
        JsonObject so = obj("specialist_id", a.spec);
        so.addProperty("specialist_fio", s(sp, "specialist_fio"));
        so.addProperty("specialist_photo", s(sp, "specialist_photo"));
        o.add("appointment_specialist", so);
        for (JsonElement d : arr(seed, "departments"))
            if (s(d.getAsJsonObject(), "department_id").equals(s(sp, "_department"))) {
                JsonObject dep = obj("department_id", s(sp, "_department"));
                dep.addProperty("department_name", s(d.getAsJsonObject(), "department_name"));
                o.add("appointment_department", dep);
            }
        return o;
    }

    private boolean inRange(Appt a, JsonObject r) {
        LocalDate from = date(s(r, "startdate")), to = date(s(r, "enddate")), d = a.start.toLocalDate();
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private JsonArray schedule(JsonObject r) {
        String spec = s(r, "specialist_id"), service = s(r, "service_id"), clientId = s(r, "client_id");
        JsonArray out = new JsonArray();
        for (Appt a : appts)
            if (inRange(a, r) && (empty(spec) ? !a.personal : spec.equals(a.spec)) && (empty(service) || service.equals(a.service)))
                out.add(apptOut(a, clientId));
        return out;
    }

    private JsonObject trainerSchedule(JsonObject r) {
        JsonObject sp = spec(s(r, "specialist_id"));
        JsonObject out = new JsonObject();
        out.add("appointments", schedule(obj2(r, "service_id")));
        JsonArray work = new JsonArray();
        JsonObject w = sp.getAsJsonObject("_work");
        LocalDate from = date(s(r, "startdate")), to = date(s(r, "enddate"));
        if (from == null) from = LocalDate.now();
        if (to == null || to.isAfter(from.plusDays(62))) to = from.plusDays(62);
        LocalTime wf = LocalTime.parse(s(w, "from")), wt = LocalTime.parse(s(w, "to"));
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
            if (has(arr(w, "days"), "" + d.getDayOfWeek().getValue())) {
                JsonObject o = obj("work_startdate", F.format(d.atTime(wf)));
                o.addProperty("work_enddate", F.format(d.atTime(wt)));
                o.addProperty("work_duty", true);
                o.addProperty("work_duration", (int) ChronoUnit.HOURS.between(wf, wt));
                work.add(o);
            }
        out.add("work_schedule", work);
        return out;
    }

    private JsonArray specServices(JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(spec(s(r, "specialist_id")), "_services")) out.add(serviceOut(service(id.getAsString())));
        return out;
    }

    private JsonObject personal(JsonObject r) {
        JsonObject c = client(r), sp = spec(s(r, "specialist_id"));
        String svcId = s(r, "service_id");
        if (empty(svcId) || !has(arr(sp, "_services"), svcId)) throw new Fail("Тренер не проводит эту услугу");
        LocalDateTime st = dateTime(s(r, "startdate")), en = dateTime(s(r, "enddate"));
        if (st == null || en == null || !en.isAfter(st)) throw new Fail("Неверное время занятия");
        if (st.isBefore(LocalDateTime.now())) throw new Fail("Время занятия уже прошло");
        JsonObject w = sp.getAsJsonObject("_work");
        if (!has(arr(w, "days"), "" + st.getDayOfWeek().getValue()) || !en.toLocalDate().equals(st.toLocalDate())
                || st.toLocalTime().isBefore(LocalTime.parse(s(w, "from"))) || en.toLocalTime().isAfter(LocalTime.parse(s(w, "to"))))
            throw new Fail("Тренер в это время не работает");
        for (Appt a : appts)
            if (st.isBefore(a.end()) && a.start.isBefore(en) && (a.spec.equals(s(sp, "specialist_id")) || a.booked.containsKey(s(c, "client_id"))))
                throw new Fail("Время занято");
        JsonObject p = cover(c, svcId, st.toLocalDate());
        if (p == null) throw new Fail("Нет оплаченной услуги для записи");
        consume(p, svcId);
        Appt a = appt(svcId, s(sp, "specialist_id"), s(service(svcId), "service_room"), st, 1, true);
        a.dur = (int) ChronoUnit.MINUTES.between(st, en);
        a.booked.put(s(c, "client_id"), false);
        return apptOut(a, s(c, "client_id"));
    }

    private Appt groupCheck(JsonObject r) {
        JsonObject c = client(r);
        Appt a = appt(s(r, "appointment_id"));
        if (a.personal) throw new Fail("Это персональное занятие");
        if (!a.start.isAfter(LocalDateTime.now())) throw new Fail("Занятие уже началось");
        if (a.booked.containsKey(s(c, "client_id"))) throw new Fail("Вы уже записаны на это занятие");
        if (a.booked.size() >= a.cap) throw new Fail("Нет свободных мест");
        if (a.commercial && cover(c, a.service, a.start.toLocalDate()) == null) throw new Fail("Нет оплаченной услуги для записи");
        return a;
    }

    private JsonObject book(JsonObject r) {
        Appt a = groupCheck(r);
        JsonObject c = client(r);
        if (a.commercial) consume(cover(c, a.service, a.start.toLocalDate()), a.service);
        a.booked.put(s(c, "client_id"), false);
        return new JsonObject();
    }

    private JsonArray clientClasses(JsonObject r) {
        String id = s(client(r), "client_id");
        JsonArray out = new JsonArray();
        for (Appt a : appts)
            if (a.booked.containsKey(id) && inRange(a, r)) {
                JsonObject full = apptOut(a, id), o = obj("appointment_id", a.id);
                o.addProperty("appointment_type", a.personal ? "personal" : "group");
                for (String k : new String[]{"appointment_startdate", "appointment_enddate", "appointment_duration", "appointment_service", "appointment_room", "appointment_specialist"})
                    o.add(k, full.get(k));
                o.addProperty("client_arrival", a.booked.get(id));
                out.add(o);
            }
        return out;
    }

    private JsonArray arrival(JsonObject r) {
        String id = s(client(r), "client_id");
        Appt a = appt(s(r, "appointment_id"));
        if (!a.booked.containsKey(id)) throw new Fail("Клиент не записан на это занятие");
        if (a.booked.get(id)) throw new Fail("Отметка уже проставлена");
        if (a.start.toLocalDate().isAfter(LocalDate.now())) throw new Fail("Занятие еще не наступило");
        a.booked.put(id, true);
        return new JsonArray();
    }

    // ---- lookups and JSON helpers ----

    private JsonObject client(JsonObject r) {
        JsonObject c = findClient(s(r, "client_id"));
        if (c == null) throw new Fail("Клиент не найден");
        return c;
    }

    private JsonObject findClient(String id) {
        for (JsonElement e : arr(seed, "clients"))
            if (s(e.getAsJsonObject(), "client_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject service(String id) { return find(arr(seed, "services"), "service_id", id, "Услуга"); }

    private JsonObject spec(String id) { return find(arr(seed, "specialists"), "specialist_id", id, "Специалист"); }

    private JsonObject plan(String id) { return find(arr(seed, "installment_plans"), "plan_id", id, "План рассрочки"); }

    private static JsonObject find(JsonArray a, String key, String value, String what) {
        for (JsonElement e : a) if (e.getAsJsonObject().has(key) && s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        throw new Fail(what + " не найден(а): " + value);
    }

    private JsonObject serviceOut(JsonObject sv) {
        JsonObject o = strip(sv).getAsJsonObject();
        o.addProperty("org_id", org(s(sv, "org_id")));
        return o;
    }

    /** The org as this terminal knows it: an org the terminal does not serve is sold through its first org. */
    private String org(String org) {
        if (term == null || org == null || has(arr(term, "orgs"), org)) return org;
        return arr(term, "orgs").get(0).getAsString();
    }

    private String id(String prefix) { return prefix + (++seq); }

    /** Deep copy without the stand-in's own keys (those starting with "_"). */
    static JsonElement strip(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(strip(x));
            return a;
        }
        if (!e.isJsonObject()) return e.deepCopy();
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
            if (!m.getKey().startsWith("_")) o.add(m.getKey(), strip(m.getValue()));
        return o;
    }

    private static JsonObject obj2(JsonObject r, String without) {
        JsonObject o = r.deepCopy();
        o.remove(without);
        return o;
    }

    static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof Number) o.addProperty(k, (Number) v);
        else o.addProperty(k, (String) v);
        return o;
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(k, e);
        }
        return e.getAsJsonArray();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    private static boolean empty(String v) { return v == null || v.isEmpty(); }

    private static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        return d.length() == 11 && d.startsWith("8") ? "7" + d.substring(1) : d;
    }

    private static String clean(String base64) { return base64 == null ? "" : base64.replaceAll("\\s", ""); }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    /** Dates as the app's Gson sends them: "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd". */
    static LocalDateTime dateTime(String v) {
        if (v == null || v.length() < 10) return null;
        return v.length() >= 19 ? LocalDateTime.parse(v.substring(0, 19)) : LocalDate.parse(v.substring(0, 10)).atStartOfDay();
    }

    static LocalDate date(String v) {
        LocalDateTime t = dateTime(v);
        return t == null ? null : t.toLocalDate();
    }
}
