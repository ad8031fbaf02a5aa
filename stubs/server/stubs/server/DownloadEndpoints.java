/*
 * Stand-in for the download host (static.mediasite.example/apk/...): any /apk/ path answers a
 * stand-in package of APK_SIZE bytes made from its path, with its length, so that the app's
 * download shows progress and the file it installs can be checked against what was served.
 */
package stubs.server;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class DownloadEndpoints {

    static final int APK_SIZE = 50000;

    public static void install(final StubServer server) {
        server.handleRaw("/apk/", exchange -> {
            byte[] apk = apk(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
    }

    /** The bytes served for the path. */
    public static byte[] apk(String path) {
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        byte[] apk = new byte[APK_SIZE];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = name[i % name.length];
        }
        return apk;
    }
}
