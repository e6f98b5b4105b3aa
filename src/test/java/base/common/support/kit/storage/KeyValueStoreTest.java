/*
 * Checks KeyValueStore persistence and its fallbacks. With the application context set, a value
 * written through one store is read back by a new store with the same id, but not by a store with
 * another id. With no context and no root folder, the store is not ready, writes are dropped, and
 * reads return the given fallback, or false or 0.
 */
package base.common.support.kit.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyValueStoreTest {

    @Test
    public void valueIsReadBackFromFreshStoreOfSameId() {
        AppContext.AppContext = RuntimeEnvironment.getApplication();
        KeyValueStore store = KeyValueStore.get("user_status");
        assertTrue(store.isReady());
        store.putBoolean("KEY_A", true);
        store.mmkv.encode("KEY_N", 5);

        // A new instance rather than the cached one from get, so these values must come from
        // storage shared by id.
        KeyValueStore fresh = new KeyValueStore("user_status");
        assertTrue(fresh.getBoolean("KEY_A"));
        assertEquals(5, (int) fresh.getIntOr("KEY_N", 0));
        assertFalse(new KeyValueStore("other").getBoolean("KEY_A"));
    }

    @Test
    public void storeWithoutContextReturnsFallbacks() {
        AppContext.AppContext = null;
        KeyValueStore.rootDir = null;
        KeyValueStore store = new KeyValueStore("rate_us");

        assertFalse(store.isReady());
        store.putBoolean("KEY_A", true);
        assertFalse(store.getBoolean("KEY_A"));
        assertTrue(store.getBooleanOr("KEY_A", true));
        assertEquals(7, (int) store.getIntOr("KEY_N", 7));
        assertEquals(0, (int) store.getInt("KEY_N"));
        // AppContext.AppContext is static, so it is restored to keep later tests working.
        AppContext.AppContext = RuntimeEnvironment.getApplication();
    }
}
