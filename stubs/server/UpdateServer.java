/*
 * Stand-in for the update server, which is not to be had here. It answers every request with
 * {"u":<ads on>,"v":<latest version>} from its own arguments. The app keeps its own address; point
 * the JVM's http.proxyHost and http.proxyPort at this server.
 *
 *   java stubs/server/UpdateServer.java <port> <ads on: true|false> <latest version>
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {

    public static HttpServer start(int port, boolean ads, int version) throws Exception {
        final byte[] body = ("{\"u\":" + ads + ",\"v\":" + version + "}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), Boolean.parseBoolean(args[1]), Integer.parseInt(args[2]));
        System.out.println("update stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
