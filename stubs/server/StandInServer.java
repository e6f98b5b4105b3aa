package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the config/material server and the report server: GET serves the files under the
 * folder it is given (gp/config/..., gp/image/...), 404 when absent; POST to
 * /deviceInfo/insertDeviceInfo or /bugtrace/report is kept in `received`. Point the app at it with
 * -Dbeautycam.server=http://127.0.0.1:PORT/. Run: java -cp target/classes server.StandInServer DIR PORT
 */
public class StandInServer {
    public static final String DEVICE_INFO = "/deviceInfo/insertDeviceInfo";
    public static final String BUG_REPORT = "/bugtrace/report";

    /** A POST as received: path, the Content-Type header and the body. */
    public static class Post {
        public final String path;
        public final String contentType;
        public final String body;

        Post(String path, String contentType, String body) {
            this.path = path;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public final List<Post> received = new CopyOnWriteArrayList<>();
    public final List<String> served = new CopyOnWriteArrayList<>();
    private final File root;
    private HttpServer server;

    public StandInServer(File root) {
        this.root = root;
    }

    /** Starts on the given port (0 = any free one) and returns the base URL, ending in "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer = null;
        int code = 404;
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            if (DEVICE_INFO.equals(path) || BUG_REPORT.equals(path)) {
                received.add(new Post(path, exchange.getRequestHeaders().getFirst("Content-Type"),
                        new String(body, StandardCharsets.UTF_8)));
                code = 200;
            }
        } else {
            File file = new File(root, path);
            if (file.getCanonicalPath().startsWith(root.getCanonicalPath()) && file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
                served.add(path);
                code = 200;
            }
        }
        exchange.sendResponseHeaders(code, answer == null ? -1 : answer.length);
        if (answer != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(new File(args[0]));
        System.out.println("serving " + args[0] + " at " + s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080));
    }
}
