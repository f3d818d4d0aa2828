package com.selnolia.api.i18nbase;

import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.objmgr.ObjMgrException;
import com.selnolia.api.preferences.LegacyPreferences;
import com.selnolia.api.resourceLocator.ResourceEntry;
import com.selnolia.api.resourceLocator.ResourceLocator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers for encodings, locale fallback and locale-specific JSP lookup. Locale getters
 * read the shared I18NContext and return null when it cannot be obtained.
 */
public class SelnoliaI18N {
	private static final Logger log = LogManager.getLogger(SelnoliaI18N.class);
	
	/**
	 * Both aliases are the same logger, so enabling debug for this class enables encoding and
	 * locale logging together.
	 */
	private static final Logger encodingLog = log;
	private static final Logger localeLog = log;
	
	/**
	 * The collection of supported presentation locales.
	 */
	protected static Map locales = Collections.synchronizedMap(new HashMap(5));

	// The system default locale.
	// the default is en_US but it is configurable,
	// by changing the system default locale
	static java.util.Locale m_systemDefaultLocale = null;

	static final String LANG_PREFIX = "I18N.Presentation.Languages.";
	
	private static String m_encoding = null;
	private static String m_HTML_Encoding = null;
	private static Hashtable m_HTML_Encodings = null;
	/**
	 * Left column holds Java charset names as returned by getSelnoliaEncoding; right column holds
	 * the name used in HTML.
	 */
	private static String[][] m_enc_arr =
		{
			{ "ASCII", "ASCII" },
			{ "Cp1252", "cp-1252" },
			{ "ISO8859_1", "iso-8859-1" },
			{ "ISO8859_2", "iso-8859-2" },
			{ "ISO8859_3", "iso-8859-3" },
			{ "ISO8859_4", "iso-8859-4" },
			{ "ISO8859_5", "iso-8859-5" },
			{ "ISO8859_6", "iso-8859-6" },
			{ "ISO8859_7", "iso-8859-7" },
			{ "ISO8859_8", "iso-8859-8" },
			{ "ISO8859_9", "iso-8859-9" },
			{ "Big5", "Big5" },
			{ "GBK", "GB2312" },
			{ "EUC_JP", "EUC-JP" },
			{ "EUC_KR", "EUC-KR" },
			{ "KOI8_R", "KOI8-r" },
			{ "SJIS", "Shift_JIS" },
			{ "UTF8", "UTF-8" }
	};

		
	
	

	// ----------------
    // static methods
    // ----------------
	
	public static Locale getDefaultLocale() {
		// Locale.US applies until setDefaultLocale is called. Passing null restores that fallback.
		if (m_systemDefaultLocale == null) {
			return java.util.Locale.US;
		} else {
			return m_systemDefaultLocale;
		}
	}

	public static boolean useGeneralDefaulting() {
		return LegacyPreferences.getBoolean("I18N.Presentation.useGeneralDefaulting");
	}
	public static boolean useCountryDefaulting() {
		return LegacyPreferences.getBoolean("I18N.Presentation.useCountryDefaulting");
	}

	public static boolean useNoDefaulting() {
		return LegacyPreferences.getBoolean(
				"I18N.Presentation.useNoDefaulting", false);
	}
	
	public static java.lang.String getSelnoliaEncoding() {
		// Read once and cached; later changes to the preference are not seen. The value is the
		// Java charset name that keys m_enc_arr.
		if (m_encoding == null) {
			m_encoding = "UTF8"; // default *just* in case
			try {				
				m_encoding = LegacyPreferences.getString("I18N.General.charEncoding");

				if (m_encoding == null) {
					m_encoding = "UTF8";
					if ( encodingLog.isDebugEnabled() )
						encodingLog.debug("SelnoliaI18N: Selnolia Encoding is NULL, DEFAULTING"
								+ m_encoding);
				}
				if ( encodingLog.isDebugEnabled() )
					encodingLog.debug("SelnoliaI18N: Selnolia Encoding is "
							+ m_encoding);

			} catch (Exception e) {
				m_encoding = "UTF8";
				if ( encodingLog.isDebugEnabled() )
					encodingLog.debug("SelnoliaI18N: Exception Selnolia Encoding is "
							+ m_encoding);
			}
		}
		return m_encoding;
	}
	
	public static java.util.Locale getSelnoliaPresentationLocale() {
		I18NContext ic = getI18NContext();
		if ( ic == null ) {
			return null;
		} else {
			return ic.getSelnoliaPresentationLocale();
		}
	}


	public static java.util.Locale getSelnoliaLocale() {
		I18NContext ic = getI18NContext();
		if ( ic == null ) {
			return null;
		} else {
			return ic.getSelnoliaLocale();
		}	
	}

	public static ResourceBundle getBundle(String bundleName) {
		Locale locale = getSelnoliaPresentationLocale();
		return getBundle(bundleName, locale == null ? getDefaultLocale() : locale);
	}
	
	/**
	 * Get a resource bundle with name bundleName and derived from locale
	 * @param bundleName 
	 * @param locale
	 * @return the bundle
	 */
	public static ResourceBundle getBundle(String bundleName, Locale locale) {		
		return ResourceBundle.getBundle(bundleName, locale);		
	}

	/**
	 * Formats language and country with an underscore, e.g. "en_US".
	 */
	public static String getSelnoliaLocaleString() {
		java.util.Locale l = getSelnoliaLocale();
		if ( l == null ) return null;
		return l.getLanguage() + "_" + l.getCountry();
	}
	
	public static String getDefaultLocaleString() {
		java.util.Locale l = getDefaultLocale();
		return l.getLanguage() + "_" + l.getCountry();
	}
	
	/**
	 * Maps the cached Java encoding to its HTML name, e.g. "ISO8859_1" to "iso-8859-1". The result
	 * is cached too.
	 */
	public static java.lang.String getHTMLEncoding() {
		if (m_HTML_Encoding == null) {
			m_HTML_Encoding = "UTF-8"; // default *just* in case
			String enc = getSelnoliaEncoding();
			if (m_HTML_Encodings == null)
				initialize_HTML_Encodings();
			try {
				if (enc == null) {
					if ( encodingLog.isDebugEnabled() )
						encodingLog.debug("SelnoliaI18N: Selnolia Encoding is null");
					m_HTML_Encoding = "UTF-8";
				} else {
					if ( encodingLog.isDebugEnabled() )
						encodingLog.debug("SelnoliaI18N: Selnolia Encoding is "
								+ enc);
					// The lookup is exact and case-sensitive against the left column of m_enc_arr; a
					// name not in it keeps UTF-8.
					m_HTML_Encoding = (String) m_HTML_Encodings.getOrDefault(enc, "UTF-8");
				}
			} catch (Exception e) {
				m_HTML_Encoding = "UTF-8";
				if ( encodingLog.isDebugEnabled() )
					encodingLog.debug("SelnoliaI18N: EXCEPTION: Selnolia Encoding is "
							+ enc); 
			}
		}
		return m_HTML_Encoding;
	}
	
	/**
	 * For "en" this reads the preference "I18N.Presentation.Languages.en.defaultCountry".
	 */
	public static String getDefaultPresentationCountry(String lang) {
		StringBuffer buf = new StringBuffer(25);
		buf.append(LANG_PREFIX);
		buf.append(lang);
		buf.append(".defaultCountry");
		return LegacyPreferences.getString(buf.toString());
	}
	
	/**
	 * given the path of a jsp like "JSP1.jsp" 
	 * getLocaleBasedResource will return "en/US/JSP1.jsp"
	 * given the current locale is en_US
	 * <p>
	 * <blockquote><pre>
	 *    Processes a resource path like "../JSP1.jsp" by checking to see if
	 * <em>locale specific</em> resource exists according tot the following rules:
	 *    1. Using Locle(sessionLang, sessionCountry) 
	 *    look for resource at JSPDir/sessionLang/sessionCountry/JSP1.jsp
	 *    2. If it does not exists and useCountryDefaulting is ON, then repeat 
	 *    step (1) using the sessionLang and the default country for that language
	 *    as specified in the preference:
	 *    
	 *     I18N.Presentation.Languages.sessionLang.defaultCountry 
	 *     	eg: I18N.Presentation.Languages.en.defaultCountry=US
	 *     3.
	 *     If 1 and 2 fail, and useGeneralDefaulting is ON
	 *     1	sessionLang = getDefaultLang(), sessionCountry=getDefaultCountry() 	i
	 *     	gnoring sessionLang and sessionCountry from session
	 *     2	repeat steps in 1
	 *     
	 *     4.
	 *     If 1,2 and 3 fail and useNoDefaulting is ON, then look for the existence
	 *     of the resource without prefixing the languge and country eg. JSPDir/JSP1.jsp
	 *     
	 *     5. If all steps fail, null is returned.
	 * </em>
	 *    
	 * </pre> </blockquote>    
	 * 
	 * @param resourcePath
	 */
	public static String getLocaleBasedResource(String resourcePath) {

		// Each fallback runs only while the path is still null: exact locale, language's default
		// country, the system default locale, then the unprefixed path.
		String localeResourcePath = null;
		Locale locale = getSelnoliaPresentationLocale();
		if ( locale == null ) locale = getDefaultLocale();
		String lang = locale.getLanguage();
		String country = locale.getCountry();

		localeResourcePath = getAdjustMappingToLocale(lang, country,
				resourcePath);
		if (localeLog.isDebugEnabled())
			localeLog.debug("original map (" + lang + "," + country + ") Using JSP :"
					+ localeResourcePath);

		if (localeResourcePath == null && useCountryDefaulting()) {
			localeResourcePath = getAdjustMappingToLocale(lang,
					getDefaultPresentationCountry(lang), resourcePath);
			if (log.isDebugEnabled())
				localeLog.debug("language default local (" + lang + ") Using JSP :"
						+ localeResourcePath);
		}

		if (localeResourcePath == null && useGeneralDefaulting()) {
			localeResourcePath = getAdjustMappingToLocale(getDefaultLocale()
					.getLanguage(), getDefaultLocale().getCountry(),
					resourcePath);
			if (localeLog.isDebugEnabled())
				localeLog.debug("default  Using JSP :" + localeResourcePath);
		}
		// This is logged before the no-defaulting step, so it may still show null when the last
		// step finds the page.
		if (localeLog.isDebugEnabled())
			localeLog.debug("final local (" + lang + "," + country + ") Using JSP :"
					+ localeResourcePath);

		if (localeResourcePath == null && useNoDefaulting()) {
			localeResourcePath = getAdjustMappingToLocale(null, null,
					resourcePath);
			if (localeLog.isDebugEnabled())
				localeLog.debug("no default  Using JSP :" + localeResourcePath);
		}
		if (localeLog.isDebugEnabled())
			localeLog.debug("final Using JSP :" + localeResourcePath);
		return localeResourcePath;
	}
	
	/**
	 * @return the locale based pattern like YYYY/MM/DD for the current language/country
	 */
	public static String getLocaleDatePattern() {
		Locale currLocale = getSelnoliaLocale();
		if ( currLocale == null ) currLocale = getDefaultLocale();
		SimpleDateFormat dateFormatter = (SimpleDateFormat) DateFormat.getDateInstance(
				DateFormat.SHORT, currLocale);
		// Upper-cased for display, e.g. the US short pattern "M/d/yy" becomes "M/D/YY".
		return dateFormatter.toPattern().toUpperCase();
	}
	

	public static String getFourDigitYearLocaleDatePattern() {
		String pattern = getLocaleDatePattern();
		StringBuffer pat = new StringBuffer(pattern);

		// With no 'Y', i and j are both -1 and the pattern is unchanged. Otherwise only a run of
		// exactly two Y's is widened, e.g. "M/D/YY" becomes "M/D/YYYY".
		int i = pattern.indexOf("Y");
		int j = pattern.lastIndexOf("Y");
		if (j - i == 1)
			pat.replace(i, j + 1, "YYYY");
		return pat.toString();
	}
	
	/**
	 * Builds prefix + language/country dirs + path, e.g. ("en","US","../JSP1.jsp") with the
	 * default prefix gives "/WEB-INF/web/en/US/JSP1.jsp". Returns null when the resource locator
	 * has no entry for it.
	 */
	public static final  String getAdjustMappingToLocale(String language, String country,
			String jspPath) {
		// get the first index of ../ and create a string after
		// this for the directory
		int idx = jspPath.indexOf("../");

		String rest = null;
		if (idx >= 0) {
			rest = jspPath.substring(idx + 3);
		} else {
			rest = jspPath;
		}
		
		StringBuffer buf = new StringBuffer(100);
		String prefix = LegacyPreferences.getString("C3_Commerce_Manager.General.JSPDirectory","/WEB-INF/web/");
		buf.append(prefix);
		// If either part is null, both locale directories are left out and the plain path is
		// probed.
		if ( language == null || country == null ) {
			//skip language and country
		} else {
			buf.append(language);
			buf.append("/");
			buf.append(country);
			buf.append("/");
		}
		buf.append(rest);
		String path = buf.toString();
		URL url = getResource(path);
			
		
		if ( url == null ) {
			path = null;
		} 
		return path;
	}
	
	public static void setDefaultLocale(Locale locale) {
		m_systemDefaultLocale = locale;
	}
	
	public static Locale makeLocale(String internalName) {
		if ( internalName == null ) {
			return null;
		}
		
		// Needs exactly one underscore with non-blank text on both sides. "en_US" gives
		// Locale("en","US"), while "en", "en_US_POSIX" and "_US" give null.
		int delimiterIndex = internalName.indexOf('_');
		if ((delimiterIndex == -1) || 
			(delimiterIndex != internalName.lastIndexOf('_'))) {
				return null;
		}

		String language = internalName.substring(0,delimiterIndex);
		String country = internalName.substring(delimiterIndex + 1);
		
		if (language.trim().equals("") || country.trim().equals("")) {
		    return null;
		}
		
		return new Locale(language,country);
	}
	

	
	/**
	 * Returns the most appropriate presentation locale from the default 
	 * presetnation locale.
	 * 
	 * Uses useCountryDefaulting and useGeneralDefaulting preferences
	 * to decide if a reasonable default is returned if no exact match is found
	 * @param sessionLocale
	 * @return
	 */
	public static Locale findPresentationLocale(Locale sessionLocale) {

		// With neither defaulting preference on, the session locale comes back as is, even if it
		// is not supported. The result is never null for a non-null argument.
		Locale ret = null;
		
		if ( useCountryDefaulting() || useGeneralDefaulting() ) {
			String locStr = sessionLocale.toString();
			// Keys in locales are Locale.toString() values such as "en_US", so the lookup uses the
			// same form.
			if (locales.containsKey(locStr)) {
				ret = sessionLocale;
			} else {
				if (useCountryDefaulting()) {
					String country = getDefaultPresentationCountry(sessionLocale
							.getLanguage());
					if (country != null)
						ret = new Locale(sessionLocale.getLanguage(), country);
				} 
				if (ret == null && useGeneralDefaulting()) {
					ret = getDefaultLocale();
				}
			}
			
			if (ret == null) {
				ret = sessionLocale;
			}			
		} else {
			ret = sessionLocale; //no defaulting
		}	
		
		return ret;
	}


	public static void initPresentationLocale() {
		try {

					String localesStr = LegacyPreferences
							.getString("I18N.Presentation.supportedLocales");
					if (localesStr == null) {
						log.warn("*************** Preference \"I18N.Presentation.supportedLocales\" not set");
						return;
					}

					// Each entry must contain exactly one underscore or it is skipped. A repeated
					// locale is added only once.
					String[] localeNames = localesStr.split(",");

					for (int i = 0; i < localeNames.length; i++) {
						String localeName = localeNames[i];
						int delimiterIndex = localeName.indexOf('_');
						if ((delimiterIndex == -1) || 
							(delimiterIndex != localeName.lastIndexOf('_'))) {
								log.warn("*************** Invlaid presentation locale ["+localeName+"] - ignoring!");
								continue;
						}
						String language = localeName.substring(0,delimiterIndex);
						String country = localeName.substring(delimiterIndex + 1);
						Locale loc = new Locale(language,country);
						String locStr = loc.toString();
						if (!locales.containsKey(locStr)) {
							log.info("Adding Presentation Locale :" + loc);
							locales.put(locStr, loc);
						}
					}
        } catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	


	//TODO: does not take preferences into account - fix for runtime
	protected static URL getResource(String resourceName) {
		URL url = null;
		ResourceLocator rl = ResourceLocator.getDefaultResourceLocator();
		ResourceEntry re = rl.getResourceEntry(resourceName);
		if (re != null) {
			url = re.getUrl();
		}
		return url;
	}
	
	/**
	 * The caller must close the returned stream. Returns null when the resource is not found.
	 */
	protected static InputStream getResourceAsStream(String resourceName) throws IOException {
		URL url = getResource(resourceName);
		if ( url == null ) return null;
		return url.openStream();
	}

	private static void initialize_HTML_Encodings() {
		m_HTML_Encodings = new Hashtable();
		for (int ii = 0; ii < m_enc_arr.length; ii++) {
			String key = m_enc_arr[ii][0];
			String value = m_enc_arr[ii][1];
			m_HTML_Encodings.put(key, value);
			if (encodingLog.isDebugEnabled())
				encodingLog.debug("Key " + key + " Value " + value);
		}
	}
	
	/**
	 * An ObjMgrException is logged and turned into null, which the locale and currency getters
	 * pass on.
	 */
	public static I18NContext getI18NContext() {
		try {
			return (I18NContext) OMWrapper.getObject(I18NContext.class);
		} catch (ObjMgrException e) {
			log.error("Error getting I18NContext");
			return null;
		}

	}

	/**
	 *  Gets the currencyCode attribute of the I18NContext object
	 */
	public static Long getCurrencyCode() {
		I18NContext ic = getI18NContext();
		if ( ic == null ) {
			return null;
		} else {
			return ic.getCurrencyCode();
		}
	}

}
