package com.hp.ov.activator.mwfm.engine.module.ucmdb;

import com.hp.ov.activator.mwfm.component.builtin.RequestWaiter;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.GenericRequestWorkItem;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.HTTPRequestModule;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * External request module that carries out the UCMDBRequest of a UCMDB request node on the UCMDB
 * server at the configured url: it POSTs the CIs and relations as XML
 * ({@code <createCIsAndRelations><ci id type><property name type>value</property></ci>
 * <relation id type end1 end2>...</relation></createCIsAndRelations>}) and hands back the map
 * from each id of the request to its UCMDB id, read from the answer
 * ({@code <ids><id request="host">1</id>...</ids>}). A request that gets no answer is retried;
 * a refusal (an error status, its body the reason) is reported at once. The url parameter and
 * the HTTP client are those of HTTPRequestModule.
 */
public class UCMDBRequestModule extends HTTPRequestModule {

    private static final long serialVersionUID = 1L;

    protected void executeRequest(GenericRequestWorkItem workItem) {
        UCMDBRequest request = (UCMDBRequest) workItem.getRequest();
        RequestWaiter requestWaiter = workItem.getRequestWaiter();

        if (request.getRequestType() != UCMDBRequest.CREATE_CIS_AND_RELATIONS) {
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null,
                    new UCMDBException(MessageFormat.format("Unknown UCMDB request type {0}", String.valueOf(request.getRequestType()))));
            return;
        }

        HttpResponse<String> response;
        try {
            String body = toXML(request);
            context.logDebug2(MessageFormat.format("UCMDBRequestModule: sending {0} to {1}", body, url));
            response = client.send(HttpRequest.newBuilder(url)
                    .header("Content-Type", "text/xml; charset=UTF-8")
                    .POST(HttpRequest.BodyPublishers.ofString(body))
                    .build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            // no answer: worth another try
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null,
                    new UCMDBException(MessageFormat.format("The {0} to {1} failed: {2}", request, url, e), e), true);
            return;
        } catch (InterruptedException e) {
            // discard interrupts the thread; notifyResult then reports nothing
            Thread.currentThread().interrupt();
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null, new UCMDBException(e.toString(), e));
            return;
        } catch (Exception e) {
            // the request cannot be written as XML
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null,
                    new UCMDBException(MessageFormat.format("The {0} cannot be sent: {1}", request, e), e));
            return;
        }

        if (response.statusCode() != 200) {
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null,
                    new UCMDBException(MessageFormat.format("The UCMDB server {0} refused the {1} with HTTP status {2}: {3}",
                            url, request, String.valueOf(response.statusCode()), response.body())));
            return;
        }

        Map<String, String> ids;
        try {
            ids = readIds(response.body());
        } catch (Exception e) {
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null,
                    new UCMDBException(MessageFormat.format("The UCMDB server {0} gave an answer that cannot be read: {1}", url, response.body()), e));
            return;
        }
        notifyResult(workItem, RET_VALUE_SUCCESS, requestWaiter, ids, null);
    }

    /**
     * The request as the XML body of the POST.
     */
    private static String toXML(UCMDBRequest request) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("createCIsAndRelations");
        doc.appendChild(root);
        for (UCMDBRequest.CI ci : request.getCIs()) {
            root.appendChild(toElement(doc, "ci", ci));
        }
        for (UCMDBRequest.Relation relation : request.getRelations()) {
            Element element = toElement(doc, "relation", relation);
            element.setAttribute("end1", relation.getEnd1());
            element.setAttribute("end2", relation.getEnd2());
            root.appendChild(element);
        }
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    private static Element toElement(Document doc, String name, UCMDBRequest.CI ci) {
        Element element = doc.createElement(name);
        element.setAttribute("id", ci.getId());
        element.setAttribute("type", ci.getType());
        for (UCMDBRequest.Property property : ci.getProperties()) {
            Element p = doc.createElement("property");
            p.setAttribute("name", property.getName());
            p.setAttribute("type", property.getType());
            p.setTextContent(property.getValue());
            element.appendChild(p);
        }
        return element;
    }

    /**
     * The map from each id of the request to its UCMDB id, in the order of the answer.
     */
    private static Map<String, String> readIds(String body) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body)));
        Map<String, String> ids = new LinkedHashMap<String, String>();
        NodeList list = doc.getDocumentElement().getElementsByTagName("id");
        for (int i = 0; i < list.getLength(); i++) {
            Element id = (Element) list.item(i);
            ids.put(id.getAttribute("request"), id.getTextContent());
        }
        return ids;
    }
}
