package com.selnolia.api.preferences;

/**
 * The preferences are the JVM's system properties, e.g. -DI18N.General.charEncoding=ISO8859_1.
 */
public class LegacyPreferences {

	/**
	 * Returns null when the preference is not set.
	 */
	public static String getString(String key) {
		return System.getProperty(key);
	}

	public static String getString(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	/**
	 * "true" in any case is true, any other value false; an unset preference gives defaultValue.
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = System.getProperty(key);
		if (value == null)
			return defaultValue;
		return Boolean.valueOf(value).booleanValue();
	}
}
