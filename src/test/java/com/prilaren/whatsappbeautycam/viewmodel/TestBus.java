package com.prilaren.whatsappbeautycam.viewmodel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.jeremyliao.liveeventbus.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The event bus keeps its channels, its receiver flag and its application across tests, so a later
 * test's cross-process posts would go to an earlier application. This binds it to the given one.
 */
public final class TestBus {
    private TestBus() {
    }

    public static void reset(Application app) throws Exception {
        ((Map<?, ?>) field(LiveEventBusCore.class, "bus").get(LiveEventBusCore.get())).clear();
        // The receiver is registered again only where the application lacks it, or each post would arrive twice.
        Object receiver = field(LiveEventBusCore.class, "receiver").get(LiveEventBusCore.get());
        if (shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.getBroadcastReceiver() == receiver)) {
            field(LiveEventBusCore.class, "isRegisterReceiver").setBoolean(LiveEventBusCore.get(), false);
            field(AppUtils.class, "sApplication").set(null, null);
        }
        LiveEventBus.config().setContext(app).lifecycleObserverAlwaysActive(true);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
