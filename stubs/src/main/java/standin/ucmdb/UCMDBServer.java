package standin.ucmdb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the UCMDB server that the UCMDB request module
 * (engine.module.ucmdb.UCMDBRequestModule) sends the CIs and relations of the
 * CreateUCMDBCIsAndRelations node to. It listens on 127.0.0.1 and keeps what it stores in memory:
 * <ul>
 * <li>POST /ucmdb with {@code <createCIsAndRelations><ci id type><property name type>value</property></ci>
 * <relation id type end1 end2>...</relation></createCIsAndRelations>} stores the CIs and relations
 * under new UCMDB ids (1, 2, ...) and answers 200 with {@code <ids><id request="<id>"><UCMDB id></id>...</ids>}.
 * A relation end names a CI of the same request by its id, or a stored CI by its UCMDB id. A
 * request with an end that is neither, or that is not such XML, is answered 400 with the reason as
 * text, and nothing of it is stored.</li>
 * <li>GET /ucmdb answers with everything stored: {@code <ucmdb><ci ucmdb_id type>...</ci>
 * <relation ucmdb_id type end1 end2>...</relation></ucmdb>}, the ends as UCMDB ids.</li>
 * </ul>
 * Start: {@code java standin.ucmdb.UCMDBServer [port]} (default DEFAULT_PORT), or in-process with
 * start(port).
 */
public class UCMDBServer {

    public static final int DEFAULT_PORT = 8095;

    private final HttpServer server;

    /** The stored CIs and relations by UCMDB id, as elements of a document of their own. */
    private final Map<String, Element> stored = new LinkedHashMap<String, Element>();

    private final Document store;

    private int lastId;

    private UCMDBServer(int port) throws Exception {
        store = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        store.appendChild(store.createElement("ucmdb"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ucmdb", this::handle);
        server.start();
    }

    public static UCMDBServer start(int port) throws Exception {
        return new UCMDBServer(port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
                reply = create(request.getDocumentElement());
            } else {
                reply = contents();
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            reply = e.getMessage();
        } catch (Exception e) {
            status = 400;
            reply = "The request cannot be read: " + e;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", (status == 200 ? "text/xml" : "text/plain") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Stores the CIs and relations of the request and gives the answer with their ids; throws
     * IllegalArgumentException, storing nothing, when the request is not right.
     */
    private synchronized String create(Element request) throws Exception {
        if (!request.getTagName().equals("createCIsAndRelations"))
            throw new IllegalArgumentException("Unknown request " + request.getTagName());
        List<Element> items = new ArrayList<Element>();
        Map<String, String> ids = new LinkedHashMap<String, String>();
        Map<String, String> ciIds = new HashMap<String, String>();
        int id = lastId;
        // first the CIs, so that a relation may name a CI that comes after it
        for (String tag : new String[] { "ci", "relation" }) {
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element) || !((Element) n).getTagName().equals(tag))
                    continue;
                Element item = (Element) store.importNode(n, true);
                String requestId = item.getAttribute("id");
                if (requestId.isEmpty() || item.getAttribute("type").isEmpty())
                    throw new IllegalArgumentException("A " + tag + " without id or type");
                if (ids.containsKey(requestId))
                    throw new IllegalArgumentException("The id " + requestId + " is given twice");
                String ucmdbId = String.valueOf(++id);
                ids.put(requestId, ucmdbId);
                if (tag.equals("ci"))
                    ciIds.put(requestId, ucmdbId);
                else
                    for (String end : new String[] { "end1", "end2" })
                        item.setAttribute(end, end(ciIds, item, end));
                item.removeAttribute("id");
                item.setAttribute("ucmdb_id", ucmdbId);
                items.add(item);
            }
        }
        lastId = id;
        for (Element item : items) {
            stored.put(item.getAttribute("ucmdb_id"), item);
            store.getDocumentElement().appendChild(item);
        }

        Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        answer.appendChild(answer.createElement("ids"));
        for (Map.Entry<String, String> e : ids.entrySet()) {
            Element idElement = answer.createElement("id");
            idElement.setAttribute("request", e.getKey());
            idElement.setTextContent(e.getValue());
            answer.getDocumentElement().appendChild(idElement);
        }
        return write(answer);
    }

    /** The UCMDB id of the CI that the end of the relation names. */
    private String end(Map<String, String> ciIds, Element relation, String end) {
        String name = relation.getAttribute(end);
        if (ciIds.containsKey(name))
            return ciIds.get(name);
        Element ci = stored.get(name);
        if (ci != null && ci.getTagName().equals("ci"))
            return name;
        throw new IllegalArgumentException("The " + end + " " + name + " of the relation " + relation.getAttribute("id")
            + " is no CI of the request or the UCMDB");
    }

    /** Everything stored, as GET /ucmdb answers. */
    public synchronized String contents() throws Exception {
        return write(store);
    }

    private static String write(Document doc) throws Exception {
        StringWriter out = new StringWriter();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        UCMDBServer ucmdb = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("UCMDB stand-in listening on 127.0.0.1:" + ucmdb.getPort());
    }
}
