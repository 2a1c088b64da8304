/*
 * Small working replacement for the app's backend (backend.example, api.service.example) and for
 * YouTube's thumbnail host (img.youtube.com), on loopback. The videos come from videos.tsv beside
 * this file and are kept in memory. Nothing resolves those hosts here, so a run points the JVM's
 * proxy settings at this server (useAsProxy): plain requests arrive with the whole URL and are
 * answered by path; thumbnails arrive through CONNECT and are served over TLS with the build's
 * self-signed img.youtube.com certificate (target/backend.p12, which the run's JVM trusts).
 */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Backend implements Closeable {
    public static final String DATA = "stubs/backend/videos.tsv";
    public static final String KEYSTORE = "target/backend.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();

    static class Video {
        String id, name, category;
        int likes, views, warns;
    }

    /** Every request line's target, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final ServerSocket serverSocket;
    private final SSLSocketFactory tls;

    public Backend() throws Exception {
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] cells = line.split("\t");
            Video video = new Video();
            video.id = cells[0];
            video.name = cells[1];
            video.category = cells[2];
            video.likes = Integer.parseInt(cells[3]);
            video.views = Integer.parseInt(cells[4]);
            video.warns = Integer.parseInt(cells[5]);
            videos.add(video);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "backend");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Points this JVM's HTTP and HTTPS proxy settings at this server. */
    public Backend useAsProxy() {
        String port = String.valueOf(serverSocket.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return this;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "backend-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String[] request = readRequest(plain.getInputStream());
            if (request == null) return;
            if (request[0].equals("CONNECT")) {
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                String host = request[1].split(":")[0];
                try (SSLSocket secure = (SSLSocket) tls.createSocket(plain, host, plain.getPort(), true)) {
                    secure.setUseClientMode(false);
                    String[] inner = readRequest(secure.getInputStream());
                    if (inner != null) answer(inner[0], inner[1], secure.getOutputStream());
                }
            } else {
                answer(request[0], request[1], plain.getOutputStream());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads a request line and its headers, and skips the body; gives the method and the target. */
    private static String[] readRequest(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            head.append((char) c);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) break;
        }
        String[] lines = head.toString().split("\r\n");
        String[] requestLine = lines[0].split(" ");
        if (requestLine.length < 2) return null;
        for (String header : lines) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                long length = Long.parseLong(header.substring(15).trim());
                while (length > 0 && in.read() != -1) length--;
            }
        }
        return new String[]{requestLine[0], requestLine[1]};
    }

    private void answer(String method, String target, OutputStream out) throws IOException {
        requests.add(target);
        // A proxied request names the whole URL; only its path and query count.
        String path = target.replaceFirst("^[a-z]+://[^/]*", "");
        Map<String, String> query = new HashMap<>();
        int mark = path.indexOf('?');
        if (mark >= 0) {
            for (String part : path.substring(mark + 1).split("&")) {
                String[] pair = part.split("=", 2);
                query.put(decode(pair[0]), pair.length > 1 ? decode(pair[1]) : "");
            }
            path = path.substring(0, mark);
        }
        String[] segments = path.split("/");
        byte[] body;
        String type = "application/json";
        int status = 200;
        synchronized (videos) {
            if (method.equals("GET") && path.equals("/videos/get")) {
                body = bytes(list(query));
            } else if (method.equals("GET") && path.equals("/categories")) {
                LinkedHashSet<String> names = new LinkedHashSet<>();
                for (Video video : videos) names.add(video.category);
                StringBuilder json = new StringBuilder("[");
                for (String name : names) json.append(json.length() > 1 ? "," : "").append("{\"name\":").append(quote(name)).append("}");
                body = bytes(json.append("]").toString());
            } else if (method.equals("GET") && path.startsWith("/video/get/") && segments.length == 4) {
                Video video = find(segments[3]);
                body = bytes(video == null ? "{\"result\":\"failure\"}" : "{" + countsJson(video) + "}");
            } else if (method.equals("POST") && segments.length == 4 && segments[1].equals("video")) {
                body = bytes(change(segments[2], find(segments[3]), query.get("amount")));
            } else if (method.equals("GET") && path.startsWith("/vi/") && path.endsWith("/mqdefault.jpg")) {
                body = thumbnail(segments[2]);
                type = "image/jpeg";
            } else {
                status = 404;
                body = bytes("{\"result\":\"failure\"}");
            }
        }
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private String list(Map<String, String> query) {
        List<Video> found = new ArrayList<>();
        String category = query.get("category");
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        for (Video video : videos) {
            if (category != null && !category.equals(video.category)) continue;
            if (!video.name.toLowerCase(Locale.ROOT).contains(search)) continue;
            if ("true".equals(query.get("no_warns")) && video.warns > 0) continue;
            if ("true".equals(query.get("likes_required")) && video.likes <= 0) continue;
            found.add(video);
        }
        if ("true".equals(query.get("random"))) Collections.shuffle(found);
        int start = Math.min(found.size(), Math.max(0, number(query.get("start_id"), 0)));
        int end = Math.max(start, Math.min(found.size(), number(query.get("end_id"), found.size())));
        StringBuilder json = new StringBuilder("[");
        for (Video video : found.subList(start, end)) {
            json.append(json.length() > 1 ? "," : "").append("{\"video_id\":").append(quote(video.id))
                    .append(",\"name\":").append(quote(video.name)).append(",\"category\":").append(quote(video.category))
                    .append(",").append(countsJson(video)).append("}");
        }
        return json.append("]").toString();
    }

    private static String change(String what, Video video, String amount) {
        if (video == null) return "{\"result\":\"failure\"}";
        switch (what) {
            case "like":
                video.likes += number(amount, 0);
                break;
            case "warn":
                video.warns += number(amount, 0);
                break;
            case "view":
                video.views++;
                break;
            default:
                return "{\"result\":\"failure\"}";
        }
        return "{\"result\":\"success\"}";
    }

    /** A plain placeholder: one solid colour per video id. */
    private static byte[] thumbnail(String id) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // Unlike img.youtube.com, which serves a still from the video itself, this always returns
        // a flat 320x180 colour. Its hue is the id's hash masked to 0–255 and divided by 255.
        graphics.setColor(new Color(Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** The counts as the app reads them: strings. */
    private static String countsJson(Video video) {
        return "\"likes\":\"" + video.likes + "\",\"views\":\"" + video.views + "\",\"warns\":\"" + video.warns + "\"";
    }

    private Video find(String id) {
        for (Video video : videos) if (video.id.equals(id)) return video;
        return null;
    }

    /** Likes, views and warns of one video, for checks against what the app shows. */
    public int[] counts(String id) {
        synchronized (videos) {
            Video video = find(id);
            return new int[]{video.likes, video.views, video.warns};
        }
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
