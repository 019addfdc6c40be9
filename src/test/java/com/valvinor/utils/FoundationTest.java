package com.valvinor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.valvinor.App;
import com.valvinor.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	/** The signed-in user is kept DES-protected and comes back through App.getUser; a closed wrapper still works; an unset login type reads as "". */
	@Test
	public void userSurvivesInPrefsEncrypted() {
		Context ctx = RuntimeEnvironment.getApplication();
		PrefsWrapper wrapper = new PrefsWrapper(ctx);
		wrapper.close();
		wrapper.setValue("2jdia8", "{\"username\":\"13800000001\",\"password\":\"123456\",\"userId\":1}", true);
		assertFalse(ctx.getSharedPreferences("valvinor_prefs", 0).getString("2jdia8", "").contains("123456"));
		App.setUser(null);
		assertEquals("123456", App.getUser(ctx).getPassword());
		assertEquals(1, App.getUser(ctx).getUserId());
		assertEquals("", PerfHelper.getStringData("login_type"));
	}

	/** A new user's city is the default one, which the city table must know. */
	@Test
	public void defaultCityIsInCityTable() {
		assertEquals("北京", new User().getCity().getCityName());
	}
}
