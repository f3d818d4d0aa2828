package com.selnolia.api.objmgr;

import java.util.HashMap;
import java.util.Map;

/**
 * The object manager: hands out one instance of each class asked for, made with its no-argument
 * constructor on the first request and kept for the later ones.
 */
public class OMWrapper {

	private static final Map<Class, Object> m_objects = new HashMap<Class, Object>();

	public static synchronized Object getObject(Class cls) throws ObjMgrException {
		Object obj = m_objects.get(cls);
		if (obj == null) {
			try {
				obj = cls.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new ObjMgrException("Cannot make " + cls.getName(), e);
			}
			m_objects.put(cls, obj);
		}
		return obj;
	}
}
