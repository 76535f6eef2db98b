// Stands in for the app's back end: an in-memory HTTP server on 127.0.0.1 (JDK HttpServer and Gson)
// that does the loan API's real work: users by verified phone and their tokens, stored
// certification data and files, products and quotes, loan applications with their status logs,
// repayment codes, settings, messages and the help pages. Nothing is kept after stop().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import tech.mango.mvp.beans.*;

public class LoanServer {

    private static final long DAY = 86_400_000L;
    private static final Set<String> PUBLIC = Set.of("account/login", "app/version", "app/display",
            "app/settings", "products", "products/quote");
    private static final Set<String> FINISHED = Set.of("CLOSED", "REJECTED", "WITHDRAWN");
    private static final Set<String> LENDER = Set.of("APPROVED", "READY_TO_ISSUE", "ISSUE_FAILED",
            "ISSUING", "CURRENT", "OVERDUE", "CLOSED", "REJECTED");
    private static final String PRODUCTS = """
            [{"id":"P1","name":"Quick Cash","choose":true,"minAmount":1000,"maxAmount":3000,
              "minPeriod":7,"maxPeriod":14,"periodUnit":"DAY","interestRate":0.001,"serviceFeeRate":0.05},
             {"id":"P2","name":"Payday Plus","choose":true,"minAmount":3000,"maxAmount":8000,
              "minPeriod":14,"maxPeriod":30,"periodUnit":"DAY","interestRate":0.0008,"serviceFeeRate":0.08},
             {"id":"P3","name":"Gold Loan","choose":false,"message":"Opens after you have repaid a loan with us",
              "minAmount":10000,"maxAmount":20000,"minPeriod":30,"maxPeriod":60,"periodUnit":"DAY",
              "interestRate":0.0006,"serviceFeeRate":0.1}]""";
    private static final String CREDENTIAL_TYPES = "{\"UMID\":\"UMID\",\"TIN\":\"TIN\",\"SSS\":\"SSS\","
            + "\"DRIVERLICENSE\":\"Driver's license\",\"PASSPORT\":\"Passport\",\"GSIS\":\"GSIS\","
            + "\"STUDENT\":\"Student ID\",\"OTHERS\":\"Others\"}";
    private static final List<SysDictBean> EDUCATION = List.of(new SysDictBean("ELEMENTARY", "Elementary"),
            new SysDictBean("HIGH_SCHOOL", "High school"), new SysDictBean("VOCATIONAL", "Vocational"),
            new SysDictBean("COLLEGE", "College"), new SysDictBean("POSTGRADUATE", "Postgraduate"));
    private static final List<WithdrawChannel> CHANNELS = List.of(new WithdrawChannel("GCash", "GCASH"),
            new WithdrawChannel("Coins", "COINS"), new WithdrawChannel("Paymaya", "PAYMAYA"),
            new WithdrawChannel("Bank", "BANK"));
    private static final List<BankInfoBean> BANKS = List.of(
            new BankInfoBean("MSB-0101", "Metro Savings Bank", "Metro Manila", "Makati"),
            new BankInfoBean("ICB-0202", "Island Commercial Bank", "Cebu", "Cebu City"),
            new BankInfoBean("VRB-0303", "Visayas Rural Bank", "Iloilo", "Iloilo City"),
            new BankInfoBean("MDB-0404", "Mindanao Development Bank", "Davao del Sur", "Davao City"));
    private static final List<CategoryBean> CATEGORIES = List.of(new CategoryBean("BANK", "Bank transfer"),
            new CategoryBean("OTC", "Over the counter"), new CategoryBean("EWALLET", "E-wallet"));
    private static final Map<String, List<BankByCategoryBean>> REPAY_BANKS = Map.of(
            "BANK", List.of(bank("VCB", "VCB Bank"), bank("TCB", "TCB Bank"), bank("ACB", "ACB Bank"),
                    bank("BIDV", "BIDV Bank"), bank("MB", "MB Bank"), bank("VPB", "VPB Bank")),
            "OTC", List.of(bank("ABB", "ABB Payment Centre"), bank("SHB", "SHB Outlets"),
                    bank("SCB", "SCB Outlets"), bank("XYZ", "Corner Store Payments")),
            "EWALLET", List.of(bank("NL", "NL Wallet"), bank("WCP", "WCP Wallet")));

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<ProductBean> products = List.of(gson.fromJson(PRODUCTS, ProductBean[].class));
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String customerMobile = "09171234567,09181234567";
    /** The newest version on offer; until the operator sets one, the version the app ships as. */
    private UpdateBean version = new UpdateBean(1, "1.0", "");
    private int nextLoan = 10001;
    private HttpServer http;
    private String base;

    /** What the server keeps of one user, found by the verified mobile. */
    private static class User {
        UserBean bean;
        PersonalInfoServerBean personal;
        ContactInfoBean contact;
        EmploymentServerBean employment;
        final Set<String> channels = new LinkedHashSet<>();
        final Map<String, String> files = new LinkedHashMap<>();  // fileType -> newest file id
        final List<HistoryLoanAppInfoBean> loans = new ArrayList<>();  // oldest first
        final List<MessageBean> messages = new ArrayList<>();  // oldest first
        final Map<String, BankInfoBean> payoutBanks = new HashMap<>();  // loanAppId -> bank paid out to

        HistoryLoanAppInfoBean newest() {
            return loans.isEmpty() ? null : loans.get(loans.size() - 1);
        }
    }

    /** A refusal: HTTP 200 with code 1 and the message, or the given HTTP status. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts serving. */
    public LoanServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The lender's own call: moves the newest application of that phone's user to status. */
    public synchronized void setLoanStatus(String mobile, String status) {
        User u = users.get(mobile);
        HistoryLoanAppInfoBean loan = u == null ? null : u.newest();
        if (loan == null || "WITHDRAWN".equals(loan.getStatus())) {
            throw new IllegalStateException("No open loan application for " + mobile);
        }
        if (!LENDER.contains(status)) {
            throw new IllegalArgumentException("Not a lender status: " + status);
        }
        long now = System.currentTimeMillis();
        // The loan runs from the moment it is issued; a later OVERDUE keeps that due date.
        if (("CURRENT".equals(status) || "OVERDUE".equals(status)) && loan.getDueDate() == 0) {
            loan.setDueDate(now + loan.getPeriod() * DAY);
        }
        if ("ISSUING".equals(status)) {
            loan.setMerchantName("Stand-in Lending Inc.");
            loan.setControlNumber("CN" + digits(loan.getLoanAppId(), "control"));
            loan.setContractNumber("CT-" + loan.getLoanAppId());
            loan.setSender("Disbursement desk");
        }
        move(loan, status);
        u.messages.add(new MessageBean("Loan " + loan.getLoanAppId(),
                "Your loan application " + loan.getLoanAppId() + " is now " + status + ".", now));
    }

    /** The operator's own call: the customer service numbers, comma-separated. */
    public synchronized void setCustomerMobile(String mobile) {
        customerMobile = mobile;
    }

    /** The operator's own call: the newest app version on offer. */
    public synchronized void setVersion(int versionCode, String versionName, String content) {
        version = new UpdateBean(versionCode, versionName, content);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("page/")) {
                    send(ex, 200, "text/html; charset=utf-8",
                            page(path.substring(5), query).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("api/file/") && !path.equals("api/file/upload")) {
                    byte[] file = files.get(path.substring(9));
                    if (file == null) throw new Refusal(404, "No such file");
                    send(ex, 200, "application/octet-stream", file);
                } else if (path.startsWith("api/")) {
                    String token = ex.getRequestHeaders().getFirst("token");
                    envelope(ex, 200, 0, "success", api(path.substring(4), query, body, token));
                } else {
                    throw new Refusal(404, "Unknown path");
                }
            }
        } catch (Refusal r) {
            envelope(ex, r.status, r.status == 200 ? 1 : r.status, r.getMessage(), null);
        } catch (RuntimeException e) {
            envelope(ex, 400, 400, "Bad request: " + e, null);
        } finally {
            ex.close();
        }
    }

    private Object api(String p, Map<String, String> q, byte[] raw, String token) {
        boolean rawBody = p.equals("file/upload") || p.equals("loan/face-verify");
        JsonObject in = rawBody || raw.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        User u = token == null ? null : tokens.get(token);
        if (u == null && !PUBLIC.contains(p)) throw new Refusal(401, "Login expired");
        return switch (p) {
            case "account/login" -> login(str(in, "code"));
            case "app/version" -> version;
            case "app/display" -> {
                DisplayBean display = new DisplayBean();
                display.setCustomerMobile(customerMobile);
                yield display;
            }
            case "app/settings" -> new SettingsBean(base + "page/help");
            case "products" -> products(u);
            case "products/quote" -> quote(product(str(in, "productId")), num(str(in, "amount")),
                    (int) num(str(in, "period")));
            case "user/personal" -> u.personal;
            case "user/personal/submit" -> {
                PersonalInfoServerBean personal = gson.fromJson(in, PersonalInfoServerBean.class);
                require(filled(personal.getFullName(), personal.getCredentialNo()), "Enter your name and ID number");
                u.personal = personal;
                u.bean.setName(personal.getFullName());
                yield null;
            }
            case "dict/credential-types" -> JsonParser.parseString(CREDENTIAL_TYPES);
            case "dict/education" -> EDUCATION;
            case "user/files" -> {
                List<RecordFilesResponse.RecordFile> list = new ArrayList<>();
                u.files.forEach((type, id) -> list.add(new RecordFilesResponse.RecordFile(type, fileUrl(id))));
                yield new RecordFilesResponse(list);
            }
            case "file/upload" -> {
                require(filled(q.get("fileType")), "Missing fileType");
                if (raw.length > 0) u.files.put(q.get("fileType"), store(raw));
                yield null;
            }
            case "user/contact" -> u.contact;
            case "user/contact/submit" -> {
                ContactInfoBean c = gson.fromJson(in, ContactInfoBean.class);
                require(filled(c.getParentName(), c.getParentMobile(), c.getFriendName(), c.getFriendMobile()),
                        "Enter both contacts");
                u.contact = c;
                yield null;
            }
            case "user/employment" -> u.employment;
            case "user/employment/submit" -> {
                EmploymentServerBean e = gson.fromJson(in, EmploymentServerBean.class);
                String card = u.files.get("WORK_CARD");
                e.setWorkCardUrl(card == null ? null : fileUrl(card));
                u.employment = e;
                yield null;
            }
            case "user/third-party" -> new ThirdPartDataBean(new ArrayList<>(u.channels));
            case "user/third-party/submit" -> {
                require(filled(str(in, "channel"), str(in, "result")), "Authorisation failed");
                u.channels.add(str(in, "channel"));
                yield null;
            }
            case "user/progress" -> new ProgressBean(u.files.containsKey("KTP_PHOTO"),
                    u.personal != null && filled(u.personal.getFullName(), u.personal.getCredentialNo()),
                    u.contact != null,
                    u.employment != null && filled(u.employment.getProfession(), u.employment.getSalary()));
            case "user/messages" -> newestFirst(u.messages);
            case "loan/latest" -> u.newest() == null ? Map.of("status", "NONE") : u.newest();
            case "loan/qualification" -> {
                require(openLoan(u) == null, "You have a loan in progress");
                yield null;
            }
            case "loan/face-verify" -> raw.length == 0 ? "" : apply(u, q, raw);
            case "loan/info" -> {
                HistoryLoanAppInfoBean l = loan(u, str(in, "loanAppId"));
                yield new LoanInfo(l, new LoaningAmoutBean(l.getIssueAmount(), l.getDueAmount(),
                        l.getServiceFeeAccr(), l.getInterestAccr()));
            }
            case "loan/channels" -> CHANNELS;
            case "loan/banks" -> BANKS;
            case "loan/apply" -> {
                HistoryLoanAppInfoBean l = loan(u, str(in, "loanAppId"));
                require("SUBMITTED".equals(l.getStatus()), "This application is not waiting for payout details");
                require(filled(str(in, "bankCode")), "Choose how to receive the money");
                l.setBankCode(str(in, "bankCode"));
                l.setCardNo(str(in, "cardNo"));
                BANKS.stream().filter(b -> b.getBankNo().equals(str(in, "bankNo"))).findFirst()
                        .ifPresent(b -> u.payoutBanks.put(l.getLoanAppId(), new BankInfoBean(b.getBankNo(),
                                b.getBankName(), str(in, "bankProvince"), str(in, "bankCity"))));
                move(l, "IN_REVIEW");
                yield null;
            }
            case "loan/cancel" -> {
                HistoryLoanAppInfoBean l = loan(u, str(in, "loanAppId"));
                require(Set.of("SUBMITTED", "IN_REVIEW").contains(l.getStatus()),
                        "This application can no longer be cancelled");
                move(l, "WITHDRAWN");
                yield null;
            }
            case "loan/history" -> newestFirst(u.loans);
            case "repay/categories" -> CATEGORIES;
            case "repay/banks" -> {
                List<BankByCategoryBean> banks = REPAY_BANKS.get(String.valueOf(str(in, "paymentCategory")));
                require(banks != null, "Unknown payment category");
                yield banks;
            }
            case "repay/code" -> {
                HistoryLoanAppInfoBean l = loan(u, str(in, "loanAppId"));
                String type = str(in, "bankType");
                require(REPAY_BANKS.values().stream().flatMap(List::stream)
                        .anyMatch(b -> b.getBankType().equals(type)), "Unknown bank");
                require(Set.of("CURRENT", "OVERDUE").contains(l.getStatus()), "This loan has nothing to repay");
                yield digits(l.getLoanAppId(), type);
            }
            default -> throw new Refusal(404, "Unknown path");
        };
    }

    private UserBean login(String code) {
        Matcher m = Pattern.compile("AK-(\\d{4,15})").matcher(code == null ? "" : code);
        require(m.matches(), "Verification failed");
        String mobile = m.group(1);
        User u = users.computeIfAbsent(mobile, phone -> {
            User user = new User();
            user.bean = new UserBean("User " + phone.substring(phone.length() - 4), phone, null);
            user.messages.add(new MessageBean("Welcome", "Welcome, " + user.bean.getName()
                    + "! Complete your certification to apply for your first loan.", System.currentTimeMillis()));
            return user;
        });
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        u.bean = new UserBean(u.bean.getName(), mobile, token);
        return u.bean;
    }

    /** The products; the locked one opens for a user who has repaid (CLOSED) a loan. */
    private List<ProductBean> products(User u) {
        boolean repaid = u != null && u.loans.stream().anyMatch(l -> "CLOSED".equals(l.getStatus()));
        List<ProductBean> list = new ArrayList<>();
        for (ProductBean p : products) {
            ProductBean copy = gson.fromJson(gson.toJson(p), ProductBean.class);
            copy.setChoose(p.isChoose() || repaid);
            list.add(copy);
        }
        return list;
    }

    private ProductBean product(String id) {
        return products.stream().filter(p -> p.getId().equals(id)).findFirst()
                .orElseThrow(() -> new Refusal(200, "Unknown product"));
    }

    private LoaningAmoutBean quote(ProductBean p, double amount, int period) {
        require(amount >= p.getMinAmount() && amount <= p.getMaxAmount(), "Amount out of range");
        require(period >= p.getMinPeriod() && period <= p.getMaxPeriod(), "Period out of range");
        double fee = round(amount * p.getServiceFeeRate());
        double interest = round(amount * p.getInterestRate() * period);
        return new LoaningAmoutBean(round(amount - fee), round(amount + interest), fee, interest);
    }

    /** A passed face verification: a SUBMITTED application with the quote's figures. */
    private String apply(User u, Map<String, String> q, byte[] liveness) {
        ProductBean p = product(q.get("productId"));
        double amount = num(q.get("amount"));
        int period = (int) num(q.get("period"));
        LoaningAmoutBean quote = quote(p, amount, period);
        require(products(u).stream().anyMatch(x -> x.getId().equals(p.getId()) && x.isChoose()), p.getMessage());
        require(openLoan(u) == null, "You have a loan in progress");
        u.files.put("LIVENESS", store(liveness));
        HistoryLoanAppInfoBean loan = new HistoryLoanAppInfoBean();
        loan.setLoanAppId("LA" + nextLoan++);
        loan.setProductId(p.getId());
        loan.setAmount(amount);
        loan.setPeriod(period);
        loan.setPeriodUnit(p.getPeriodUnit());
        loan.setCredentialNo(u.personal == null ? null : u.personal.getCredentialNo());
        loan.setCreateTime(System.currentTimeMillis());
        loan.setInterestAccr(quote.getInterest());
        loan.setServiceFeeAccr(quote.getServiceFee());
        loan.setIssueAmount(quote.getIssueAmount());
        loan.setDueAmount(quote.getDueAmount());
        u.loans.add(loan);
        move(loan, "SUBMITTED");
        return loan.getLoanAppId();
    }

    private static HistoryLoanAppInfoBean openLoan(User u) {
        return u.loans.stream().filter(l -> !FINISHED.contains(l.getStatus())).findFirst().orElse(null);
    }

    private static HistoryLoanAppInfoBean loan(User u, String id) {
        return u.loans.stream().filter(l -> l.getLoanAppId().equals(id)).findFirst()
                .orElseThrow(() -> new Refusal(200, "Unknown loan application"));
    }

    private static void move(LatestLoanAppBean loan, String status) {
        StatusLogBean[] logs = Arrays.copyOf(loan.getStatusLogs(), loan.getStatusLogs().length + 1);
        logs[logs.length - 1] = new StatusLogBean(status, System.currentTimeMillis());
        loan.setStatus(status);
        loan.setStatusLogs(logs);
    }

    /** A 12-digit number made from both texts: 11 digits of their checksums and a Luhn digit. */
    private static String digits(String a, String b) {
        String body = String.format("%011d", ((crc(a) << 21) ^ crc(b)) % 100_000_000_000L);
        int sum = 0;
        for (int i = 0; i < 11; i++) {
            int d = body.charAt(10 - i) - '0';
            sum += i % 2 == 0 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return body + (10 - sum % 10) % 10;
    }

    private static long crc(String s) {
        CRC32 crc = new CRC32();
        crc.update(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    private String store(byte[] bytes) {
        String id = "f" + (files.size() + 1);
        files.put(id, bytes);
        return id;
    }

    private String fileUrl(String id) {
        return base + "api/file/" + id;
    }

    private String page(String name, Map<String, String> q) {
        StringBuilder b = new StringBuilder();
        switch (name) {
            case "terms" -> b.append("<h1>Terms of service</h1><p>Loans are offered to adults with a verified phone")
                    .append(" and ID. Interest accrues per day on the amount borrowed; the service fee is taken")
                    .append(" from the payout. Repay the due amount by the due date to avoid an overdue status.</p>");
            case "help" -> b.append("<h1>Help centre</h1><h3>How do I apply?</h3><p>Complete the certification")
                    .append(" steps, pick a product and pass face verification.</p><h3>How long is the review?</h3>")
                    .append("<p>Usually within one working day.</p><p>Customer service: ")
                    .append(customerMobile.replace(",", ", ")).append("</p>");
            case "activity" -> {
                b.append("<h1>Activity centre</h1><ul>");
                for (ProductBean p : products) {
                    b.append(String.format("<li>%s: &#8369;%.0f to &#8369;%.0f for %d to %d days, %.2f%% a day%s</li>",
                            p.getName(), p.getMinAmount(), p.getMaxAmount(), p.getMinPeriod(), p.getMaxPeriod(),
                            p.getInterestRate() * 100, p.isChoose() ? "" : " (" + p.getMessage() + ")"));
                }
                b.append("</ul>");
            }
            case "repay-guide" -> {
                b.append("<h1>How to repay</h1><p>Choose a way to repay and a bank or outlet; the app gives you")
                        .append(" a 12-digit reference. Pay the due amount there with that reference.</p>");
                for (CategoryBean c : CATEGORIES) {
                    b.append("<h3>").append(c.getName()).append("</h3><p>");
                    REPAY_BANKS.get(c.getPaymentCategory()).forEach(bank -> b.append(bank.getBankName()).append("; "));
                    b.append("</p>");
                }
            }
            case "agreement" -> {
                String id = q.get("loanAppId");
                for (User u : users.values()) {
                    for (HistoryLoanAppInfoBean l : u.loans) {
                        if (!l.getLoanAppId().equals(id)) continue;
                        b.append(String.format("<h1>Loan agreement %s</h1><p>Borrower: %s, ID %s</p><p>Amount:"
                                        + " &#8369;%.2f for %d days. Interest &#8369;%.2f, service fee &#8369;%.2f,"
                                        + " paid out &#8369;%.2f, due &#8369;%.2f.</p><p>The borrower repays the due"
                                        + " amount by the due date that starts when the loan is issued.</p>",
                                id, esc(u.bean.getName()), esc(l.getCredentialNo()), l.getAmount(), l.getPeriod(),
                                l.getInterestAccr(), l.getServiceFeeAccr(), l.getIssueAmount(), l.getDueAmount()));
                        BankInfoBean bank = u.payoutBanks.get(id);
                        if (l.getCardNo() != null) {
                            b.append(String.format("<p>Paid out through %s to account %s%s.</p>", esc(l.getBankCode()),
                                    esc(l.getCardNo()), bank == null ? "" : String.format(" at %s (%s), %s, %s",
                                            esc(bank.getBankName()), esc(bank.getBankNo()), esc(bank.getBankCity()),
                                            esc(bank.getBankProvince()))));
                        }
                    }
                }
                if (b.length() == 0) throw new Refusal(404, "No such loan application");
            }
            default -> throw new Refusal(404, "No such page");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
                + " content=\"width=device-width\"></head><body>" + b + "</body></html>";
    }

    private void envelope(HttpExchange ex, int status, int code, String msg, Object data) throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", gson.toJsonTree(data));
        send(ex, status, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            throw new Refusal(400, "Not a number: " + s);
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static boolean filled(String... values) {
        return Arrays.stream(values).allMatch(v -> v != null && !v.trim().isEmpty());
    }

    private static void require(boolean ok, String message) {
        if (!ok) throw new Refusal(200, message);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static BankByCategoryBean bank(String type, String name) {
        return new BankByCategoryBean(type, name);
    }
}
