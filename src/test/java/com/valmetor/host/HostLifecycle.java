package com.valmetor.host;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * On a device each start of the app is a new process; under Robolectric every test starts the app
 * again in the same class loader. Before each test's Application is created, the process-wide state
 * that libraries keep (ARouter's one-time init and routes, EventBus's default bus, AndroidX's
 * application view-model factory) is cleared, so the app's own start sets it up as on a new process;
 * and the answers still coming to the test before are let in first (Host.settle).
 */
public class HostLifecycle implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Host.settle();
        clear(ARouter.class, "hasInit", false);
        clear(classNamed("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        clear(classNamed("com.alibaba.android.arouter.launcher._ARouter"), "mContext", null);
        try {
            java.lang.reflect.Method warehouse = classNamed("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            warehouse.setAccessible(true);
            warehouse.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        clear(EventBus.class, "defaultInstance", null);
        clear(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    private static Class<?> classNamed(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
