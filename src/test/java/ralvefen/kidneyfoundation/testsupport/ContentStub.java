package ralvefen.kidneyfoundation.testsupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in content server (stubs/content_server.py) for tests, once per JVM, and points
 * the app at it through the system properties kidney.appconfig.url and kidney.youtube.url.
 */
public final class ContentStub {

    /** Where the running server's base URL is kept, so that every class loader finds the one server. */
    private static final String BASE_PROPERTY = "kidney.contentstub.base";
    private static final String LISTENING = "listening on ";

    private ContentStub() {
    }

    /**
     * Starts the server if this JVM has none yet, (re)sets both properties to it and returns its base
     * URL, e.g. "http://127.0.0.1:41234/".
     */
    public static synchronized String start() {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null) {
            try {
                Process server = new ProcessBuilder("python3", "stubs/content_server.py", "--port", "0")
                        .directory(new File(System.getProperty("user.dir")))
                        .redirectError(ProcessBuilder.Redirect.DISCARD)
                        .start();
                String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
                if (line == null || !line.startsWith(LISTENING)) {
                    server.destroy();
                    throw new IllegalStateException("stubs/content_server.py did not start: " + line);
                }
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                base = line.substring(LISTENING.length());
                System.setProperty(BASE_PROPERTY, base);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("kidney.appconfig.url", base + "app-config.xml");
        System.setProperty("kidney.youtube.url", base + "youtube/v3/");
        return base;
    }
}
