/*
 * Checks SpUtils' two preference stores. put and get use a named store, and putDefault and
 * getDefault a separate default one. clear empties only the named store. A CharSequence is stored
 * as its text, and after a null value get returns the caller's default. Changing spName later does
 * not switch the store already open.
 */
package com.velteno.edu_android.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void namedAndDefaultStoresAreSeparateAndClearWipesOnlyTheNamedOne() {
        SpUtils.put(context, "token", "abc");
        SpUtils.put(context, "first_in", false);
        SpUtils.putDefault(context, "net_switch", true);

        assertEquals("abc", SpUtils.get(context, "token", ""));
        assertEquals(false, SpUtils.get(context, "first_in", true));
        assertEquals("", SpUtils.getDefault(context, "token", ""));
        // net_switch went only to the default store, so the named store returns the default given.
        assertEquals(false, SpUtils.get(context, "net_switch", false));

        SpUtils.clear(context);
        assertEquals("", SpUtils.get(context, "token", ""));
        // clear left the default store's value in place.
        assertEquals(true, SpUtils.getDefault(context, "net_switch", false));
    }

    @Test
    public void nullAndCharSequenceValues() {
        SpUtils.put(context, "one_name", new StringBuilder("初一"));
        assertEquals("初一", SpUtils.get(context, "one_name", ""));

        SpUtils.put(context, "one_name", null);
        // After putting null, get falls back to the default passed in.
        assertEquals("小学教育", SpUtils.get(context, "one_name", "小学教育"));
    }

    @Test
    public void changingSpNameKeepsTheOpenStore() {
        SpUtils.put(context, "token", "abc");
        // spName is static and shared across tests, so it is restored in finally even if the
        // assertion fails.
        String old = SpUtils.spName;
        SpUtils.spName = "13800000000";
        try {
            // The token is still found under the new name, so the store opened earlier stays in
            // use.
            assertEquals("abc", SpUtils.get(context, "token", ""));
        } finally {
            SpUtils.spName = old;
        }
    }
}
