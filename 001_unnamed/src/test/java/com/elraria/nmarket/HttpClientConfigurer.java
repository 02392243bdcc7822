package com.elraria.nmarket;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Lets the program's HttpClient be one library under Robolectric: android-all keeps a few classes
 * of Android's old org.apache.http (SSLSocketFactory among them) that the sandbox would take before
 * the build's HttpClient, a mix in which an https request fails. On a device of the code's era the
 * whole library is the platform's. Named in META-INF/services, where Robolectric looks for it.
 */
public class HttpClientConfigurer extends AndroidConfigurer {

    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
