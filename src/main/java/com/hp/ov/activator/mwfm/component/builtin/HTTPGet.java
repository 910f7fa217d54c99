/*
 * Performs one HTTP or HTTPS request as a workflow node and stores the response body, and
 * optionally the Set-Cookie header, in job variables. init requires the url and response
 * parameters. nodeEntered reads the parameters and calls setupHTTPConnection, which leaves a
 * configured connection in conn: TLS context, hostname verifier, proxy and timeout system
 * properties, headers and authenticator. nodeEntered then reads the body through reader. Setup can
 * change JVM-wide system properties, so the finally block always calls revertJVMProperties, which
 * puts back the snapshot taken when this node object was constructed if any of the four change
 * flags is set.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HTTPGet extends WFProcessNode {
	private static final String TARGET_URL = "url";

	private static final String USERNAME = "username";

	private static final String PASSWORD = "password";

	private static final String KEYSTORE = "keystore";

	private static final String STOREPASS = "storepass";

	private static final String KEYPASS = "keypass";

	private static final String PROXY_SERVER = "proxy_server";

	private static final String PROXY_PORT = "proxy_port";

	private static final String COOKIE = "cookie";

	private static final String CONN_TIMEOUT = "connect_timeout";

	private static final String READ_TIMEOUT = "read_timeout";

	private static final String RESULT = "response";

	private static final String COOKIE_RESULT = "return_cookie";

	private String targetURL;

	private String username;

	private String password;

	private String keystore;

	private String storepass;

	private String keypass;

	private String proxy_server;

	private String proxy_port;

	private String cookie;
	
	private String conn_timeout;
	
	private String read_timeout;

	private HttpURLConnection conn;

	private BufferedReader reader;

	private URL url;

	private String res;

	/**
	 * Nothing in this class resets these four flags to false, so once one is set, every later
	 * revert on the same instance replaces the system properties.
	 */
	private boolean isHTTPProxyChanged = false;

	private boolean isHTTPSProxyChanged = false;
	
	private boolean isConnTimeoutChanged = false;
	
	private boolean isReadTimeoutChanged = false;
	
	// snapshot of the system properties, restored after the request
	private Properties defaultJVMPro = (Properties) System.getProperties()
			.clone();

	/**
	 * Called to initialize the node with configuration parameters.
	 * 
	 * @param params
	 *            the configuration parameter
	 * */
	public void init(HashMap params) throws WFConfigException {
		super.init(params);

		String msg = MsgHandler.getString("17", "Missing parameter: ");
		if (!params.containsKey(TARGET_URL))
			throw new WFConfigException(msg + TARGET_URL);
		// response names the variable that receives the body, so it must be present, non-null and
		// not a constant; for example, response=constant:x is rejected because a constant cannot
		// be written to.
		if (!params.containsKey(RESULT))
			throw new WFConfigException(msg + RESULT);
		res = (String) params.get(RESULT);
		if (res == null)
			throw new WFConfigException(msg + RESULT);
		if (res.startsWith("constant:")) {
			throw new WFConfigException(
					"The parameter response can not be constant.");
		}
	}

	/**
	 * Called to execute logic within the node.
	 * 
	 * @throws WFException
	 *             if there is a failure in node execution.
	 * */
	public void nodeEntered() throws WFException {
		// get all parameters
		StringBuffer sb = new StringBuffer();
		String line;
		
		try {
			// Every parameter is read again on each run; setupHTTPConnection treats a null or
			// empty optional value, such as the proxy or a timeout, as not set.
			targetURL = getStringValue(TARGET_URL);
			username = getStringValue(USERNAME);
			password = getStringValue(PASSWORD);

			keystore = getStringValue(KEYSTORE);
			storepass = getStringValue(STOREPASS);
			keypass = getStringValue(KEYPASS);

			proxy_server = getStringValue(PROXY_SERVER);
			proxy_port = getStringValue(PROXY_PORT);
			cookie = getStringValue(COOKIE);
			conn_timeout = getStringValue(CONN_TIMEOUT);
			read_timeout = getStringValue(READ_TIMEOUT);

			if (setupHTTPConnection(targetURL, username, password, keystore,
					storepass, keypass, proxy_server, proxy_port, cookie, conn_timeout, read_timeout)) {
				reader = new BufferedReader(new InputStreamReader(conn
						.getInputStream()));
				
				// readLine drops line terminators, so a body with the lines a and b is stored as
				// ab.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				context.setAttribute(res, sb.toString());
				// getHeaderField returns only the last Set-Cookie value when the server sends
				// several, and null when it sends none; that null is stored as it is.
				String resultCookie = conn.getHeaderField("Set-Cookie");

				// return_cookie is optional and is read from the raw config, so its text is used
				// directly as the variable name.
				String cookieStr = (String) config.get(COOKIE_RESULT);
				if (cookieStr != null)
					context.setAttribute(cookieStr, resultCookie);

				reader.close();
			} else {
				throw new WFException("Failed to get HTTP connection.");
			}

		} catch (MalformedURLException e) {
			// This catch must come before the IOException one, because MalformedURLException is
			// its subclass. Other failures, including those thrown by setup, reach the last catch
			// and are rethrown with only their message.
			throw new WFException("MalformedURL exception: " + targetURL
					+ " Could not setup connection");
		} catch (IOException e) {
			throw new WFException("IO exception: " + targetURL
					+ " Could not read response" + e.getMessage());
		} catch (Exception ee) {
			throw new WFException(ee.getMessage());
		} finally {
			// The restore runs on success and on failure, so a failed request does not leave proxy
			// or timeout properties set for the rest of the JVM.
			revertJVMProperties();
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// Trust managers of the platform's default trust store.
	TrustManager[] trustAllCerts = defaultTrustManagers();

	/**
	 * Takes the trust managers from the default TrustManagerFactory initialised with a null
	 * KeyStore, which means the JVM's default trust store. Any failure yields null, and
	 * SSLContext.init given null trust managers falls back to the provider's default.
	 */
	private static TrustManager[] defaultTrustManagers() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			return tmf.getTrustManagers();
		} catch (Exception e) {
			return null;
		}
	}

	// Hostname verifier defers to the platform default verifier,
	// print warning message if host name and session's peer host name not
	// identical.
	HostnameVerifier hv = new HostnameVerifier() {
		// Only logs a warning when the requested host differs from the TLS session's peer host;
		// whether the host is accepted is decided solely by the platform default verifier.
		public boolean verify(String urlHostName, SSLSession session) {
			if (!urlHostName.equals(session.getPeerHost())) {
				context.logWarning("Warning: URL Host: " + urlHostName + " vs. "
						+ session.getPeerHost());
			}
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(
					urlHostName, session);
		}
	};

	/**
	 * Supplies the configured user name and password for authentication
	 */
	public class PluginAuthenticator extends Authenticator {
		String username = null;

		String password = null;

		public PluginAuthenticator(String uname, String passwd) {
			username = uname;
			password = passwd;
		}

		/**
		 * Called only when a server asks for credentials; returns null when no password is set.
		 */
		protected PasswordAuthentication getPasswordAuthentication() {
			if (password == null)
				return null;
			return new PasswordAuthentication(username, password
					.toCharArray());
		}
	}

	/**
	 * Opens conn for urlString and configures it without connecting; the request itself is sent
	 * when nodeEntered calls getInputStream. It returns true or throws WFException, and most
	 * checked failures carry the URL in the message.
	 */
	private boolean setupHTTPConnection(String urlString, String username,
			String password, String keyStore, String storePW, String keyPW,
			String proxyServerName, String proxyPort, String cookie, String conn_timeout, String read_timeout)
			throws WFException {
		try {

			url = new URL(urlString);

			if (url.getProtocol().equals("https")) {
				// Create an https connection.
				SSLContext ctx = null;

				// A client certificate is sent only when keystore, storepass and keypass are all
				// non-empty. If any one is missing, the else branch sets up TLS with no client
				// keys and no error.
				if (keyStore != null && !keyStore.equals("") && storePW != null
						&& !storePW.equals("") && keyPW != null
						&& !keyPW.equals("")) {
					String ks = keyStore;
					String storepw = storePW;
					String keypw = keyPW;

					char[] storepass = storepw.toCharArray();
					char[] keypass = keypw.toCharArray();

					ctx = SSLContext.getInstance("TLS");

					KeyManagerFactory kmf = KeyManagerFactory
							.getInstance("SunX509");
					KeyStore ksData = KeyStore.getInstance("JKS");

					// The file is loaded as a JKS store; the stream is closed in the finally block
					// even when load fails, for example on a wrong store password.
					FileInputStream ksIn = new FileInputStream(ks);
					try {
						ksData.load(ksIn, storepass);
					} finally {
						ksIn.close();
					}

					kmf.init(ksData, keypass);
					ctx.init(kmf.getKeyManagers(), trustAllCerts, null);
				}// if keystore is not provided then we follow the default
				// instructions and proceed w/o the client certificate
				else {
					ctx = SSLContext.getInstance("TLS");
					ctx.init(null, trustAllCerts, null);
				}

				// The factory is set on this connection only, so other connections keep their own.
				HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
				httpsConn.setSSLSocketFactory(ctx.getSocketFactory());
				httpsConn.setHostnameVerifier(hv);

				conn = httpsConn;

				// The proxy is set through JVM-wide properties rather than on this connection, and
				// only when both server and port are non-empty. The flag makes revertJVMProperties
				// undo the change.
				if (proxyServerName != null && !proxyServerName.equals("")
						&& proxyPort != null && !proxyPort.equals("")) {
					isHTTPSProxyChanged = true;
					
					System.setProperty("https.proxyHost", proxyServerName);
					System.setProperty("https.proxyPort", proxyPort);
				}
			} else {
				conn = (HttpURLConnection) url.openConnection();

				if (proxyServerName != null && !proxyServerName.equals("")
						&& proxyPort != null && !proxyPort.equals("")) {
					isHTTPProxyChanged = true;
					
					System.setProperty("http.proxyHost", proxyServerName);
					System.setProperty("http.proxyPort", proxyPort);
				}
			}
			
			// The value is in milliseconds, so 5000 gives a five-second connect timeout. A value
			// such as abc makes parseInt throw, which is only logged; the request goes ahead, and
			// the system property holds abc until the revert.
			if (conn_timeout != null && !conn_timeout.equals("")) {
				try {
					isConnTimeoutChanged = true;
					
					System.setProperty("sun.net.client.defaultConnectTimeout",
							conn_timeout);
					conn.setConnectTimeout(Integer.parseInt(conn_timeout));
				} catch (Exception e) {
					context.logError("Error in setting connect timeout with value " + conn_timeout);
				}
			}

			// Handled the same way as the connect timeout, but applied to reading the response.
			if (read_timeout != null && !read_timeout.equals("")) {
				try {
					isReadTimeoutChanged = true;
					
					System.setProperty("sun.net.client.defaultReadTimeout",
							read_timeout);
					conn.setReadTimeout(Integer.parseInt(read_timeout));
				} catch (Exception e) {
					context.logError("Error in setting read timeout with value " + read_timeout);
				}
			}

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml");
			conn.addRequestProperty("User-Agent", "HP OpenView Service Activator");
			conn.addRequestProperty("Connection", "close");
			// The cookie is sent only when non-empty; setRequestProperty replaces any earlier
			// Cookie value on the connection.
			if (cookie != null && !cookie.equals(""))
				conn.setRequestProperty("Cookie", cookie);

			// This authenticator applies only to this connection.
			conn.setAuthenticator(new PluginAuthenticator(username, password));
			
			return true;

		} catch (MalformedURLException e) {
			throw new WFException(
					"ERROR creating http connection. Used url = '" + urlString
					+ "'. Error message :" + e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			String errMsg = "ERROR creating http connection. Used url = '"
				+ urlString + "'. Error message :" + e.getMessage();
			throw new WFException(errMsg);
		} catch (KeyManagementException e) {
			throw new WFException(e.getMessage());
		} catch (IOException e) {
			String errMsg = "ERROR creating http connection. Used url = '"
				+ urlString + "'. Error message :" + e.getMessage();
			throw new WFException(errMsg);
		} catch (Exception ee) {
			throw new WFException(ee.getMessage());
		}
	}

	/**
	 * Revert the system properties to JVM default properties
	 */
	private void revertJVMProperties() {
		// Installs a copy of the snapshot, so the snapshot itself stays unchanged for later
		// restores; nothing happens when setup changed no property.
		if (isHTTPProxyChanged || isHTTPSProxyChanged ||
			isConnTimeoutChanged || isReadTimeoutChanged) {
			System.setProperties((Properties) defaultJVMPro.clone());
		} 
	}
	
}
