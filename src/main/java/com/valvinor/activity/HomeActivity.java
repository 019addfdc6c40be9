/*
 * An empty activity with no screen content of its own; it only inherits the platform's default
 * behaviour.
 */
package com.valvinor.activity;

import android.app.Activity;

public class HomeActivity extends Activity {
}
