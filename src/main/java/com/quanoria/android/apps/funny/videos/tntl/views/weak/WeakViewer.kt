/*
 * Keeps a viewer only through a WeakReference, so forwarding subclasses do not keep it alive.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.weak

import java.lang.ref.WeakReference

abstract class WeakViewer<T>(viewer: T) {

    private val weakReference = WeakReference(viewer)

    protected fun getStrongReference(): T? = weakReference.get()
}
