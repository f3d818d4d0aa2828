/*
 * Checks the I18NContext shared through the object manager, the locale fallbacks, locale strings
 * and parsing, date patterns and bundle lookup. The context's locale fields are static, so a value
 * set on any new I18NContext is what SelnoliaI18N's getters return. I18NTestCase clears those
 * fields after each test.
 */
package com.selnolia.api.i18nbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.objmgr.ObjMgrException;

public class LocaleTest extends I18NTestCase {

	private static final Locale FR_CA = new Locale("fr", "CA");

	@Test
	public void contextIsSharedThroughTheObjectManager() {
		assertSame(SelnoliaI18N.getI18NContext(), SelnoliaI18N.getI18NContext());
		// A fresh instance writes the same static fields; with no presentation locale set, it
		// follows the Selnolia locale.
		new I18NContext().setSelnoliaLocale(FR_CA);
		new I18NContext().setCurrencyCode(Long.valueOf(978));
		assertEquals(FR_CA, SelnoliaI18N.getSelnoliaLocale());
		assertEquals(FR_CA, SelnoliaI18N.getSelnoliaPresentationLocale());
		assertEquals(Long.valueOf(978), SelnoliaI18N.getCurrencyCode());
		SelnoliaI18N.getI18NContext().setSelnoliaPresentationLocale(Locale.GERMANY);
		assertEquals(Locale.GERMANY, SelnoliaI18N.getSelnoliaPresentationLocale());
	}

	@Test
	public void contextFallsBackToItsDefaultLocaleThenUS() {
		// With nothing set, the presentation locale falls back to the default locale and, with
		// none, to en_US.
		assertEquals(Locale.US, SelnoliaI18N.getSelnoliaPresentationLocale());
		assertNull(SelnoliaI18N.getCurrencyCode());
		new I18NContext().setDefaultLocale(Locale.UK);
		assertEquals(Locale.UK, SelnoliaI18N.getSelnoliaLocale());
		assertEquals(Locale.UK, SelnoliaI18N.getSelnoliaPresentationLocale());
	}

	@Test
	public void objectManagerReportsAClassItCannotMake() {
		try {
			// Number is abstract, so its constructor throws InstantiationException, which
			// getObject keeps as the cause.
			OMWrapper.getObject(Number.class);
			throw new AssertionError("no ObjMgrException");
		} catch (ObjMgrException e) {
			assertTrue(e.getCause() instanceof InstantiationException);
		}
	}

	@Test
	public void defaultLocaleAndLocaleStrings() {
		assertEquals("en_US", SelnoliaI18N.getDefaultLocaleString());
		assertEquals("en_US", SelnoliaI18N.getSelnoliaLocaleString());
		SelnoliaI18N.setDefaultLocale(Locale.FRANCE);
		assertEquals(Locale.FRANCE, SelnoliaI18N.getDefaultLocale());
		assertEquals("fr_FR", SelnoliaI18N.getDefaultLocaleString());
		new I18NContext().setSelnoliaLocale(FR_CA);
		assertEquals("fr_CA", SelnoliaI18N.getSelnoliaLocaleString());
		// Clearing the default locale brings en_US back.
		SelnoliaI18N.setDefaultLocale(null);
		assertEquals(Locale.US, SelnoliaI18N.getDefaultLocale());
	}

	@Test
	public void makeLocaleNeedsLanguageAndCountry() {
		assertEquals(Locale.US, SelnoliaI18N.makeLocale("en_US"));
		// Refused: null, a missing country, an extra part, an empty language and a blank country.
		for (String refused : new String[] { null, "en", "en_US_POSIX", "_US", "en_ " })
			assertNull(refused, SelnoliaI18N.makeLocale(refused));
	}

	@Test
	public void datePatternsOfTheSelnoliaLocale() {
		assertEquals("M/D/YY", SelnoliaI18N.getLocaleDatePattern());
		assertEquals("M/D/YYYY", SelnoliaI18N.getFourDigitYearLocaleDatePattern());
		// A single y is not widened.
		new I18NContext().setSelnoliaLocale(Locale.FRANCE);
		// Only a two-letter year widens, as M/D/YY to M/D/YYYY; the single Y of the French pattern
		// stays.
		assertEquals("DD/MM/Y", SelnoliaI18N.getFourDigitYearLocaleDatePattern());
	}

	@Test
	public void bundlesFollowThePresentationLocale() {
		new I18NContext().setSelnoliaPresentationLocale(FR_CA);
		// Without a locale the bundle follows the presentation locale; Locale.ROOT gives the base
		// bundle.
		assertEquals("Bonjour", SelnoliaI18N.getBundle("Messages").getString("greeting"));
		assertEquals("Hello", SelnoliaI18N.getBundle("Messages", Locale.ROOT).getString("greeting"));
	}
}
