package com.selnolia.api.resourceLocator;

import java.net.URL;

/**
 * A resource found by a ResourceLocator.
 */
public class ResourceEntry {

	private URL m_url;

	public ResourceEntry(URL url) {
		m_url = url;
	}

	public URL getUrl() {
		return m_url;
	}
}
