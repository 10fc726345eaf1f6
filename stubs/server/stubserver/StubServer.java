// Stand-in for the servers the app calls and that can't be had here: news (Constant.NEWS_URL),
// the update descriptor and its APK files (Constant.UPDATAVERSION_URL), pages (Constant.FENTENIX_URL,
// Constant.ABOUT_URL and any other host), the forecast (Constant.Future_Weather) and the current
// weather (Constant.YAHU_WEATHER). One HTTP server answers them all by host and path, computing each
// answer from the request and the files under its data folder. The app reaches it as a proxy
// (http.proxyHost/http.proxyPort); plain requests with a Host header work too.
// Alone: java stubs/server/stubserver/StubServer.java [port] [data folder]
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class StubServer {
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final ServerSocket socket;
    private final File data;

    private StubServer(int port, File data) throws IOException {
        this.socket = new ServerSocket(port);
        this.data = data;
    }

    /** Serves on the port (0 for a free one) from a background thread. */
    public static StubServer start(int port, File data) throws IOException {
        final StubServer server = new StubServer(port, data);
        Thread thread = new Thread(server::acceptLoop, "stub-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = new StubServer(port, data);
        System.out.println("stub server on port " + server.getPort() + ", data " + data.getAbsolutePath());
        server.acceptLoop();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                new Thread(() -> handle(client), "stub-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            String host = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("host:")) {
                    host = line.substring(5).trim();
                }
            }
            String target = requestLine.split(" ")[1];
            URI uri = URI.create(target.startsWith("/") ? "http://" + host + target : target);
            respond(c.getOutputStream(), answer(uri.getHost(), uri.getRawPath(), uri.getRawQuery()));
        } catch (Exception e) {
            System.err.println("stub server: " + e);
        }
    }

    private Object[] answer(String host, String path, String query) throws IOException {
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        if (host.equals("wenku.appsite.example") && path.equals("/news.php")) {
            Map<String, Object> news = new LinkedHashMap<>();
            // The news title is always the first line of news.txt, the same on every request.
            news.put("title", lines("news.txt").get(0));
            return ok("application/json", json(news));
        }
        if (host.equals("appclient.appsite.example")) {
            return path.equals("/") ? ok("application/json", descriptor(host))
                    : file(new File(data, "apk" + path), "application/vnd.android.package-archive");
        }
        if (host.equals("wthrcdn.etouch.cn") && path.equals("/weather_mini")) {
            return ok("application/json", forecast(param(query, "city")));
        }
        if (host.equals("query.yahooapis.com") && path.equals("/v1/public/yql")) {
            return ok("application/json", current(param(query, "q")));
        }
        return file(new File(data, "pages/" + host + (path.endsWith("/") ? path + "index.html" : path)),
                "text/html");
    }

    private String descriptor(String host) throws IOException {
        Properties update = new Properties();
        update.load(Files.newBufferedReader(new File(data, "update.properties").toPath(), StandardCharsets.UTF_8));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("version", update.getProperty("version"));
        answer.put("filename", "http://" + host + "/" + update.getProperty("apk"));
        answer.put("desc", update.getProperty("desc"));
        answer.put("forceUpdate", Boolean.parseBoolean(update.getProperty("forceUpdate")));
        return json(answer);
    }

    /** The city's row of weather.txt: name|code|temp|text|types yesterday..+4|low|high|wind. */
    private String[] city(String name) throws IOException {
        for (String line : lines("weather.txt")) {
            String[] row = line.split("\\|");
            if (row[0].equals(name)) {
                return row;
            }
        }
        return null;
    }

    private String forecast(String name) throws IOException {
        String[] row = name == null ? null : city(name);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (row == null) {
            answer.put("desc", "invilad-citykey");
            answer.put("status", 1002);
            return json(answer);
        }
        String[] types = row[4].split(",");
        List<Object> days = new ArrayList<>();
        Map<String, Object> yesterday = null;
        for (int i = -1; i < types.length - 1; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, i);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("date", day.get(Calendar.DAY_OF_MONTH) + "日" + WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
            d.put("high", "高温 " + temperature(row[6], i) + "℃");
            d.put(i < 0 ? "fx" : "fengxiang", row[7]);
            d.put("low", "低温 " + temperature(row[5], i) + "℃");
            // Wind force is always 3-4级 here, for every city and every day.
            d.put(i < 0 ? "fl" : "fengli", "3-4级");
            d.put("type", types[i + 1]);
            if (i < 0) {
                yesterday = d;
            } else {
                days.add(d);
            }
        }
        Map<String, Object> cityData = new LinkedHashMap<>();
        cityData.put("yesterday", yesterday);
        cityData.put("city", row[0]);
        cityData.put("forecast", days);
        cityData.put("wendu", row[2]);
        answer.put("data", cityData);
        answer.put("status", 1000);
        answer.put("desc", "OK");
        return json(answer);
    }

    /** q holds text='place words, CN'; the first word that names a city of weather.txt picks it. */
    private String current(String q) throws IOException {
        String[] row = null;
        int start = q == null ? -1 : q.indexOf("text='");
        if (start >= 0) {
            String place = q.substring(start + 6, q.indexOf('\'', start + 6)).replace(", CN", "");
            for (String word : place.trim().split("\\s+")) {
                if (row == null) {
                    row = city(word);
                }
            }
        }
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("count", row == null ? 0 : 1);
        query.put("created", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date()));
        query.put("lang", "zh-CN");
        Map<String, Object> results = null;
        if (row != null) {
            Map<String, Object> condition = new LinkedHashMap<>();
            condition.put("code", row[1]);
            condition.put("temp", row[2]);
            condition.put("text", row[3]);
            List<Object> forecast = new ArrayList<>();
            for (int i = 0; i < row[4].split(",").length - 1; i++) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, i);
                Map<String, Object> d = new LinkedHashMap<>();
                // Each forecast day repeats today's code and text from weather.txt; only the dates
                // and temperatures change from day to day.
                d.put("code", row[1]);
                d.put("date", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(day.getTime()));
                d.put("day", DAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
                d.put("high", temperature(row[6], i));
                d.put("low", temperature(row[5], i));
                d.put("text", row[3]);
                forecast.add(d);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("condition", condition);
            item.put("forecast", forecast);
            Map<String, Object> channel = new LinkedHashMap<>();
            channel.put("item", item);
            results = new LinkedHashMap<>();
            results.put("channel", channel);
        }
        query.put("results", results);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("query", query);
        return json(answer);
    }

    /** The base temperature drifts by one degree a day: -1, 0, +1, -1 ... */
    private static String temperature(String base, int day) {
        // Temperatures follow a fixed cycle around the base from weather.txt: with base 20, days
        // -1, 0, 1 and 2 give 19, 20, 21 and 19, and the cycle repeats every three days.
        return String.valueOf(Integer.parseInt(base) + Math.floorMod(day + 1, 3) - 1);
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private List<String> lines(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static Object[] ok(String type, String body) {
        return new Object[]{200, type, body.getBytes(StandardCharsets.UTF_8)};
    }

    private static Object[] file(File file, String type) throws IOException {
        if (!file.isFile()) {
            return new Object[]{404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)};
        }
        return new Object[]{200, type, Files.readAllBytes(file.toPath())};
    }

    private static void respond(OutputStream out, Object[] answer) throws IOException {
        byte[] body = (byte[]) answer[2];
        int status = (Integer) answer[0];
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + answer[1] + "; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey().toString())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(item));
            }
            return sb.append(']').toString();
        }
        sb.append('"');
        for (char ch : value.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }
}
