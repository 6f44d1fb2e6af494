package com.melvivio.nfilter;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the server public key (Base64) from the key XML: the document's character data.
 */
public class NFilterXmlHandler extends DefaultHandler {

	private final StringBuilder parsedData = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text can arrive in several chunks, so each one is appended.
		parsedData.append(ch, start, length);
	}

	public String getParsedData() {
		// Trimmed so that whitespace around the key is dropped.
		return parsedData.toString().trim();
	}
}
