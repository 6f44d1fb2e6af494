/*
 * Fetches an XML document on a background thread and returns the value the content handler parsed.
 * doInBackground takes the URL as its first parameter and opens it through HttpConnection with a
 * fixed timeout. It runs a SAX parse through NFilterXmlHandler, stores the parsed value in
 * publicKey and returns it as a string. On any failure it logs, sets publicKey to "" and returns
 * "". The lifecycle overrides only call super.
 */
package com.melvivio.nfilter.util;

import android.os.AsyncTask;

import com.melvivio.nfilter.NFilterXmlHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class NFAsyncTask extends AsyncTask<String, Integer, String> {

	private String publicKey;
	/**
	 * Passed unchanged to HttpConnection.setTimeout; 300000 is five minutes if read as
	 * milliseconds.
	 */
	private int timeoutMillis = 300000;

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected String doInBackground(String... params) {
		String resultPubKey = "";

		// With no parameters no request is made and publicKey keeps its previous value.
		if (params.length == 0) {
			return "";
		}

		String xmlUrl = params[0];
		XMLReader xmlReader = null;
		NFilterXmlHandler xmlHandler = null;

		try {
			xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			try {
				// Turning off external entities stops the parser from loading entity content that
				// the downloaded document points to. A parser that cannot change these features
				// throws SAXException, which is ignored so parsing continues with its defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException featureException) {
				// the parser does not support switching these features off
			}
			xmlHandler = new NFilterXmlHandler();
			xmlReader.setContentHandler(xmlHandler);
			
			HttpConnection httpConnection = new HttpConnection();
			httpConnection.setTimeout(this.timeoutMillis);
			
			InputStream iStream = httpConnection.getInputStream(xmlUrl);
			
			xmlReader.parse(new InputSource(iStream));
			this.setPublicKey(xmlHandler.getParsedData());
			resultPubKey = xmlHandler.getParsedData().toString();
		} catch (SecurityException se) {
			// Both catch blocks log the same tag and prefix with the exception appended and blank
			// publicKey. resultPubKey is still "" at that point, so a failed download or parse
			// returns "".
			int tagSize = -lookupBytes[23];
			NFilterLOG.i(decode(lookupBytes[11], tagSize, tagSize << 1).intern(), decode(lookupBytes[53], lookupBytes[11], lookupBytes[11]).intern() + se);
			this.setPublicKey("");
		} catch (Exception e) {
			int tagSize = -lookupBytes[23];
			NFilterLOG.i(decode(lookupBytes[11], tagSize, tagSize << 1).intern(), decode(lookupBytes[53], lookupBytes[11], lookupBytes[11]).intern() + e);
			this.setPublicKey("");
		}
		int tagSize = -lookupBytes[23];
		// Logs the final result on every path, including the empty one after a failure.
		NFilterLOG.i(decode(lookupBytes[11], tagSize, tagSize << 1).intern(), decode(lookupBytes[53], lookupBytes[15], 9).intern() + resultPubKey);

		return resultPubKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	private static final byte[] lookupBytes = {32, 92, 56, 62, -15, 34, -41, 40, -35, -6, -12, 0, -15, -1, -10, 3, 6, 64, -73, -23, 17, -6, -15, -8, 7, -10, -3, 74, -34, -4, 26, -15, 34, -41, 40, -35, -6, -12, 0, -15, -1, -10, 3, 6, 64, -73, -13, 6, 64, -34, -4, 26, 4, 1, -54, -10, 7, 7, 11, -17, -22, 4, 71};
	private static int seed = 106;

	// rebuilds an obfuscated string from the lookup table
	private static String decode(int seed, int size, int start) {
		byte[] table = lookupBytes;
		// Builds a string of length 28 - size*2, for example 8 characters when size is 10. It
		// starts from seed*22 + 78 and subtracts each table byte plus 4, reading from index
		// start*3 + 4.
		int length = 28 - size * 2;
		int value = seed * 22 + 78;
		int index = start * 3 + 4;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (table == null) {
			value = index + -value - 4;
			index++;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			pos++;
			value = value + -table[index] - 4;
			index++;
		}
	}
}
