package com.hp.ov.activator.mwfm.engine.module.externalrequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.RequestWaiter;
import com.hp.ov.activator.mwfm.component.builtin.http.HTTPRequestDefinition;
import com.hp.ov.activator.mwfm.component.builtin.http.HTTPRequestResult;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/**
 * External request module that sends the GET or POST of an HTTPRequest node to the configured url
 * and hands back the response body and the cookie the server set. A request that gets no answer
 * (refused, reset, timed out) is retried; an error status is reported at once.
 */
public class HTTPRequestModule extends AbstractExternalRequestModule {

    private static final long serialVersionUID = 1L;

    private static final String URL = "url";

    private static final String POST = "POST";

    /** The target of every request of this module. */
    protected URI url;

    protected HttpClient client;

    /** How long a request waits for its answer before it counts as unanswered. */
    protected Duration timeout = Duration.ofSeconds(60);

    public void setUrl(String value) throws WFConfigException {
        try {
            URI parsed = new URI(value);
            // the same check the client makes: an absolute http or https url
            HttpRequest.newBuilder(parsed);
            url = parsed;
        } catch (URISyntaxException | IllegalArgumentException | NullPointerException e) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            URL));
        }
    }

    public void init(HashMap params) throws WFException, WFConfigException {
        moduleThreadName = context.getModuleName() + " Thread ";

        super.init(params);

        if (url == null) {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("290", "Missing parameter: {0}"), URL));
        }
        client = HttpClient.newBuilder()
                .version(HttpClient.Version.HTTP_1_1)
                .followRedirects(HttpClient.Redirect.NORMAL)
                .build();
    }

    public boolean reconfigure(HashMap params) throws WFConfigException, WFConnectivityException, WFDBException {
        boolean returnValue = super.reconfigure(params);
        if (params.containsKey(URL)) {
            setUrl((String) params.get(URL));
        }
        return returnValue;
    }

    protected void executeRequest(GenericRequestWorkItem workItem) {
        HTTPRequestDefinition definition = (HTTPRequestDefinition) workItem.getRequest();
        RequestWaiter requestWaiter = workItem.getRequestWaiter();
        HttpResponse<String> response;

        try {
            HttpRequest.Builder builder = HttpRequest.newBuilder(url).timeout(timeout);
            if (POST.equals(definition.getRequestType())) {
                builder.header("Content-Type", "text/xml");
                builder.POST(definition.getRequest() == null ? HttpRequest.BodyPublishers.noBody()
                        : HttpRequest.BodyPublishers.ofString(definition.getRequest()));
            } else {
                builder.GET();
            }
            if (definition.getCookie() != null && !definition.getCookie().equals("")) {
                builder.header("Cookie", definition.getCookie());
            }

            context.logDebug2(MessageFormat.format("HTTPRequestModule: sending the {0} to {1}", definition, url));
            response = client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            // no answer: worth another try
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null,
                    new WFException(MessageFormat.format("The {0} to {1} failed: {2}", definition, url, e), e), true);
            return;
        } catch (InterruptedException e) {
            // discard interrupts the thread; notifyResult then reports nothing
            Thread.currentThread().interrupt();
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null, new WFException(e));
            return;
        } catch (IllegalArgumentException e) {
            // a cookie that cannot be a header value
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null,
                    new WFException(MessageFormat.format("The {0} to {1} failed: {2}", definition, url, e), e));
            return;
        }

        if (response.statusCode() >= 400) {
            notifyResult(workItem, RET_VALUE_FAILURE, requestWaiter, null,
                    new WFException(MessageFormat.format("The {0} to {1} failed with HTTP status {2}: {3}",
                            definition, url, String.valueOf(response.statusCode()), response.body())));
            return;
        }

        // the last Set-Cookie header, if the server sent several
        List<String> cookies = response.headers().allValues("Set-Cookie");
        String cookie = cookies.isEmpty() ? null : cookies.get(cookies.size() - 1);
        notifyResult(workItem, RET_VALUE_SUCCESS, requestWaiter, new HTTPRequestResult(response.body(), cookie), null);
    }
}
