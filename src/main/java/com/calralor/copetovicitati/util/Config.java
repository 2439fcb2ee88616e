/*
 * Holds link constants. DYN_LINKS_URL_ANDROID_ENC is computed once, at class initialization, by
 * URL-encoding a fixed link as UTF-8.
 */
package com.calralor.copetovicitati.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Config {
	public static final String DYN_LINKS_URL = "https://YOUR_DYNAMIC_LINK_DOMAIN.app.goo.gl/";
	public static final String DYN_LINKS_URL_ANDROID_ENC = getAndroidDynamicLink();

	private static String getAndroidDynamicLink() {
		String link = "http://quotesapp.example/cope/";

		try {
			return URLEncoder.encode(link, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only converts the checked exception.
			throw new RuntimeException(e);
		}
	}
}
