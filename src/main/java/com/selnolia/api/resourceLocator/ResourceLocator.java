package com.selnolia.api.resourceLocator;

import java.net.URL;

/**
 * Finds resources by name on the class path. A leading "/" is the class path's root, so
 * "/WEB-INF/web/en/US/JSP1.jsp" is "WEB-INF/web/en/US/JSP1.jsp" in a jar or a classes folder.
 */
public class ResourceLocator {

	private static final ResourceLocator m_defaultLocator = new ResourceLocator();

	public static ResourceLocator getDefaultResourceLocator() {
		return m_defaultLocator;
	}

	/**
	 * Returns null when there is no such resource.
	 */
	public ResourceEntry getResourceEntry(String name) {
		String path = name.startsWith("/") ? name.substring(1) : name;
		URL url = ResourceLocator.class.getClassLoader().getResource(path);
		if (url == null)
			return null;
		return new ResourceEntry(url);
	}
}
