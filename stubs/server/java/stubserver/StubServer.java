/*
 * Stand-in for the maker's four back ends, which can't be had: the "Owl2" market-data REST API
 * (/owl2-api/..., /replay-api/...), the "dow-api" REST API (/dow-api/...), the STOMP-over-WebSocket
 * live-quote gateway and the "Galaxy" member API (one POST URL, operation chosen by txid, bodies
 * AES-encrypted under the txid). One loopback program on one port serves all four; the app's
 * string resources point at it. Market data comes from the small data file market.json beside
 * this class; members, tokens, groups and favourites live in memory. Billing stays unpaid: only
 * test code may mark a member paid, through setPaid, or register a redemption code, through addCode.
 *
 * Start in-process: new StubServer().start(18080) ... stop(); or run main() (port 18080, or the
 * first argument).
 */
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final int DEFAULT_PORT = 18080;

    /** App credentials the two REST back ends accept at their auth paths. */
    public static final String OWL_APP_ID = "stock3a-owl2";
    public static final String OWL_APP_SECRET = "owl2-secret";
    public static final String LOGIC_APP_ID = "stock3a-logic";
    public static final String LOGIC_APP_SECRET = "logic-secret";

    final Market market;
    final Tokens tokens = new Tokens();
    final OwlRoutes owl;
    final DowRoutes dow;
    final Galaxy galaxy;
    final Stomp stomp;

    private ServerSocket serverSocket;
    private ExecutorService pool;
    private Thread acceptor;
    private volatile boolean running;

    public StubServer() {
        this.market = Market.load();
        this.owl = new OwlRoutes(this);
        this.dow = new DowRoutes(this);
        this.galaxy = new Galaxy(this);
        this.stomp = new Stomp(this);
    }

    /** Binds 127.0.0.1:port and serves until stop(). Returns this. */
    public synchronized StubServer start(int port) throws IOException {
        if (running) return this;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server-conn");
            t.setDaemon(true);
            return t;
        });
        running = true;
        stomp.startPushing();
        acceptor = new Thread(this::acceptLoop, "stub-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on 127.0.0.1:" + serverSocket.getLocalPort());
        return this;
    }

    public synchronized void stop() {
        running = false;
        stomp.stopPushing();
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        if (pool != null) pool.shutdownNow();
    }

    public int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /**
     * Marks a member paid or unpaid. For tests only: no HTTP route, setting or file reaches it.
     * Returns false when no member has that account.
     */
    public boolean setPaid(String account, boolean paid) {
        return galaxy.setPaid(account, paid);
    }

    /**
     * Registers a redemption code: type "A" gives a trial of `days` days, type "B" a discount page.
     * For tests only: no HTTP route, setting or file reaches it, and the server starts with no codes.
     */
    public void addCode(String serial, String type, int days) {
        galaxy.addCode(serial, type, days);
    }

    /**
     * Sets the points a member holds (points unlock articles and videos). For tests only: no HTTP
     * route, setting or file reaches it. Returns false when no member has that account.
     */
    public boolean setPoints(String account, int points) {
        return galaxy.setPoints(account, points);
    }

    /**
     * Sets the newest app version that the version check reports (updateVersion; the server starts
     * with 1.0). For tests only: no HTTP route, setting or file reaches it.
     */
    public void setAppVersion(String version) {
        galaxy.setAppVersion(version);
    }

    /**
     * Starts the replayed day again from 10:30, as at the server's start, so that a test sees the market move
     * however long the server has run. For tests only: no HTTP route, setting or file reaches it.
     */
    public void restartReplay() {
        market.restartReplay();
    }

    /** For tests only: the one-time code that the SMS to this mobile number carries, as a person would read it. */
    public String otpFor(String mobile) {
        return galaxy.otpFor(mobile);
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                pool.execute(() -> serve(socket));
            } catch (SocketException e) {
                if (running) log("accept: " + e);
            } catch (IOException e) {
                log("accept: " + e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setTcpNoDelay(true);
            Http.Request req;
            while ((req = Http.Request.read(s.getInputStream())) != null) {
                if (req.isWebSocketUpgrade()) {
                    stomp.handle(req, s);
                    return;
                }
                Http.Response res = route(req);
                res.write(s.getOutputStream(), req.keepAlive());
                if (!req.keepAlive()) return;
            }
        } catch (IOException e) {
            // connection closed by the peer
        } catch (RuntimeException e) {
            log("connection: " + e);
        }
    }

    Http.Response route(Http.Request req) {
        String path = req.path;
        Http.Response res;
        try {
            if (path.startsWith("/owl2-api/") || path.startsWith("/replay-api/")) {
                res = owl.handle(req);
            } else if (path.startsWith("/dow-api/")) {
                res = dow.handle(req);
            } else if (path.startsWith("/galaxy")) {
                res = galaxy.handle(req);
            } else if (path.startsWith("/web/")) {
                res = galaxy.page(req);
            } else {
                res = Http.Response.text(404, "not found");
            }
        } catch (Http.HttpError e) {
            res = Http.Response.text(e.status, e.getMessage());
        } catch (RuntimeException e) {
            log(req.method + " " + req.path + " failed: " + e);
            res = Http.Response.text(500, String.valueOf(e));
        }
        log(req.method + " " + req.path + " -> " + res.status);
        return res;
    }

    static void log(String msg) {
        System.out.println("[stub-server] " + msg);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer().start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
