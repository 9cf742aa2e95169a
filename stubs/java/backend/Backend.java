// Backend replacement (not the real server): a small in-memory stand-in for the app's one backend, answering as a
// forward proxy (absolute-form requests for any placeholder host) and routing by path.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Endpoints are registered by name, case-insensitively: a full path ("/json") is tried first, then the last path
 * segment ("Android_UserLogin.ashx"), whatever the host. Paths under /AccountImages/ are the stored images.
 * An area adds its endpoints in its own class with a static register(Backend) called from the constructor.
 */
public class Backend {

    private static Backend local;

    private final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private HttpServer server;
    private ExecutorService executor;

    public Backend() {
        AccountEndpoints.register(this);
        GeoEndpoints.register(this);
        ImageEndpoints.register(this);
        AdEndpoints.register(this);
        BookingEndpoints.register(this);
        ListingEndpoints.register(this);
        ProfileEndpoints.register(this);
        ReviewEndpoints.register(this);
        MessageEndpoints.register(this);
        BrowseEndpoints.register(this);
    }

    /**
     * The replacement of this class loader, started once on a free 127.0.0.1 port, with http.proxyHost/http.proxyPort
     * pointing at it. Tests call this and store().clear() between tests.
     */
    public static synchronized Backend local() {
        if (local == null) {
            local = new Backend();
            local.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(local.port()));
        }
        return local;
    }

    public Store store() {
        return store;
    }

    /**
     * Registers an endpoint under a last path segment ("SignIn.ashx") or a full path ("/json"); returns the one it
     * replaces, if any.
     */
    public Endpoint add(String name, Endpoint endpoint) {
        synchronized (endpoints) {
            return endpoints.put(name, endpoint);
        }
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port. */
    public synchronized int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend replacement cannot listen on port " + port + ": " + e);
        }
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "backend");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
        return port();
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Answers one request without the network (what the server does for it). */
    public Response dispatch(Request request) {
        if (request.path.startsWith("/AccountImages/")) {
            byte[] image = store.image(request.path);
            return image == null ? Response.error(404, "Not found") : Response.image(image);
        }
        Endpoint endpoint;
        synchronized (endpoints) {
            endpoint = endpoints.get(request.path);
            if (endpoint == null) {
                endpoint = endpoints.get(request.path.substring(request.path.lastIndexOf('/') + 1));
            }
        }
        if (endpoint == null) {
            return Response.error(404, "Not found");
        }
        try {
            return endpoint.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(500, e.toString());
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Response response;
            if (exchange.getRequestMethod().equals("CONNECT")) {
                response = Response.error(405, "Only plain http is answered");
            } else {
                URI uri = exchange.getRequestURI();
                String host = uri.getHost() != null
                        ? uri.getHost() + (uri.getPort() >= 0 ? ":" + uri.getPort() : "")
                        : exchange.getRequestHeaders().getFirst("Host");
                response = dispatch(new Request(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(),
                        exchange.getRequestHeaders(), readAll(exchange.getRequestBody()),
                        exchange.getRemoteAddress().getAddress().getHostAddress()));
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            if (response.body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(response.body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Starts the replacement on the given port (default 8089) until the process ends. */
    public static void main(String[] args) {
        int port = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend replacement on 127.0.0.1:" + port
                + " (clients: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }
}
