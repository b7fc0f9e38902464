/*
 * Stands in for the app's own back end, which is not to be had. It serves the feed, image and
 * media files under its root directory, the remote app config, the session log, the log-in check
 * (against its own user list, root/users.properties) and message posting (each posting stored
 * under root/messages/<n>/). Plain JDK (com.sun.net.httpserver), no outside libraries.
 *
 * Standalone: java stubs/server/com/cyvotia/stubs/StubServer.java [port] [root]
 *             (defaults 8089 and stubs/www)
 * In-process: StubServer server = new StubServer(8089, new File("stubs/www")); server.start();
 *             ... server.stop();
 */
package com.cyvotia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each endpoint method is a Job wrapped by handler, which turns a thrown exception into a 500 if
 * no status was sent yet and always closes the exchange. HttpServer hands a request to the context
 * with the longest matching path prefix, so "/" gets everything the other four paths do not.
 * Handlers read the files under root afresh on each request and change them only inside
 * synchronized(this) blocks, which serialize appends to sessions.log and the choice of a message
 * folder number. stop needs the server and executor that start creates, so start must run first;
 * the server listens on the loopback address only.
 */
public final class StubServer {
    /**
     * Finds the first tag whose name does not begin with ? or !, so an XML declaration, a DOCTYPE
     * or a comment opener is passed over; for "<?xml version='1.0'?><rdf:RDF ..." group 1 is
     * "rdf:RDF".
     */
    private static final Pattern ROOT_ELEMENT = Pattern.compile("<(?![?!])([\\w:.-]+)");

    private final int port;
    private final File root;
    private HttpServer server;
    /**
     * A cached pool gives each concurrent request its own thread, which is why the file-changing
     * handlers lock on this.
     */
    private ExecutorService executor;

    public StubServer(int port, File root) {
        this.port = port;
        this.root = root;
    }

    public static void main(String[] args) throws IOException {
        // A non-numeric first argument makes parseInt throw, and the program ends before anything
        // is bound.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File root = new File(args.length > 1 ? args[1] : "stubs/www");
        new StubServer(port, root).start();
        System.out.println("StubServer on http://localhost:" + port + "/ serving " + root.getAbsolutePath());
    }

    public void start() throws IOException {
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The catch-all context; the longer prefixes below take their own paths, so /login reaches
        // login rather than files.
        server.createContext("/", handler(this::files));
        server.createContext("/app_manager/edit_app/mashup/get_app_config/", handler(this::config));
        server.createContext("/analytics/log_application_download", handler(this::session));
        server.createContext("/login", handler(this::login));
        server.createContext("/messages", handler(this::messages));
        // The executor has to be set before server.start, or requests would run on the server's
        // own dispatch thread one at a time.
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        // Delay 0 stops at once without waiting for exchanges in progress; shutdownNow then
        // interrupts pool threads still handling one.
        server.stop(0);
        executor.shutdownNow();
    }

    private interface Job {
        void handle(HttpExchange ex) throws IOException;
    }

    /** Runs one job; anything it throws before answering becomes a 500. */
    private static HttpHandler handler(Job job) {
        return ex -> {
            try {
                job.handle(ex);
            } catch (Exception e) {
                // getResponseCode stays -1 until sendResponseHeaders has run; once headers are out
                // a second status cannot be sent, so a late failure only ends in the close below.
                if (ex.getResponseCode() == -1) {
                    send(ex, 500, "text/plain", text("server error: " + e + "\n"));
                }
            } finally {
                // Closing in finally ends every exchange, including one whose job returned after a
                // 405 or 404 with no body.
                ex.close();
            }
        };
    }

    /** GET any path: the file under root, read at each request; 404 when missing or of no served type. */
    private void files(HttpExchange ex) throws IOException {
        if (!method(ex, "GET")) {
            return;
        }
        // The decoded request path is resolved under root, so "/feeds/a.xml" maps to
        // root/feeds/a.xml; a path with .. segments that climbs out of root is rejected by the
        // canonical test below.
        File file = new File(root, ex.getRequestURI().getPath());
        // A directory, including "/" itself, is answered with its index.html.
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        // Adding File.separator stops a sibling such as stubs/www2 from passing the prefix test
        // for stubs/www; root itself never qualifies, since only regular files pass isFile.
        boolean inRoot = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
        byte[] body = inRoot ? Files.readAllBytes(file.toPath()) : null;
        // typeOf needs the bytes so that an .xml file can be typed by its root element.
        String type = body == null ? null : typeOf(file.getName(), body);
        // A missing file, one outside root and an extension typeOf does not list all get the same
        // empty 404.
        if (type == null) {
            send(ex, 404, null, new byte[0]);
            return;
        }
        send(ex, 200, type, body);
    }

    /** GET ...get_app_config/?build=<id>: root/configs/<id>.json, 404 if none. */
    private void config(HttpExchange ex) throws IOException {
        if (!method(ex, "GET")) {
            return;
        }
        // build is null when the query has no build pair; the File built next then names
        // configs/null.json, but the null test rejects it before anything is read.
        String build = form(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8).get("build");
        File file = new File(root, "configs" + File.separator + build + ".json");
        // Only ASCII letters, digits, underscore and hyphen pass, so build cannot reach outside
        // configs; build=v2-beta reads root/configs/v2-beta.json.
        if (build == null || !build.matches("[\\w-]+") || !file.isFile()) {
            send(ex, 404, null, new byte[0]);
            return;
        }
        send(ex, 200, "application/json", Files.readAllBytes(file.toPath()));
    }

    /** GET ?udid=&app=&build=&k=: one line (time, udid, app, build) appended to root/sessions.log. */
    private void session(HttpExchange ex) throws IOException {
        if (!method(ex, "GET")) {
            return;
        }
        Map<String, String> query = form(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        String app = query.get("app");
        String build = query.get("build");
        // Only app and build are required; udid may be absent.
        if (app == null || app.isEmpty() || build == null || build.isEmpty()) {
            send(ex, 400, "text/plain", text("app and build are required\n"));
            return;
        }
        // A missing udid is written as the text null. CR and LF in any value become spaces so one
        // request stays one line: app=a%0Ab decodes to "a\nb" and is logged as "a b". The time is
        // Instant's ISO-8601 form in UTC.
        String line = (Instant.now() + "\t" + query.get("udid") + "\t" + app + "\t" + build).replaceAll("[\\r\\n]", " ") + "\n";
        // Requests run on separate pool threads; the lock keeps two appends from interleaving in
        // the file.
        synchronized (this) {
            Files.write(new File(root, "sessions.log").toPath(), text(line),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        send(ex, 200, "text/plain", text("logged\n"));
    }

    /** POST form username, password: checked against root/users.properties. */
    private void login(HttpExchange ex) throws IOException {
        if (!method(ex, "POST")) {
            return;
        }
        // ISO-8859-1 maps every byte to one char unchanged; the percent escapes are then decoded
        // with the charset the Content-Type names, UTF-8 when it names none.
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = form(body, charset(ex.getRequestHeaders().getFirst("Content-Type")));
        Properties users = new Properties();
        // The user list is loaded on every request, so edits take effect at once; if the file is
        // missing, the FileNotFoundException becomes a 500 through handler.
        try (InputStream in = new FileInputStream(new File(root, "users.properties"))) {
            users.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String username = fields.get("username");
        String password = fields.get("password");
        // The username is the property key and the password its value; for an unknown user
        // getProperty returns null, which equals never matches. A failed check is still status
        // 200, with authenticated false.
        boolean authenticated = username != null && password != null && password.equals(users.getProperty(username));
        send(ex, 200, "application/json", text("{\"authenticated\": " + authenticated + "}"));
    }

    /** POST multipart device_id, application_id, application_name, message, optional photo: stored in root/messages/<n>/. */
    private void messages(HttpExchange ex) throws IOException {
        if (!method(ex, "POST")) {
            return;
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        // param returns null for a null header, so a request without Content-Type fails the
        // boundary test before toLowerCase is reached.
        String boundary = param(contentType, "boundary");
        if (boundary == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            send(ex, 400, "text/plain", text("multipart/form-data expected\n"));
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Part photo = null;
        // The whole body is read into memory before it is split.
        for (Part part : parts(ex.getRequestBody().readAllBytes(), boundary)) {
            // With several parts named photo the last one is kept; a repeated text field likewise
            // keeps its last value, while the LinkedHashMap keeps the order in which names first
            // appeared.
            if ("photo".equals(part.name)) {
                photo = part;
            } else if (part.name != null) {
                // Each text part is decoded with the charset in its own Content-Type, UTF-8 when
                // it has none; parts with no name are dropped.
                fields.put(part.name, new String(part.data, charset(part.type)));
            }
        }
        if (fields.get("message") == null || fields.get("message").isEmpty()) {
            send(ex, 400, "text/plain", text("message is required\n"));
            return;
        }
        // Declared outside the try so the 201 reply can report the folder number.
        int n = 1;
        try {
            File dir;
            // Probing and mkdir share one lock so two concurrent posts cannot take the same
            // number. With folders 1 and 2 present the next post gets 3; if 2 is then deleted, the
            // next one gets 2 again.
            synchronized (this) {
                File all = new File(root, "messages");
                // The result of mkdirs is not checked; if messages cannot be made, dir.mkdir below
                // fails and the request ends with a 500.
                all.mkdirs();
                while (new File(all, String.valueOf(n)).exists()) {
                    n++;
                }
                dir = new File(all, String.valueOf(n));
                if (!dir.mkdir()) {
                    throw new IOException("cannot create " + dir);
                }
            }
            StringBuilder lines = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Backslashes are doubled first, then CR and LF become \r and \n, so each field
                // stays on one key=value line and a typed backslash-n stays distinct from a
                // newline: "a\b", LF, "c" is written as a\\b\nc.
                String value = field.getValue().replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
                lines.append(field.getKey()).append('=').append(value).append('\n');
            }
            // Files.write with no options creates or truncates message.txt; the text is UTF-8.
            Files.write(new File(dir, "message.txt").toPath(), text(lines.toString()));
            if (photo != null) {
                Files.write(new File(dir, "photo." + extension(photo)).toPath(), photo.data);
            }
        } catch (IOException e) {
            // A folder made before the failure stays on disk, so its number is not given out
            // again.
            send(ex, 500, "text/plain", text("storing failed: " + e.getMessage() + "\n"));
            return;
        }
        send(ex, 201, "application/json", text("{\"id\": " + n + "}"));
    }

    /** One part of a multipart body: its form name, file name, content type and raw bytes. */
    private static final class Part {
        String name;
        String filename;
        String type;
        byte[] data;
    }

    /** Splits a multipart body at each "--boundary" line; the part's headers end at the first blank line. */
    private static List<Part> parts(byte[] body, String boundary) {
        // The first delimiter is matched without a leading CRLF because the body may begin with
        // it; later ones are matched with the CRLF in front, which belongs to the delimiter, not
        // to the data. Bytes before the first delimiter are skipped.
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // A delimiter followed by "--" is the closing one and ends the parse.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // start points at the CRLF that ends the delimiter line, so the header block begins
            // with an empty item that the split loop skips for having no colon.
            int headersEnd = indexOf(body, blankLine, start);
            // If no blank line or no later delimiter is found, the rest of the body is dropped and
            // the parts found so far are returned.
            int end = headersEnd < 0 ? -1 : indexOf(body, next, headersEnd + blankLine.length);
            if (end < 0) {
                break;
            }
            Part part = new Part();
            for (String header : new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1).split("\r\n")) {
                int colon = header.indexOf(':');
                String key = colon < 0 ? "" : header.substring(0, colon).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) {
                    // For "form-data; name=\"photo\"; filename=\"cat.png\"" this gives name photo
                    // and filename cat.png; the "filename" key does not match "name", since keys
                    // are compared whole.
                    part.name = param(header.substring(colon + 1), "name");
                    part.filename = param(header.substring(colon + 1), "filename");
                } else if (key.equalsIgnoreCase("Content-Type")) {
                    part.type = header.substring(colon + 1).trim();
                }
            }
            // The data stops before the CRLF of the next delimiter, so a text field's value has no
            // trailing newline.
            part.data = Arrays.copyOfRange(body, headersEnd + blankLine.length, end);
            parts.add(part);
            // Skipping those two bytes puts pos on the next "--boundary", which the loop then
            // reads as a fresh delimiter.
            pos = end + 2;
        }
        return parts;
    }

    /**
     * Plain byte-by-byte search: the first match at or after from, -1 when there is none or the
     * pattern is longer than the data; a negative from counts as 0.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The photo's extension: from its file name, else from its content type. */
    private static String extension(Part photo) {
        // "IMG.JPEG" gives jpeg; a name with no dot, or an ending such as "tar-gz", fails the test
        // and the content type decides, so image/png gives png and anything unlisted gives bin.
        // The stored file is therefore always photo plus a dot and 1 to 5 letters or digits.
        String name = photo.filename == null ? "" : photo.filename;
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (name.contains(".") && ext.matches("[a-z0-9]{1,5}")) {
            return ext;
        }
        String type = photo.type == null ? "" : photo.type.toLowerCase(Locale.ROOT);
        return type.startsWith("image/png") ? "png" : type.startsWith("image/jpeg") ? "jpg"
                : type.startsWith("image/gif") ? "gif" : "bin";
    }

    /** Content type by extension; an .xml feed by its root element. Null for types not served. */
    private static String typeOf(String name, byte[] body) {
        // The text after the last dot decides; a name with no dot is taken whole, so README
        // matches no case and is not served.
        switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "xml":
                // Only the first 4096 bytes are searched, read as ISO-8859-1 so any byte decodes;
                // a feed element gives Atom, a name ending in RDF gives RDF, and anything else,
                // including no element at all, is sent as RSS.
                Matcher m = ROOT_ELEMENT.matcher(new String(body, 0, Math.min(body.length, 4096), StandardCharsets.ISO_8859_1));
                String element = m.find() ? m.group(1) : "";
                return element.equals("feed") ? "application/atom+xml"
                        : element.endsWith("RDF") ? "application/rdf+xml" : "application/rss+xml";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "json": return "application/json";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "html": return "text/html; charset=utf-8";
            case "css": return "text/css";
            case "js": return "application/javascript";
            default: return null;
        }
    }

    /** Decodes a query string or urlencoded form body. */
    private static Map<String, String> form(String encoded, Charset charset) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            // Pairs with no = or an empty name are skipped and a repeated name keeps its last
            // value: "a=1&b&=2&a=3" gives only a=3. A plus becomes a space, and a malformed %
            // escape makes URLDecoder throw, which handler answers with a 500.
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
                }
            }
        }
        return fields;
    }

    /** A parameter of a header value, e.g. boundary of a Content-Type; quotes removed. */
    private static String param(String header, String key) {
        if (header != null) {
            // The bare media type comes first and has no =, so it is passed over; keys match
            // case-insensitively and the first match wins: multipart/form-data; boundary="xyz"
            // gives xyz.
            for (String item : header.split(";")) {
                int eq = item.indexOf('=');
                if (eq > 0 && item.substring(0, eq).trim().equalsIgnoreCase(key)) {
                    String value = item.substring(eq + 1).trim();
                    // A value that is a lone quote character is returned as it is.
                    return value.length() > 1 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
                }
            }
        }
        return null;
    }

    private static Charset charset(String contentType) {
        try {
            String name = param(contentType, "charset");
            // An unknown or malformed charset name throws an IllegalArgumentException subclass,
            // which the catch turns into UTF-8 rather than a failed request.
            return name == null ? StandardCharsets.UTF_8 : Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }

    /** Answers 405 unless the request uses the given method. */
    private static boolean method(HttpExchange ex, String method) throws IOException {
        // The method name is compared exactly, case included.
        if (method.equals(ex.getRequestMethod())) {
            return true;
        }
        // Allow names the one method the endpoint takes, so a GET to /login gets 405 with Allow:
        // POST.
        ex.getResponseHeaders().set("Allow", method);
        send(ex, 405, null, new byte[0]);
        return false;
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        // -1 tells HttpExchange there is no body; a length of 0 would mean a chunked body of
        // unknown size, so an empty body has to be sent as -1.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            // Closing the body stream completes the response; with no body the exchange is closed
            // afterwards by handler.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        System.out.println("StubServer: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
    }
}
