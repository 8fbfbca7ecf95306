// Stand-in for the skin server at BACKEND_IP: serves DIR/NAME.json and DIR/NAME.png on 127.0.0.1.
package skinserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class SkinServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/apis/skins", exchange -> serve(exchange, Path.of(args[1], exchange.getRequestURI().getQuery().replaceFirst("^player=", "") + ".json")));
        server.createContext("/public/", exchange -> serve(exchange, Path.of(args[1], exchange.getRequestURI().getPath().substring("/public/".length()))));
        server.start();
    }

    private static void serve(HttpExchange exchange, Path file) throws IOException {
        if (Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
