package com.elraria.nmarket;

import android.content.AsyncQueryHandler;

import org.robolectric.annotation.Implements;

/**
 * Lets AsyncQueryHandler run its own code under Robolectric: the default ShadowAsyncQueryHandler
 * runs the query and its onQueryComplete on the calling thread, so a query started from a pool
 * thread would touch the views from there, where a device hands the result to the handler's own
 * (main) thread. Named in robolectric.properties.
 */
@Implements(AsyncQueryHandler.class)
public class RealAsyncQueryHandler {
}
