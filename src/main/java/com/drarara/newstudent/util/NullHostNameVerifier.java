/*
 * Checks HTTPS host names by passing them to the platform's default verifier, which is read once
 * at class load.
 */
package com.drarara.newstudent.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * <p>Description: 按平台默认规则校验主机名</p>
 */
public class NullHostNameVerifier implements HostnameVerifier{

	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// Refuses every host when no default was found or the captured default is this class
		// itself.
		if (PLATFORM_VERIFIER == null || PLATFORM_VERIFIER instanceof NullHostNameVerifier) {
			return false;
		}
		return PLATFORM_VERIFIER.verify(hostname, session);
	}
}
