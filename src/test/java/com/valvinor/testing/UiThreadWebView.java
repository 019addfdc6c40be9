/*
 * Robolectric shadow whose loadUrl throws IllegalStateException, naming the current thread, unless
 * it is called on the main looper's thread; otherwise it hands the URL to ShadowWebView.
 */
package com.valvinor.testing;

import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** A WebView as current platforms have it: used off the UI thread, it throws. */
@Implements(WebView.class)
public class UiThreadWebView extends ShadowWebView {
	@Implementation
	protected void loadUrl(String url) {
		// A thread with no looper gets null here, so a call from it also throws.
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
		super.loadUrl(url);
	}
}
