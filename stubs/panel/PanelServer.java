/*
 * Stand-in for the two outside servers, for tests and for runs by hand. It is the device panel
 * (https hosts apps.nova-panel.example and apps.example, paths /v1/r8f2k6q4/z4q8/u6b2d3.php and
 * r8k4g1.php, and the QR image /qr.png) and a playlist provider (any *.m3u file and
 * /player_api.php). Its answers come from a properties file, read again on each request:
 *   mac.<MAC without colons>.blocked=true     mac.<MAC>.mode=locked     mac.<MAC>.footer=text
 *   website.enabled=true     login.mode=mac|key|both     account.<username>=<password>
 * By hand: java stubs/panel/PanelServer.java config.properties 8080
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public final class PanelServer {
    public static void main(String[] args) throws IOException {
        serve(new File(args[0]), Integer.parseInt(args[1]));
    }

    /** Serves on 127.0.0.1 (port 0: a free one) and returns the port. */
    public static int serve(File config, int port) throws IOException {
        System.setProperty("panel.config", config.getPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PanelServer::answer);
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * For tests, once per JVM (kept in system properties, which every test class loader shares):
     * serves on a free port and points every https URL at it, so the code's panel URLs stay as they are.
     */
    public static synchronized int startForTests() throws IOException {
        if (System.getProperty("panel.port") == null) {
            int port = serve(File.createTempFile("panel", ".properties"), 0);
            System.setProperty("panel.port", String.valueOf(port));
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                }
            });
        }
        return Integer.parseInt(System.getProperty("panel.port"));
    }

    /** For tests: replaces the config file's lines. */
    public static void configure(String... lines) throws IOException {
        Files.write(new File(System.getProperty("panel.config")).toPath(), Arrays.asList(lines));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Properties config = new Properties();
        try (Reader reader = new FileReader(System.getProperty("panel.config"))) {
            config.load(reader);
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        String macId = query.getOrDefault("mac", "").replace(":", "");
        String mac = "mac." + macId + ".";
        String body = null;
        if (path.endsWith("/u6b2d3.php")) {
            body = "{\"blocked\":" + config.getProperty(mac + "blocked", "false") + "}";
        } else if (path.endsWith("/r8k4g1.php") && query.containsKey("mac")) {
            body = "{\"mac\":\"" + macId + "\"" + object("playlist_controls", "mode", config.getProperty(mac + "mode"))
                    + object("footer", "text", config.getProperty(mac + "footer")) + "}";
        } else if (path.endsWith("/r8k4g1.php")) {
            body = "{\"website\":{\"enabled\":" + config.getProperty("website.enabled", "false")
                    + ",\"qr_image\":\"https://apps.nova-panel.example/qr.png\"}"
                    + object("login", "mode", config.getProperty("login.mode")) + "}";
        } else if (path.equals("/player_api.php")) {
            String password = config.getProperty("account." + query.get("username"));
            body = "{\"user_info\":{\"auth\":" + (password != null && password.equals(query.get("password")) ? 1 : 0) + "}}";
        } else if (path.endsWith(".m3u")) {
            body = "#EXTM3U";
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (path.equals("/qr.png")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
            bytes = png.toByteArray();
        }
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** ,"name":{"key":"value"} where the value is set; nothing where it is not. */
    private static String object(String name, String key, String value) {
        return value == null ? "" : ",\"" + name + "\":{\"" + key + "\":\"" + value + "\"}";
    }
}
