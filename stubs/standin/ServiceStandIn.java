// A small stand-in for the app's SOAP web service (and the app-store page the app reads its latest
// version from), for running and testing the app here. Data is kept in memory, loaded at start
// from stubs/seed.json (system property standin.seed overrides the path); each area registers its
// operations in its own <Area>Ops file.
// Run it alone, from the project root (org.json comes from the android-all jar):
//   J=~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
//   javac -d /tmp/standin -cp $J stubs/standin/*.java && java -cp /tmp/standin:$J standin.ServiceStandIn 8080
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServiceStandIn {

    /** One operation: gets the request's params (name -> text, "" for an empty element), returns the result text. */
    public interface Op {
        String run(Map<String, String> p) throws Exception;
    }

    private final Map<String, Op> ops = new HashMap<>();
    private final JSONObject data;
    private final HttpServer server;
    private final ExecutorService pool;

    private ServiceStandIn(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.seed", "stubs/seed.json"))), StandardCharsets.UTF_8));
        AccountOps.register(this);
        SiteOps.register(this);
        ComplaintOps.register(this);
        TenantOps.register(this);
        EngiOps.register(this);
        PermitOps.register(this);
        PpmOps.register(this);
        TpmOps.register(this);
        HkOps.register(this);
        LogBookOps.register(this);
        EnergyOps.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Service.asmx", this::soap);
        server.createContext("/store/apps/details", this::store);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one). */
    public static ServiceStandIn start(int port) throws Exception {
        return new ServiceStandIn(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Service.asmx";
    }

    /** The store page address; the app appends its package and "&hl=en". */
    public String storeUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public void op(String name, Op handler) {
        ops.put(name, handler);
    }

    /** The live rows of a table; an absent table is created empty. */
    public JSONArray table(String name) {
        JSONArray rows = data.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            try {
                data.put(name, rows);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return rows;
    }

    /** The largest idKey in the table plus one (1 for an empty table). */
    public int nextId(String table, String idKey) {
        JSONArray rows = table(table);
        int max = 0;
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.optJSONObject(i).optInt(idKey));
        }
        return max + 1;
    }

    /** The first row whose key equals value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) {
        JSONArray rows = where(table, key, value);
        return rows.length() == 0 ? null : rows.optJSONObject(0);
    }

    /** The rows (the live objects) whose key equals value, compared as text. */
    public JSONArray where(String table, String key, Object value) {
        JSONArray rows = table(table), found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (String.valueOf(value).equals(row.optString(key, null))) {
                found.put(row);
            }
        }
        return found;
    }

    private void soap(HttpExchange ex) throws IOException {
        String name = "", reply;
        int code = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(ex.getRequestBody())
                    .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
            Element call = firstElement(body.getFirstChild());
            name = call.getLocalName();
            Map<String, String> p = new LinkedHashMap<>();
            for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
                p.put(e.getLocalName(), e.getTextContent());
            }
            Op op = ops.get(name);
            if (op == null) {
                throw new IllegalArgumentException("Unknown operation " + name);
            }
            String result;
            synchronized (this) {
                result = op.run(p);
            }
            reply = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + escape(result)
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            code = 500;
            reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(e.toString()) + "</faultstring></soap:Fault>";
        }
        send(ex, code, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + reply
                + "</soap:Body></soap:Envelope>");
    }

    /** The store page: its div[itemprop=softwareVersion] holds the version of the package in the "store" table. */
    private void store(HttpExchange ex) throws IOException {
        String id = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("id=")) {
                id = URLDecoder.decode(pair.substring(3), "UTF-8");
            }
        }
        JSONObject app;
        synchronized (this) {
            app = find("store", "package", id);
        }
        if (app == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>");
        } else {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><div class=\"details\">Current Version"
                    + "<div itemprop=\"softwareVersion\">" + escape(app.optString("version")) + "</div></div></body></html>");
        }
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        ServiceStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in service at " + s.url());
        System.out.println("Point the app at it with -Deka.service.url=" + s.url() + " -Deka.store.url=" + s.storeUrl());
    }
}
