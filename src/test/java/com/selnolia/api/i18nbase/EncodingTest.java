/*
 * Checks how SelnoliaI18N takes its character encoding from the I18N.General.charEncoding
 * preference and maps it to an HTML encoding name. It also checks how TranscodeUtility decodes and
 * encodes text once cmgt.no.transcoding is false. The encoding is cached after its first read, so
 * these tests depend on I18NTestCase clearing that cache between them.
 */
package com.selnolia.api.i18nbase;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.junit.Test;

public class EncodingTest extends I18NTestCase {

	@Test
	public void encodingDefaultsToUTF8() {
		assertEquals("UTF8", SelnoliaI18N.getSelnoliaEncoding());
		assertEquals("UTF-8", SelnoliaI18N.getHTMLEncoding());
	}

	@Test
	public void encodingIsReadOnceFromThePreference() {
		// The first getter call caches ISO8859_2, so the SJIS set next has no effect.
		System.setProperty("I18N.General.charEncoding", "ISO8859_2");
		assertEquals("iso-8859-2", SelnoliaI18N.getHTMLEncoding());
		System.setProperty("I18N.General.charEncoding", "SJIS");
		assertEquals("ISO8859_2", SelnoliaI18N.getSelnoliaEncoding());
	}

	@Test
	public void encodingMissingFromTheTableKeepsUTF8ForHTML() {
		// A name absent from the mapping leaves the HTML encoding at UTF-8.
		System.setProperty("I18N.General.charEncoding", "ISO-8859-1");
		assertEquals("UTF-8", SelnoliaI18N.getHTMLEncoding());
	}

	@Test
	public void transcodingRunsWhenSwitchedOn() throws Exception {
		System.setProperty("cmgt.no.transcoding", "false");
		// UTF-8 bytes seen as Latin-1 characters decode to one character; an unknown encoding
		// gives the text back unchanged.
		assertEquals("\u00e9", transcode("decode", "\u00c3\u00a9", "UTF8"));
		System.setProperty("I18N.General.charEncoding", "ISO8859_7");
		// A null encoding falls back to the ISO8859_7 preference.
		assertEquals("\u00e1", transcode("encode", "\u03b1", null));
		assertEquals("\u00c3\u00a9", transcode("decode", "\u00c3\u00a9", "NoSuchEncoding"));
	}

	@Test
	public void transcodingIsOffByDefault() throws Exception {
		System.clearProperty("cmgt.no.transcoding");
		assertEquals("\u00c3\u00a9", transcode("decode", "\u00c3\u00a9", "UTF8"));
		assertEquals("\u00e9", transcode("encode", "\u00e9", "UTF8"));
	}

	/**
	 * TranscodeUtility reads its switch once, when it loads: each call loads it afresh.
	 */
	private Object transcode(String method, String text, String encoding) throws Exception {
		// Defines TranscodeUtility from its own class bytes instead of delegating, so its static
		// switch is read again; every other class comes from the parent loader.
		ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(TranscodeUtility.class.getName()))
					return super.loadClass(name, resolve);
				try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] bytes = in.readAllBytes();
					return defineClass(name, bytes, 0, bytes.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		Method m = loader.loadClass(TranscodeUtility.class.getName()).getMethod(method,
				String.class, String.class);
		return m.invoke(null, text, encoding);
	}
}
