/*
 * Stand-in for the real mail server, which cannot be had here. A small HTTP server on this machine
 * that speaks the client's own plain protocol (login, folders, list, conv, att) and computes every
 * reply from the accounts, folders, conversations, messages and attachments in a data file
 * (maildata.txt beside this file; its header describes the format).
 */
package mailserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MailServer {

    /** Tries that may fail before a captcha is demanded. */
    static final int FREE_TRIES = 3;

    static final class Account {
        String email, password, captcha;
        byte[] captchaImage;
        int failures;
        final List<String> folders = new ArrayList<>();
        final Map<String, Conv> convs = new LinkedHashMap<>();
        final Map<String, Att> atts = new HashMap<>();
    }

    static final class Conv {
        String subject;
        List<String> folders;
        /** Per message: id, from, to, received, read, starred, labels, archived, attachment id, snippet. */
        final List<String[]> msgs = new ArrayList<>();

        boolean starred() {
            for (String[] m : msgs) {
                if ("yes".equalsIgnoreCase(m[5])) {
                    return true;
                }
            }
            return false;
        }
    }

    static final class Att {
        String name, type;
        byte[] data;
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    /** Reads the data file and serves it on 127.0.0.1:port (0 = any free port). */
    public static MailServer start(int port, String dataPath) throws IOException {
        MailServer server = new MailServer();
        server.load(new File(dataPath));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MailServer server = start(Integer.getInteger("mail.port", 8025),
                System.getProperty("mail.data", "stubs/mailserver/maildata.txt"));
        System.out.println("Mail stand-in listening on 127.0.0.1:" + server.getPort());
    }

    private void load(File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        Account acc = null;
        Conv conv = null;
        int n = 0;
        for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            n++;
            if (raw.trim().isEmpty() || raw.trim().startsWith("#")) {
                continue;
            }
            String[] f = raw.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].replace('\t', ' ').trim();
            }
            try {
                switch (f[0]) {
                    case "account":
                        acc = new Account();
                        acc.email = f[1];
                        acc.password = f[2];
                        acc.captcha = f[3];
                        acc.captchaImage = Files.readAllBytes(new File(dir, f[4]).toPath());
                        accounts.add(acc);
                        break;
                    case "folder":
                        acc.folders.add(f[1]);
                        break;
                    case "conv":
                        conv = new Conv();
                        conv.folders = Arrays.asList(f[2].split("\\s*,\\s*"));
                        conv.subject = f[3];
                        acc.convs.put(f[1], conv);
                        break;
                    case "msg":
                        if (f.length != 11) {
                            throw new IllegalArgumentException("a msg line has 11 fields");
                        }
                        conv.msgs.add(Arrays.copyOfRange(f, 1, 11));
                        break;
                    case "att":
                        Att att = new Att();
                        att.name = f[2];
                        att.type = f[3];
                        att.data = Files.readAllBytes(new File(dir, f[4]).toPath());
                        acc.atts.put(f[1], att);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + n + ": bad line (" + e + "): " + raw, e);
            }
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            String cmd = ex.getRequestURI().getPath().substring(1);
            int status = reply(cmd, query(ex.getRequestURI().getRawQuery()), out);
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(status, status == 200 ? body.size() : -1);
            if (status == 200) {
                ex.getResponseBody().write(body.toByteArray());
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** Writes the reply body for one request and returns the HTTP status. */
    private int reply(String cmd, Map<String, String> q, DataOutputStream out) throws IOException {
        if (cmd.equals("login")) {
            return login(q, out);
        }
        if (!Arrays.asList("folders", "list", "conv", "att").contains(cmd)) {
            return 404;
        }
        Account acc = sessions.get(q.get("sid"));
        if (acc == null) {
            lines(out, "relogin", "Your session has ended. Please sign in again.");
            return 200;
        }
        String id = q.get("id");
        switch (cmd) {
            case "folders":
                lines(out, "folders", acc.folders.isEmpty() ? "" : acc.folders.get(0));
                for (String folder : acc.folders) {
                    lines(out, folder);
                }
                return 200;
            case "list":
                lines(out, "list");
                for (Map.Entry<String, Conv> e : acc.convs.entrySet()) {
                    Conv c = e.getValue();
                    if (c.folders.contains(q.get("folder"))) {
                        String snippet = c.msgs.isEmpty() ? "" : c.msgs.get(c.msgs.size() - 1)[9];
                        lines(out, e.getKey() + "\t" + (c.starred() ? 1 : 0) + "\t" + c.subject + "\t" + snippet);
                    }
                }
                return 200;
            case "conv":
                Conv c = acc.convs.get(id);
                if (c == null) {
                    return 404;
                }
                lines(out, "conv", c.subject);
                for (String[] m : c.msgs) {
                    Att att = acc.atts.get(m[8]);
                    List<String> row = new ArrayList<>(Arrays.asList(m));
                    row.add(9, att == null ? "" : att.name);
                    lines(out, String.join("\t", row));
                }
                return 200;
            default: // att
                Att att = acc.atts.get(id);
                if (att == null) {
                    return 404;
                }
                lines(out, "attid", "", att.type, String.valueOf(att.data.length), att.name);
                block(out, att.data);
                return 200;
        }
    }

    private int login(Map<String, String> q, DataOutputStream out) throws IOException {
        Account acc = find(q.getOrDefault("email", ""));
        if (acc == null) {
            lines(out, "login", "B", "Wrong email address or password.");
            return 200;
        }
        boolean passwordOk = acc.password.equals(q.get("password"));
        boolean captchaOk = acc.captcha.equalsIgnoreCase(q.getOrDefault("captcha", "").trim());
        if (passwordOk && (acc.failures < FREE_TRIES || captchaOk)) {
            acc.failures = 0;
            byte[] bytes = new byte[12];
            random.nextBytes(bytes);
            StringBuilder sid = new StringBuilder();
            for (byte b : bytes) {
                sid.append(String.format("%02x", b));
            }
            sessions.put(sid.toString(), acc);
            lines(out, "ok", sid.toString());
        } else if (++acc.failures < FREE_TRIES) {
            lines(out, "login", "B", "Wrong email address or password.");
        } else {
            lines(out, "login", "C", passwordOk ? "The characters did not match the picture." : "Wrong email address or password.",
                    "Type the characters you see in the picture.");
            block(out, acc.captchaImage);
        }
        return 200;
    }

    /** The account with this address; an address without a domain matches on the name before '@'. */
    private Account find(String email) {
        for (Account acc : accounts) {
            String e = email.trim();
            if (acc.email.equalsIgnoreCase(e)
                    || (e.indexOf('@') < 0 && acc.email.toLowerCase().startsWith(e.toLowerCase() + "@"))) {
                return acc;
            }
        }
        return null;
    }

    private static void lines(DataOutputStream out, String... lines) throws IOException {
        for (String line : lines) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void block(DataOutputStream out, byte[] data) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }
}
