/*
 * Stand-in for the game's update server: a small HTTP server on this machine that answers
 * each POST with 200 and the update XML it was given, encoded GBK as ServerUtil.requestUpdate
 * reads it. Run it by hand with: UpdateServer <port> <xml file>
 */
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpdateServer {

    private final HttpServer server;

    /** Serves xml on the given port of the loopback address (0 for any free one). */
    public UpdateServer(int port, String xml) throws IOException {
        byte[] body = xml.getBytes("GBK");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address to give ServerUtil.updateUrl. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/mobile/android/update.php?";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        System.out.println("Update server at " + new UpdateServer(Integer.parseInt(args[0]), xml).url());
    }
}
