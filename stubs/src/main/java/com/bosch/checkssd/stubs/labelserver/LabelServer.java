/*
 * Stand-in for the label server (the web service SSD3DServiceCommon that the program's client
 * com.bosch.checkssd.ws.complilabels.CSSDWebServiceClient calls): a small HTTP server on the loopback address
 * that answers the three calls of that client, gzip-compressed JSON, from a data file:
 *   GET  rest/compli                  -> {"compliParamMap":{"label":"type",...}}
 *   GET  rest/qssd                    -> {"qssdParamMap":{"label":"type",...}}
 *   POST rest/ssd/ruledescription     body [{"ruleId":"..","revision":".."},...]
 *                                     -> {"ruleId:revision":{"dataDescription":"..","internalAdaptionDescription":".."}}
 *                                        for the asked rules found in the data
 * Data file (UTF-8 text; '#' starts a comment line):
 *   [compli]            label=type lines
 *   [quality]           label=type lines
 *   [ruledescription]   ruleId:revision=reason for OEM|internal data description
 * Start: java -cp <stubs jar> com.bosch.checkssd.stubs.labelserver.LabelServer <data file> [port]
 */
package com.bosch.checkssd.stubs.labelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the label server, serving the data of one data file.
 */
public final class LabelServer {

    private static final Pattern JSON_OBJECT = Pattern.compile("\\{([^}]*)\\}");

    private static final Pattern RULE_ID = Pattern.compile("\"ruleId\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private static final Pattern REVISION = Pattern.compile("\"revision\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** section name → entries of the data file */
    private final Map<String, Map<String, String>> data = new TreeMap<>();

    private LabelServer(Path dataFile) throws IOException {
        Map<String, String> section = null;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            if (text.startsWith("[") && text.endsWith("]")) {
                section = data.computeIfAbsent(text.substring(1, text.length() - 1).trim(), k -> new TreeMap<>());
            } else if (section != null && text.indexOf('=') > 0) {
                int eq = text.indexOf('=');
                section.put(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
            }
        }
    }

    /**
     * Starts the stand-in on the loopback address and prints its base address.
     *
     * @param args the data file and optionally the port (default 0 = a free port)
     * @throws IOException if the data file can't be read or the port can't be bound
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("Usage: LabelServer <data file> [port]");
            return;
        }
        HttpServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        InetSocketAddress address = server.getAddress();
        System.out.println("Label server stand-in listening; set ICDM_PRO_SERVER=http://"
                + address.getAddress().getHostAddress() + ":" + address.getPort() + "/");
    }

    /**
     * Starts the stand-in on the loopback address.
     *
     * @param dataFile the data file
     * @param port the port, 0 for a free one
     * @return the running server (stop it with {@code stop(0)})
     * @throws IOException if the data file can't be read or the port can't be bound
     */
    public static HttpServer start(Path dataFile, int port) throws IOException {
        LabelServer labelServer = new LabelServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rest/compli",
                exchange -> labelServer.answer(exchange, "{\"compliParamMap\":" + labelServer.labels("compli") + "}"));
        server.createContext("/rest/qssd",
                exchange -> labelServer.answer(exchange, "{\"qssdParamMap\":" + labelServer.labels("quality") + "}"));
        server.createContext("/rest/ssd/ruledescription", exchange -> labelServer.answer(exchange,
                labelServer.descriptions(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange, String json) throws IOException {
        try (exchange) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(json.getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream body = exchange.getResponseBody()) {
                bytes.writeTo(body);
            }
        }
    }

    private String labels(String section) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> entry : data.getOrDefault(section, Map.of()).entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
        }
        return json.append('}').toString();
    }

    private String descriptions(String request) {
        Map<String, String> known = data.getOrDefault("ruledescription", Map.of());
        StringBuilder json = new StringBuilder("{");
        Matcher object = JSON_OBJECT.matcher(request);
        while (object.find()) {
            Matcher ruleId = RULE_ID.matcher(object.group(1));
            Matcher revision = REVISION.matcher(object.group(1));
            if (!ruleId.find() || !revision.find()) {
                continue;
            }
            String key = unquote(ruleId.group(1)) + ":" + unquote(revision.group(1));
            String description = known.get(key);
            if (description == null) {
                continue;
            }
            int bar = description.indexOf('|');
            String dataDescription = bar < 0 ? description : description.substring(0, bar).trim();
            String internalDescription = bar < 0 ? "" : description.substring(bar + 1).trim();
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(quote(key)).append(":{\"dataDescription\":").append(quote(dataDescription))
                    .append(",\"internalAdaptionDescription\":").append(quote(internalDescription)).append('}');
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < ' ') {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }

    private static String unquote(String text) {
        return text.replaceAll("\\\\(.)", "$1");
    }
}
