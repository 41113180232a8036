// Stand-in for a renamed video-cache library that no registry serves. A local HTTP proxy on
// 127.0.0.1: getProxyUrl(url) names the source through the proxy; the first GET of it fetches the
// source, passing it on while it writes the cache file, and later GETs are served from that file.
// Prints "video-cache: ..." for each request.
package lib.media.videocache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheProxyServer {
    private final CacheConfig config;
    private final ExecutorService executor;
    private final ServerSocket serverSocket;

    public CacheProxyServer(CacheConfig config, ExecutorService executor) {
        this.config = config;
        this.executor = executor != null ? executor : Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "video-cache");
            thread.setDaemon(true);
            return thread;
        });
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("video cache proxy cannot start", e);
        }
        config.cacheRoot.mkdirs();
        this.executor.execute(this::acceptLoop);
    }

    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return config.cacheFile(url).exists();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                executor.execute(() -> serve(socket));
            } catch (IOException e) {
                CacheLogs.LOGGER.warn("accept failed", e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] requestLine = String.valueOf(reader.readLine()).split(" ");
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                // the player's own headers are not passed on
            }
            String url = URLDecoder.decode(requestLine.length > 1 ? requestLine[1].substring(1) : "", "UTF-8");
            OutputStream out = client.getOutputStream();
            File file = config.cacheFile(url);
            if (file.exists()) {
                System.out.println("video-cache: " + url + " from cache");
                config.diskUsage.touch(file);
                writeHead(out, 200, config.sourceInfoStorage.getMime(url), file.length());
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out, null);
                }
                return;
            }
            System.out.println("video-cache: " + url + " from source");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : config.headersInjector.addHeaders(url).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            if (code != 200) {
                writeHead(out, code, "text/plain", 0);
                return;
            }
            String mime = connection.getContentType() != null ? connection.getContentType() : "application/octet-stream";
            writeHead(out, 200, mime, connection.getContentLengthLong());
            File partial = File.createTempFile(file.getName(), ".download", config.cacheRoot);
            try {
                try (InputStream in = connection.getInputStream(); OutputStream cache = new FileOutputStream(partial)) {
                    copy(in, out, cache);
                }
                if (partial.renameTo(file)) {
                    config.sourceInfoStorage.putMime(url, mime);
                    config.diskUsage.touch(file);
                }
            } finally {
                partial.delete();
            }
        } catch (IOException e) {
            CacheLogs.LOGGER.warn("proxy request failed", e);
        }
    }

    private static void writeHead(OutputStream out, int code, String mime, long length) throws IOException {
        String head = "HTTP/1.1 " + code + " " + (code == 200 ? "OK" : "Error") + "\r\nContent-Type: " + mime
                + (length >= 0 ? "\r\nContent-Length: " + length : "") + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void copy(InputStream in, OutputStream out, OutputStream cache) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            if (cache != null) {
                cache.write(buffer, 0, n);
            }
        }
        out.flush();
    }
}
