/*
 * Stand-in for the sweetdevria library's message helper: reads the text of a key from the
 * "messages" properties bundle on the classpath, in the locale of the request.
 */
package com.elrodex.sweetdevria.i18n;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ResourcesManagerHelper {

	public static final String BUNDLE = "messages";

	public static String getMessage(String key, HttpServletRequest request, HttpSession session) {
		return ResourceBundle.getBundle(BUNDLE, request.getLocale()).getString(key);
	}
}
