// Stand-in for the update server (an outside server): see the class comment below.
package com.galtenor.assetsonly.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the update server, an outside server. It listens on 127.0.0.1 and answers
 * LebianSdk's check (GET /getbk.php?ver=...) with the newest and the oldest allowed build versions
 * it was started with, as {"version": ..., "minVersion": ...}, and serves one file at /file for the
 * download jobs. The SDK reaches it through its own settings: SELECTED_AREA 2 and the "lebian_base"
 * preference "sDomain" set to domain().
 */
public class UpdateServer {
    private final HttpServer server;

    public UpdateServer(int version, int minVersion, File file) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getbk.php", exchange -> {
            System.out.println("update-server: check " + exchange.getRequestURI().getQuery()
                    + " -> version " + version + ", minVersion " + minVersion);
            reply(exchange, ("{\"version\":" + version + ",\"minVersion\":" + minVersion + "}")
                    .getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/file", exchange -> {
            System.out.println("update-server: download " + file.getName());
            reply(exchange, Files.readAllBytes(file.toPath()));
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The value for the "sDomain" setting: host, port and the closing "/". */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String fileUrl() {
        return "http://" + domain() + "file";
    }

    public void stop() {
        server.stop(0);
    }
}
