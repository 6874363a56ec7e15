/*
 * Resets the process-wide SharedPreferencesManager singleton through reflection to show that
 * getInstance fails before init and that the first init's file name wins. The saved instance is
 * put back afterwards so other tests keep theirs.
 */
package com.obrelia.appgate.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {

	@Test
	public void getInstanceNeedsInitAndTheFirstKeyFixesTheFile() throws Exception {
		Field field = SharedPreferencesManager.class.getDeclaredField("instance");
		field.setAccessible(true);
		Object processWide = field.get(null);
		field.set(null, null);
		try {
			try {
				// Without init the instance is null, which surfaces here as a
				// NullPointerException.
				SharedPreferencesManager.getInstance();
				fail("getInstance before init");
			} catch (NullPointerException expected) {
			}

			Context context = RuntimeEnvironment.getApplication();
			SharedPreferencesManager.init(context, "first");
			// This second init does not replace the file; the writes below still land in "first".
			SharedPreferencesManager.init(context, "second");
			SharedPreferencesManager pref = SharedPreferencesManager.getInstance();
			// Writes go through edit, the puts, then commit, in that order.
			pref.edit();
			pref.putString("name", "kim");
			pref.putInteger("count", 3);
			pref.commit();

			assertEquals("kim", context.getSharedPreferences("first", Context.MODE_PRIVATE).getString("name", null));
			assertEquals(3, context.getSharedPreferences("first", Context.MODE_PRIVATE).getInt("count", 0));
			assertEquals(0, context.getSharedPreferences("second", Context.MODE_PRIVATE).getAll().size());
		} finally {
			field.set(null, processWide);
		}
	}
}
