/*
 * Opens a GET stream for a URL, using one timeout for both connecting and reading.
 */
package com.melvivio.nfilter.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP GET for the key XML.
 */
class HttpConnection {

	/**
	 * Stays 0 until setTimeout is called, and HttpURLConnection takes 0 as no timeout.
	 */
	private int timeout = 0;

	void setTimeout(int milliseconds) {
		timeout = milliseconds;
	}

	InputStream getInputStream(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		return connection.getInputStream();
	}
}
