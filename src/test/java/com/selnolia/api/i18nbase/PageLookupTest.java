/*
 * Checks how getLocaleBasedResource maps a page name to a class-path path under
 * /WEB-INF/web/<language>/<COUNTRY>/. It tries the presentation locale first and then, as
 * preferences allow, a default country, the default locale or the unprefixed page. It also checks
 * how the supported presentation locales are read. Each test sets system properties, which
 * I18NTestCase restores afterwards.
 */
package com.selnolia.api.i18nbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

public class PageLookupTest extends I18NTestCase {

	private static final Locale FR_CA = new Locale("fr", "CA");

	/**
	 * Subclassing reaches SelnoliaI18N's getResourceAsStream; read gives the page as UTF-8 text,
	 * or null when there is no such resource.
	 */
	private static class Page extends SelnoliaI18N {
		static String read(String path) throws Exception {
			try (InputStream in = getResourceAsStream(path)) {
				return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
	}

	private static void presentIn(Locale locale) {
		// The field is static, so a throwaway instance sets the presentation locale for every
		// reader.
		new I18NContext().setSelnoliaPresentationLocale(locale);
	}

	@Test
	public void exactLocaleFirst() throws Exception {
		// The leading ../ is dropped and the en_US page found, en_US being the fallback
		// presentation locale.
		assertEquals("/WEB-INF/web/en/US/order.jsp", SelnoliaI18N.getLocaleBasedResource("../order.jsp"));
		assertEquals("<p>order, en_US</p>\n", Page.read("/WEB-INF/web/en/US/order.jsp"));
		assertNull(Page.read("/WEB-INF/web/en/US/none.jsp"));
		assertNull(SelnoliaI18N.getLocaleBasedResource("none.jsp"));
	}

	@Test
	public void countryDefaulting() {
		presentIn(FR_CA);
		System.setProperty("I18N.Presentation.Languages.fr.defaultCountry", "FR");
		// A default country alone changes nothing; only with useCountryDefaulting true does fr_CA
		// fall back to fr_FR.
		assertNull(SelnoliaI18N.getLocaleBasedResource("../order.jsp"));
		System.setProperty("I18N.Presentation.useCountryDefaulting", "true");
		assertEquals("FR", SelnoliaI18N.getDefaultPresentationCountry("fr"));
		assertEquals("/WEB-INF/web/fr/FR/order.jsp", SelnoliaI18N.getLocaleBasedResource("../order.jsp"));
	}

	@Test
	public void generalDefaulting() {
		presentIn(Locale.GERMANY);
		// Case is ignored, so TRUE counts; de_DE is not found and the default locale is used,
		// en_US and then fr_FR.
		System.setProperty("I18N.Presentation.useGeneralDefaulting", "TRUE");
		assertEquals("/WEB-INF/web/en/US/order.jsp", SelnoliaI18N.getLocaleBasedResource("order.jsp"));
		SelnoliaI18N.setDefaultLocale(Locale.FRANCE);
		assertEquals("/WEB-INF/web/fr/FR/order.jsp", SelnoliaI18N.getLocaleBasedResource("order.jsp"));
	}

	@Test
	public void noDefaultingFindsTheUnprefixedPage() {
		presentIn(FR_CA);
		assertNull(SelnoliaI18N.getLocaleBasedResource("help.jsp"));
		// Only a value Boolean.valueOf reads as true switches this on, so yes still gives null.
		System.setProperty("I18N.Presentation.useNoDefaulting", "yes");
		assertNull(SelnoliaI18N.getLocaleBasedResource("help.jsp"));
		System.setProperty("I18N.Presentation.useNoDefaulting", "true");
		assertEquals("/WEB-INF/web/help.jsp", SelnoliaI18N.getLocaleBasedResource("help.jsp"));
	}

	@Test
	public void pagePrefixIsAPreference() {
		System.setProperty("C3_Commerce_Manager.General.JSPDirectory", "/WEB-INF/");
		// With /WEB-INF/ as the page directory, ../web/help.jsp comes out as /WEB-INF/web/help.jsp
		// even with a null language.
		assertEquals("/WEB-INF/web/help.jsp", SelnoliaI18N.getAdjustMappingToLocale(null, "US", "../web/help.jsp"));
	}

	@Test
	public void supportedPresentationLocales() {
		// Of five entries only en_US and fr_CA are kept: fr lacks a country, de_DE_X has three
		// parts and the second en_US repeats a key.
		System.setProperty("I18N.Presentation.supportedLocales", "en_US,fr,de_DE_X,fr_CA,en_US");
		SelnoliaI18N.initPresentationLocale();
		assertEquals(2, SelnoliaI18N.locales.size());
		assertEquals(FR_CA, SelnoliaI18N.locales.get("fr_CA"));
		System.clearProperty("I18N.Presentation.supportedLocales");
		// Reading again with the preference cleared still leaves two entries.
		SelnoliaI18N.initPresentationLocale();
		assertEquals(2, SelnoliaI18N.locales.size());
	}

	@Test
	public void findPresentationLocaleBranches() {
		System.setProperty("I18N.Presentation.supportedLocales", "fr_CA");
		SelnoliaI18N.initPresentationLocale();
		Locale frBE = new Locale("fr", "BE");
		// No defaulting: the session locale as is.
		assertEquals(frBE, SelnoliaI18N.findPresentationLocale(frBE));
		System.setProperty("I18N.Presentation.useCountryDefaulting", "true");
		// Defaulting on, but no default country and no general defaulting.
		assertEquals(frBE, SelnoliaI18N.findPresentationLocale(frBE));
		System.setProperty("I18N.Presentation.useGeneralDefaulting", "true");
		// General defaulting with no default locale set gives en_US.
		assertEquals(Locale.US, SelnoliaI18N.findPresentationLocale(frBE));
		System.setProperty("I18N.Presentation.Languages.fr.defaultCountry", "FR");
		// With a default country fr_BE becomes fr_FR, while the supported fr_CA stays as it is.
		assertEquals(Locale.FRANCE, SelnoliaI18N.findPresentationLocale(frBE));
		assertEquals(FR_CA, SelnoliaI18N.findPresentationLocale(FR_CA));
	}
}
