/*
 * The stand-in servers' sockets (ports 80 and 443 of this machine), bound once for the whole test
 * JVM, and the path routing of one server. Robolectric loads the test classes, these servers
 * among them, once per sandbox, and one run makes a sandbox for each set of test settings
 * (graphics mode, shadows): each sandbox has servers of its own, but a port can be bound only once.
 * So the sockets are kept by this class as the JVM's own class loader holds it, outside every
 * sandbox, and a server that starts (or is started again) takes over the port's requests: the
 * tests run one at a time, each with the servers of its own sandbox.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

final class Listener implements HttpHandler {
    /** port -> its socket (outside the sandboxes only) */
    private static final Map<Integer, HttpServer> bound = new HashMap<>();
    /** port -> the handler its requests go to now (outside the sandboxes only) */
    private static final Map<Integer, AtomicReference<HttpHandler>> targets = new HashMap<>();

    /** path prefix -> handler */
    private final Map<String, HttpHandler> contexts = new ConcurrentHashMap<>();

    /** Serves the paths that start with the prefix with the handler (the longest prefix wins). */
    void createContext(String prefix, HttpHandler handler) {
        contexts.put(prefix, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        HttpHandler handler = null;
        String matched = "";
        for (Map.Entry<String, HttpHandler> context : contexts.entrySet()) {
            if (path.startsWith(context.getKey()) && context.getKey().length() > matched.length()) {
                matched = context.getKey();
                handler = context.getValue();
            }
        }
        if (handler == null) {
            byte[] body = ("no " + path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            handler.handle(exchange);
        }
    }

    /**
     * Hands the port's requests to the handler from now on; binds the port on 127.0.0.1 first
     * if nothing has (https with tls, plain http when tls is null).
     */
    static void serve(int port, HttpsConfigurator tls, HttpHandler handler) throws IOException {
        Method outside = outside("serve", int.class, HttpsConfigurator.class, HttpHandler.class);
        if (outside != null) {
            invoke(outside, port, tls, handler);
            return;
        }
        synchronized (bound) {
            AtomicReference<HttpHandler> target = targets.get(port);
            if (target == null) {
                AtomicReference<HttpHandler> to = new AtomicReference<>();
                InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
                HttpServer server;
                if (tls == null) {
                    server = HttpServer.create(address, 50);
                } else {
                    HttpsServer https = HttpsServer.create(address, 50);
                    https.setHttpsConfigurator(tls);
                    server = https;
                }
                server.createContext("/", exchange -> to.get().handle(exchange));
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
                bound.put(port, server);
                targets.put(port, target = to);
            }
            target.set(handler);
        }
    }

    /** Closes the port (requests to it fail) until the next serve(). */
    static void close(int port) throws IOException {
        Method outside = outside("close", int.class);
        if (outside != null) {
            invoke(outside, port);
            return;
        }
        synchronized (bound) {
            HttpServer server = bound.remove(port);
            targets.remove(port);
            if (server != null) {
                server.stop(0);
            }
        }
    }

    /** The method of this class as the JVM's class loader holds it, or null when this is that class. */
    private static Method outside(String name, Class<?>... parameters) throws IOException {
        ClassLoader jvm = ClassLoader.getSystemClassLoader();
        if (Listener.class.getClassLoader() == jvm) {
            return null;
        }
        try {
            Method method = Class.forName(Listener.class.getName(), true, jvm).getDeclaredMethod(name, parameters);
            method.setAccessible(true);
            return method;
        } catch (ClassNotFoundException e) {
            // a class path the JVM's loader doesn't see: this loader's class is the only one
            return null;
        } catch (NoSuchMethodException e) {
            throw new IOException(e);
        }
    }

    private static void invoke(Method method, Object... arguments) throws IOException {
        try {
            method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
