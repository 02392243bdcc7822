package com.elraria.nmarket.application;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Ends the test before as a process ends, before Robolectric sets up the next one (registered in
 * META-INF/services): TestElrariaMarketApp.endProcess, in the sandbox's copy of the classes.
 */
public final class ProcessEnd implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Class.forName(TestElrariaMarketApp.class.getName(), true, Thread.currentThread().getContextClassLoader())
                    .getMethod("endProcess").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
