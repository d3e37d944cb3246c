// Stand-in for the publisher's promo server (not available): serves promo_apps.php from promo_apps.json
// beside this file, and /icon.png as a generated image. Run: java stubs/promo/PromoServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.imageio.ImageIO;

/**
 * Every request to /promo_apps.php gets the current bytes of the data file, and every request to
 * /icon.png gets the same generated disc, whatever the method or query. The server listens only on
 * the loopback address.
 */
public class PromoServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(System.getProperty("jdk.launcher.sourcefile")).resolveSibling("promo_apps.json");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The list is read on each request, so edits to the data file show at once.
        server.createContext("/promo_apps.php", exchange -> send(exchange, "application/json", Files.readAllBytes(data)));
        server.createContext("/icon.png", exchange -> send(exchange, "image/png", icon()));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
        System.out.println("promo server on http://127.0.0.1:" + port + "/ serving " + data);
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 96x96 PNG: a pink disc on white. */
    static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(new Color(0xE0, 0x4F, 0x8C));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
