// Stand-in for the app's data server (not to be had here): answers DataService's paths on this
// machine from the files in stubs/data. /db/<name>.php gives data/<name>.json, and
// /db/<name>_by_station.php?station=S the rows of data/<name>.json whose station is S;
// /kml/<file> gives data/kml/<file> as it is.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DataServer {
    static final Path DATA = Paths.get("stubs", "data");

    /** Starts the server on 127.0.0.1 at the port (0: any free one); its address is http://127.0.0.1:<getAddress().getPort()>/. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/db/", exchange -> {
            String name = exchange.getRequestURI().getPath().replaceAll(".*/|(_by_station)?\\.php$", "");
            Path file = DATA.resolve(name + ".json");
            String query = exchange.getRequestURI().getRawQuery();
            if (!Files.isRegularFile(file)) {
                send(exchange, 404, "[]");
            } else if (query != null && query.startsWith("station=")) {
                send(exchange, 200, rowsOf(file, URLDecoder.decode(query.substring(8), StandardCharsets.UTF_8)));
            } else {
                send(exchange, 200, Files.readString(file));
            }
        });
        server.createContext("/kml/", exchange -> {
            Path file = DATA.resolve("kml").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            send(exchange, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readString(file) : "");
        });
        server.start();
        return server;
    }

    private static String rowsOf(Path file, String station) throws IOException {
        JsonArray rows = new JsonArray();
        for (JsonElement row : new JsonParser().parse(Files.readString(file)).getAsJsonArray()) {
            JsonObject object = row.getAsJsonObject();
            JsonElement value = object.has("station") ? object.get("station") : object.get("TVStation");
            if (value != null && value.getAsString().equals(station)) {
                rows.add(row);
            }
        }
        return rows.toString();
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
