// Stand-in for the questions server, which can't be had here: a small HTTP server of the JDK that
// does the server's work on a port of this machine. The app reaches it through the JVM's
// http.proxyHost and http.proxyPort, so the addresses in the app stay as written.
package questions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the questions of an exam day from pytania.tsv (day, number, question, picture address,
 * status; tab-separated), serves the pictures of obrazy/, and appends what SendQuestion and
 * SendQuestion2 post to wyslane.txt, one line each. All three live in one folder.
 */
public class QuestionsServer {

    private final File folder;
    private HttpServer server;

    public QuestionsServer(File folder) {
        this.folder = folder;
    }

    /**
     * Starts on the given port of 127.0.0.1 (0 picks a free one) and points the JVM's HTTP proxy
     * at it. Returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index2.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 200, questions(form(exchange).get("numer")).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/obrazy/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File picture = new File(folder, exchange.getRequestURI().getPath().substring(1));
                if (picture.isFile()) {
                    answer(exchange, 200, Files.readAllBytes(picture.toPath()));
                } else {
                    answer(exchange, 404, new byte[0]);
                }
            }
        });
        HttpHandler keep = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String line = exchange.getRequestURI().getPath() + "\t" + String.join("\t", form(exchange).values()) + "\n";
                synchronized (QuestionsServer.this) {
                    Files.write(new File(folder, "wyslane.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                answer(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
            }
        };
        server.createContext("/dodajpytanie.php", keep);
        server.createContext("/wiadomosc.php", keep);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The entries of the day for the asked numbers, in the order asked, as
     * "n|||question|||picture|||status" joined by "###". Numbers without an entry are left out.
     * The value reads "day|count|n1|n2...".
     */
    private String questions(String numer) throws IOException {
        String[] parts = numer.split("\\|");
        List<String> entries = new ArrayList<>();
        List<String> lines = Files.readAllLines(new File(folder, "pytania.tsv").toPath(), StandardCharsets.UTF_8);
        for (int i = 0; i < Integer.parseInt(parts[1]); i++) {
            for (String line : lines) {
                String[] f = line.split("\t", -1);
                if (f[0].equals(parts[0]) && f[1].equals(parts[2 + i])) {
                    entries.add(f[1] + "|||" + f[2] + "|||" + f[3] + "|||" + f[4]);
                }
            }
        }
        return String.join("###", entries);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Runs the server by itself: the folder (default stubs/questions) and the port (default 8080).
     */
    public static void main(String[] args) throws IOException {
        int port = new QuestionsServer(new File(args.length > 0 ? args[0] : "stubs/questions"))
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serwer pytań działa na 127.0.0.1:" + port);
    }
}
