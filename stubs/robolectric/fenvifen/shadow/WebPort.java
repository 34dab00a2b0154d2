/*
 * Stand-in for the video server's web port (the one GetWebHttpPort tells), which serves the SDK's
 * update files: GET /download.action?filename=NAME answers stubs/data/avc/download/NAME, with
 * ${port} in it replaced by this server's port. A plain JDK HTTP server on 127.0.0.1, started on
 * first use; a test may serve other content under a name with serve(name, bytes) until the reset.
 */
package fenvifen.shadow;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebPort {
    private static HttpServer server;
    private static final Map<String, byte[]> served = new ConcurrentHashMap<>();

    static void reset() {
        served.clear();
    }

    /** Serves these bytes under that file name (instead of the data file's) until the reset. */
    public static void serve(String filename, byte[] content) {
        served.put(filename, content);
    }

    public static synchronized int port() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/download.action", ex -> {
                    String query = ex.getRequestURI().getRawQuery();
                    String name = query != null && query.startsWith("filename=")
                            ? URLDecoder.decode(query.substring(9), "UTF-8") : "";
                    byte[] body = file(name);
                    ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        if (body != null) {
                            out.write(body);
                        }
                    }
                });
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server.getAddress().getPort();
    }

    private static byte[] file(String name) {
        byte[] b = served.get(name);
        if (b != null || name.contains("/") || name.isEmpty()) {
            return b;
        }
        try (InputStream in = WebPort.class.getClassLoader().getResourceAsStream("avc/download/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            b = out.toByteArray();
        } catch (Exception e) {
            return null;
        }
        if (name.endsWith(".xml")) {
            b = new String(b, StandardCharsets.UTF_8).replace("${port}", String.valueOf(port()))
                    .getBytes(StandardCharsets.UTF_8);
        }
        return b;
    }
}
