package com.selnolia.api.i18nbase;

import java.io.UnsupportedEncodingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class will convert Strings from one encoding to another.
 * SelnoliaI18N.getSelnoliaEncoding() should be used to get the encoding as
 * set from preferences. Then, decode() and encode() are used to convert the 
 * String.
 */

public abstract class TranscodeUtility {
	
	private static final Logger log = LogManager.getLogger(TranscodeUtility.class);
	
	private static final String DEFAULT_ENCODE = "ISO-8859-1";
	private static final String DEFAULT_NO_ENCODING="true";
	
	/**
	 * Boolean.valueOf is true only for "true" in any case. With the default, transcoding is off;
	 * any other property value turns it on.
	 */
	private static final boolean noop = 
		Boolean.valueOf(
				System.getProperty("cmgt.no.transcoding",DEFAULT_NO_ENCODING)).booleanValue();
	
	/***************************************************************************
	 * Decoding means converting from SelnoliaI18N.getSelnoliaEncoding -> 
	 * Operating Lanugauge (UTF-8)
	 */

	public static String decode(String text, String encoding) {
		
		if ( log.isDebugEnabled() && noop) {
			log.debug("cmgt.no.transcoding is true, will skip TranscodeUtility.decode");
		}

		if ( noop ) return text;
		
		if (encoding == null) {
			encoding = SelnoliaI18N.getSelnoliaEncoding();
		}

		if (text == null) {
			return null;
		}

		try {
			// Reinterprets each char as an ISO-8859-1 byte in the given encoding. With UTF8, "Ã©"
			// (0xC3 0xA9) becomes "é".
			return new String(text.getBytes(DEFAULT_ENCODE), encoding);
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding returns the text unchanged.
			return text;
		}

	}


	public static String encode(String text, String encoding) {
		
		if ( log.isDebugEnabled() && noop) {
			log.debug("cmgt.no.transcoding is true, will skip TranscodeUtility.encode");
		}
		
		if ( noop ) return text;
		
		if (encoding == null) {
			encoding = SelnoliaI18N.getSelnoliaEncoding();
		}

		if (text == null) {
			return null;
		}

		try {
			// The reverse of decode: with UTF8, "é" becomes the two chars 0xC3 0xA9.
			return new String(text.getBytes(encoding), DEFAULT_ENCODE);
		} catch (UnsupportedEncodingException e) {
			return text;
		}

	}

}
