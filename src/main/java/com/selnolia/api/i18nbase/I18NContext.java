/*
 * Holds locale and currency settings, with getters that fall back along a chain ending at
 * Locale.US.
 */
package com.selnolia.api.i18nbase;

import java.util.Locale;

public class I18NContext  {

	/**
	 * These fields are static, so every instance shares them, and a setter on one instance changes
	 * what all others return.
	 */
	static Locale m_cmgtLocale;
	static Locale m_cmgtPresentationLocale;
	static Locale m_defaultLocale;
	static Long m_currencyCode;

	public I18NContext() {
	}

	/**
	 * Until a locale is set, this returns the default locale, which is Locale.US if
	 * setDefaultLocale was never called.
	 */
	public java.util.Locale getSelnoliaLocale() {
		if ( m_cmgtLocale == null  )
			return getDefaultLocale();
		else
			return m_cmgtLocale;
	}

	public void setSelnoliaLocale(Locale locale) {
		m_cmgtLocale = locale;
	}
	
	/**
	 * Falls back to the Selnolia locale, then to the default locale, and finally to Locale.US.
	 */
	public java.util.Locale getSelnoliaPresentationLocale() {
		if ( m_cmgtPresentationLocale == null )
			return getSelnoliaLocale();
		else 
			return m_cmgtPresentationLocale;
	}
	
	public void setSelnoliaPresentationLocale(Locale locale) {
		m_cmgtPresentationLocale = locale;
	}
	
	public java.util.Locale getDefaultLocale() {
		if (m_defaultLocale == null) {
			return java.util.Locale.US;
		} else {
			return m_defaultLocale;
		}
	}
	
	public void setDefaultLocale(Locale locale) {
		m_defaultLocale = locale;
	}

	/**
	 * This can return null, because no fallback applies to the currency code.
	 */
	public Long getCurrencyCode() {
		return m_currencyCode;
	}

	public void setCurrencyCode(Long currencyCode) {
		m_currencyCode = currencyCode;
	}

	
}
