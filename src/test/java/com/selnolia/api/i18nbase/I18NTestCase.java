package com.selnolia.api.i18nbase;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;

/**
 * Puts back the system properties and the library's static state after each test, so that no
 * result hangs on the order of the tests.
 */
public abstract class I18NTestCase {

	private Properties m_savedProperties;

	@Before
	public void saveProperties() {
		m_savedProperties = (Properties) System.getProperties().clone();
	}

	@After
	public void restoreState() throws Exception {
		System.setProperties(m_savedProperties);
		I18NContext.m_cmgtLocale = null;
		I18NContext.m_cmgtPresentationLocale = null;
		I18NContext.m_defaultLocale = null;
		I18NContext.m_currencyCode = null;
		SelnoliaI18N.m_systemDefaultLocale = null;
		SelnoliaI18N.locales.clear();
		for (String name : new String[] { "m_encoding", "m_HTML_Encoding" }) {
			Field field = SelnoliaI18N.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
