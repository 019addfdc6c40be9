// Stand-in for the com.ast.util cookie parser library: reads one Set-Cookie header.
package com.ast.util;

public class CookieParser {

	public static class Cookie {
		public String value;
	}

	public static Cookie parse(String host, String setCookie) {
		Cookie cookie = new Cookie();
		String pair = setCookie.split(";", 2)[0];
		int eq = pair.indexOf('=');
		cookie.value = (eq < 0 ? pair : pair.substring(eq + 1)).trim();
		return cookie;
	}
}
