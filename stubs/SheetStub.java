/*
 * Stand-in for the Google Apps Script web app that publishes the app's Google Sheet as JSON, a
 * server that can't be had here. Run on this machine only: java stubs/SheetStub.java PORT [DIR]
 * GET .../exec?...&sheet=NAME answers {"NAME": [{header: cell, ...} one object per row]}, read from
 * DIR/NAME.tsv (first line: the headers); a sheet it does not have gives {}. Any other path serves
 * that file of DIR: a row's IMAGE_Links names one, and is answered with this server's own address.
 */
package stubs;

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
import java.util.List;

public class SheetStub {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs"));
    }

    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/exec")) {
                String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
                String sheet = parameter(exchange.getRequestURI().getRawQuery(), "sheet");
                Path file = dir.resolve(sheet + ".tsv");
                String json = Files.isRegularFile(file) ? "{" + quote(sheet) + ":" + rows(file, base) + "}" : "{}";
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = dir.resolve(path.substring(1));
                if (Files.isRegularFile(file)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        server.start();
        return server;
    }

    static String parameter(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].equals(name)) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    static String rows(Path file, String base) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] headers = lines.get(0).split("\t");
        StringBuilder json = new StringBuilder("[");
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < headers.length; i++) {
                String cell = i < cells.length ? cells[i] : "";
                if (headers[i].equals("IMAGE_Links") && !cell.contains("://")) {
                    cell = base + cell;
                }
                json.append(i > 0 ? "," : "").append(quote(headers[i])).append(":").append(quote(cell));
            }
            json.append("}");
        }
        return json.append("]").toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
