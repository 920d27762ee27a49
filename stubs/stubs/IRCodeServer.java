// Stand-in for the IR-code server (not to be had here): answers the form fields manufacturer,
// device and code from stubs/data/ir_codes.json. ReadIRUDB_Level3_2.php gives that codeset's button
// names ([{"NAME": ...}]), ReadIRUDB_Level4_2.php its IR codes ([{"IR": ...}]) in the same order;
// an unknown codeset gives [].
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class IRCodeServer {

    /** Starts the server on 127.0.0.1 at the port (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ReadIRUDB_Level3_2.php", exchange ->
                DataServer.send(exchange, 200, buttons(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "NAME")));
        server.createContext("/ReadIRUDB_Level4_2.php", exchange ->
                DataServer.send(exchange, 200, buttons(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "IR")));
        server.start();
        return server;
    }

    private static String buttons(String form, String field) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : new JsonParser().parse(Files.readString(DataServer.DATA.resolve("ir_codes.json"))).getAsJsonArray()) {
            JsonObject codeset = element.getAsJsonObject();
            if (codeset.get("manufacturer").getAsString().equals(fields.get("manufacturer"))
                    && codeset.get("device").getAsString().equals(fields.get("device"))
                    && codeset.get("code").getAsString().equals(fields.get("code"))) {
                for (JsonElement button : codeset.getAsJsonArray("buttons")) {
                    JsonObject row = new JsonObject();
                    row.add(field, button.getAsJsonObject().get(field));
                    answer.add(row);
                }
            }
        }
        return answer.toString();
    }
}
