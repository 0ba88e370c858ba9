/*
 * Builds one signed HTTP request per call and runs it on a fresh DefaultHttpClient, returning the
 * raw response. The Authorization value comes from HeaderUtil, computed over the same method, URL
 * and body that are sent. The instance timeout is applied to both the connect and the read
 * timeout. A proxy is taken from system properties, and gzip-encoded responses are unwrapped
 * before the caller sees them. Failures surface as RestClientException, and only network
 * IOExceptions carry the fault code NET_0000.
 */
package com.sec.android.fotaagent.osp.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sec.android.fotaagent.osp.util.HeaderUtil;
import com.sec.android.fotaprovider.common.Debug;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class RestClient {

	public enum HttpMethod { POST, GET, PUT, DELETE }

	private static final String VERSION = "v1";
	private static final String USER_AGENT = "SAMSUNG-Android";
	private static final String ACCEPT = "*, */*";
	private static final String ACCEPT_ENCODING = "identity";
	private static final String CONTENT_TYPE = "text/xml";

	private int timeout;

	private HeaderUtil headerUtil;

	/**
	 * Any failure while building HeaderUtil is wrapped, keeping its message and cause.
	 */
	public RestClient(Context context, String appID, String appSecret) throws RestClientException {
		try {
			// The default is 30 seconds, in milliseconds.
			timeout = 30 * 1000;
			headerUtil = new HeaderUtil(context, appID, appSecret);
		} catch (Exception e) {
			throw new RestClientException(e.getMessage(), e);
		}
	}

	public HttpResponse execute(HttpMethod method, String url, String body)
			throws RestClientException {

		HttpUriRequest request = null;
		try {
			// The signature is computed before the request exists, so a failure here leaves
			// request null and lands in the generic catch.
			String authorizationHeader = headerUtil.generateAuthorizationHeader(
					method, url, body);

			if (method == HttpMethod.GET) {
				request = new HttpGet(url);
			} else if (method == HttpMethod.DELETE) {
				request = new HttpDelete(url);
			} else if (method == HttpMethod.PUT) {
				request = new HttpPut(url);
			} else if (method == HttpMethod.POST) {
				request = new HttpPost(url);
			} else {
				// This is not an IOException, so the final catch rewraps it with the same message
				// and this exception as cause.
				throw new RestClientException("Invalid HTTP method");
			}

			// add headers
			request.addHeader("User-Agent", USER_AGENT);
			request.addHeader("Accept", ACCEPT);
			request.addHeader("Accept-Encoding", ACCEPT_ENCODING);
			request.addHeader("Content-Type", CONTENT_TYPE);
			request.addHeader("Connection", "keep-alive");
			request.addHeader("x-osp-version", VERSION);
			request.addHeader("Authorization", authorizationHeader);

			// A null or empty body sends no entity. A non-empty body with GET or DELETE is
			// rejected instead of being silently dropped.
			if (!TextUtils.isEmpty(body)) {
				try {
					if (method == HttpMethod.POST) {
						((HttpPost) request).setEntity(new StringEntity(body, "UTF-8"));
					} else if (method == HttpMethod.PUT) {
						((HttpPut) request).setEntity(new StringEntity(body, "UTF-8"));
					} else {
						throw new RestClientException(
								"Invalid body by HTTP method: " + method);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					throw new RestClientException("UnsupportedEncodingException body", e);
				}
			}

			// set time out
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);

			// set proxy
			String proxyHostName = System.getProperty("http.proxyHost");
			String proxyHostPort = System.getProperty("http.proxyPort");
			
			// Both properties must be set. A non-numeric port throws NumberFormatException, which
			// the generic catch wraps without a fault code.
			if (proxyHostName != null && proxyHostPort != null) {
			    HttpHost proxyHost = new HttpHost(proxyHostName,
				    Integer.parseInt(proxyHostPort));
			    ConnRouteParams.setDefaultProxy(httpParams, proxyHost);
			}

			Uri hostUri = Uri.parse(url);
			String hostName = hostUri.getHost();

			int hostPort = hostUri.getPort();
			String hostScheme = hostUri.getScheme();

			if (hostPort == -1) {
				if ("https".equalsIgnoreCase(hostScheme)) {
					hostPort = 443;
				} else {
					hostPort = 80;
				}
			}

			// Passing the target host explicitly lets execute route the request with the port
			// resolved above.
			HttpHost targetHost = new HttpHost(hostName, hostPort, hostScheme);

			// add gzip decode
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			// The interceptor scans the Content-Encoding elements, and the first one named gzip
			// (in any case) swaps in a decompressing entity. For example, "gzip" is unwrapped
			// while "deflate" is passed through untouched.
			httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
				public void process(HttpResponse response, HttpContext context)
						throws HttpException, IOException {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						Header ceheader = entity.getContentEncoding();
						if (ceheader != null) {
							HeaderElement[] codecs = ceheader.getElements();
							for (int i = 0; i < codecs.length; i++) {
								if (codecs[i].getName().equalsIgnoreCase("gzip")) {
									response.setEntity(new GzipDecompressingEntity(response.getEntity()));
									return;
								}
							}
						}
					}
				}
			});

			// send the request
			Debug.H("Method: " + request.getMethod());
			Debug.H("URI: " + request.getURI().toString());
			Header[] headers = request.getAllHeaders();
			Debug.H("Header: ");	
			for (Header header : headers) {
				// keep the authorization credentials out of the log
				String headerValue = "Authorization".equalsIgnoreCase(header.getName()) ? "***" : header.getValue();
				Debug.H(header.getName() + ": " + headerValue + "\n");	
			}
			Debug.H("Body: " + body );
			Debug.H("Proxy Host Name: " + proxyHostName );
			Debug.H("Proxy Host Port: " + proxyHostPort );
			Debug.H("Target Host: " + targetHost.toURI() );
			Debug.H("Target Host Port: " + targetHost.getPort() );
			
			// The response is returned with its entity unread; reading and releasing it is left to
			// the caller.
			HttpResponse response = httpClient.execute(targetHost, (HttpRequest) request);

			return response;
		} catch (IOException e) {
			e.printStackTrace();
			// Aborting releases the connection. Any failure from abort is ignored so that the
			// original IOException is the one reported.
			if (request != null) {
				try {
					request.abort();
				} catch (Exception ieoe) {
				}
			}
			// NET_0000 marks a transport failure. Every other error path leaves the fault code
			// null.
			throw new RestClientException(e.getMessage(), e, "NET_0000");
		} catch (Exception e) {
			throw new RestClientException(e.getMessage(), e);
		}
	}

	/**
	 * HttpParams are built inside each execute, so a new value affects only later calls.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getTimeout() {
		return timeout;
	}
}
