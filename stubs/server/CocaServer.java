// Stand-in for the app's server: answers /home, /words and /card from the users, sentences and word
// books of a data file and the cards it is sent, and serves each word's voice as a tone it makes.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CocaServer {
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, List<String>> books = new HashMap<>();
    private final List<String> sentences = new ArrayList<>();
    private final Map<String, Set<String>> learned = new HashMap<>();
    private final Map<String, Set<LocalDate>> signed = new HashMap<>();
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        System.out.println("CocaServer on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, "stubs/data.txt").port());
    }

    public static CocaServer start(int port, String data) throws IOException {
        CocaServer server = new CocaServer();
        for (String line : Files.readAllLines(Paths.get(data))) {
            String[] f = line.split(" ");
            if (f[0].equals("user"))
                server.users.put(f[1], f);
            else if (f[0].equals("sentence"))
                server.sentences.add(line.substring(9));
            else if (f[0].equals("book"))
                server.books.computeIfAbsent(f[1], k -> new ArrayList<>()).addAll(Arrays.asList(f).subList(2, f.length));
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/voice/")) {
            String word = path.substring(7, path.length() - 4);
            boolean found = books.values().stream().anyMatch(book -> book.contains(word));
            send(ex, found ? 200 : 404, found ? wav(word) : new byte[0], "audio/wav");
            return;
        }
        Map<String, String> p = new HashMap<>();
        String form = ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : form.split("&"))
            p.put(pair.split("=")[0], pair.contains("=") ? URLDecoder.decode(pair.split("=")[1], UTF_8) : "");
        // f: user, id, book, new words a day, memory sort, name
        String[] f = users.get(p.get("userId"));
        String json = "{\"code\":\"404\",\"msg\":\"用户不存在\"}";
        if (f != null) {
            List<String> book = books.get(f[2]);
            Set<String> known = learned.computeIfAbsent(f[1], k -> new HashSet<>());
            Set<LocalDate> days = signed.computeIfAbsent(f[1], k -> new HashSet<>());
            String data = "{}";
            if (path.equals("/home")) {
                long inBook = book.stream().filter(w -> known.contains(bare(w))).count();
                String[] sentence = sentences.get(LocalDate.now().getDayOfYear() % sentences.size()).split("\\|");
                data = String.format("{\"name\":\"%s\",\"wordAge\":\"%.1f\",\"myWords\":%d,\"signDays\":%d,\"currentBookMyWords\":%d,"
                                + "\"currentBookPercent\":%d,\"dailySentenceEN\":\"%s\",\"dailySentenceCN\":\"%s\"}", f.length > 5 ? f[5] : "",
                        known.size() / 10.0, known.size(), days.size(), inBook, inBook * 100 / book.size(), sentence[0], sentence[1]);
            } else if (path.equals("/words")) {
                StringJoiner words = new StringJoiner(",");
                int count = 0;
                for (String w : book) {
                    if (count == Integer.parseInt(f[3]))
                        break;
                    if (known.contains(bare(w)))
                        continue;
                    count++;
                    words.add("{\"word\":\"" + bare(w) + (w.endsWith("!") ? "\"}" : "\",\"am\":\"http://"
                            + ex.getRequestHeaders().getFirst("Host") + "/voice/" + bare(w) + ".wav\"}"));
                }
                data = "{\"dailyNewWords\":\"" + count + "\",\"memorySort\":\"" + f[4] + "\",\"words\":[" + words + "]}";
            } else if (path.equals("/card")) {
                known.addAll(Arrays.asList(p.getOrDefault("card", "").split(",")));
                known.remove("");
                if ("1".equals(p.get("flag")))
                    days.add(LocalDate.now());
            }
            json = "{\"code\":\"200\",\"msg\":\"成功\",\"data\":" + data + "}";
        }
        send(ex, 200, json.getBytes(UTF_8), "application/json; charset=utf-8");
    }

    /** A word of a book without its mark: ! for no voice URL, ? for a voice file that is missing. */
    private static String bare(String word) {
        return word.replaceAll("[!?]$", "");
    }

    /** A 0.3 s tone, 8 kHz 8-bit mono, its pitch taken from the word. */
    private static byte[] wav(String word) {
        int n = 2400;
        double hz = 300 + Math.floorMod(word.hashCode(), 500);
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++)
            b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / 8000)));
        return b.array();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
