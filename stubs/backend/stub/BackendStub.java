// Stand-in for the app's backend (http://backend.example/api), which can't be had: a small HTTP
// server on 127.0.0.1 that the app reaches through the JVM's proxy settings
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
//   GET  /api/events  answers the JSON array in the events file
//   GET  /other/path  serves that file from the events file's folder (event images)
//   POST /api/push    takes a push registration {"token": "..."} and prints the token
// Start: java stubs/backend/stub/BackendStub.java EVENTS_FILE [PORT]
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {
    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"");

    /** The tokens registered so far, in order. */
    public final List<String> registeredTokens = new CopyOnWriteArrayList<>();

    /** How many times the events were asked for. */
    public final AtomicInteger eventRequests = new AtomicInteger();

    private final Path eventsFile;
    private final HttpServer server;

    public BackendStub(Path eventsFile, int port) throws IOException {
        this.eventsFile = eventsFile.toAbsolutePath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/api/push")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher matcher = TOKEN.matcher(body);
            String token = matcher.find() ? matcher.group(1) : body;
            registeredTokens.add(token);
            System.out.println("Push registration, token: " + token);
            exchange.sendResponseHeaders(204, -1);
        } else if (path.equals("/api/events")) {
            eventRequests.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, Files.readAllBytes(eventsFile));
        } else {
            Path file = eventsFile.getParent().resolve(path.substring(1));
            if (Files.isRegularFile(file)) {
                send(exchange, Files.readAllBytes(file));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
        exchange.close();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        new BackendStub(Paths.get(args[0]), port);
        System.out.println("Backend stand-in on 127.0.0.1:" + port + ", events from " + args[0]);
    }
}
