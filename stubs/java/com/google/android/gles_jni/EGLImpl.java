/*
 * Every display, context and surface handle comes from one shared counter, and a single current
 * binding is kept for the whole object.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL (a device and its renderer are not rebuilt; the JVM has no EGL library): it draws
 * nothing. EGLContext.getEGL() hands out this class. javax.microedition.khronos stays outside Robolectric's sandbox, so
 * no shadow reaches it; this class comes before android-all's on the class path instead. The display, its one
 * configuration, the contexts and the pbuffer surfaces are plain handles, and each call succeeds; EGL10 declares more
 * members than the image filters call, which answer as plainly.
 */
public class EGLImpl implements EGL10 {
    private long mHandles;
    private EGLContext mContext = EGL_NO_CONTEXT;
    private EGLDisplay mDisplay = EGL_NO_DISPLAY;
    private EGLSurface mSurface = EGL_NO_SURFACE;

    private synchronized long next() {
        return ++mHandles;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return new EGLDisplayImpl(next());
    }

    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        major_minor[0] = 1;
        major_minor[1] = 4;
        return true;
    }

    /**
     * attrib_list is ignored, unlike real EGL, which returns only the configurations that match
     * the requested attributes.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size,
            int[] num_config) {
        return eglGetConfigs(display, configs, config_size, num_config);
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        if (configs != null && config_size > 0) {
            configs[0] = new EGLConfigImpl(1);
        }
        num_config[0] = 1;
        return true;
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context,
            int[] attrib_list) {
        return new EGLContextImpl(next());
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
        return new EGLSurfaceImpl(next());
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window,
            int[] attrib_list) {
        return new EGLSurfaceImpl(next());
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap,
            int[] attrib_list) {
        return new EGLSurfaceImpl(next());
    }

    /**
     * Real EGL keeps the current context per thread; here the last call from any thread sets it
     * for all threads.
     */
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
            EGLContext context) {
        mDisplay = display;
        mSurface = draw;
        mContext = context;
        return true;
    }

    public synchronized EGLContext eglGetCurrentContext() {
        return mContext;
    }

    public synchronized EGLDisplay eglGetCurrentDisplay() {
        return mDisplay;
    }

    public synchronized EGLSurface eglGetCurrentSurface(int readdraw) {
        return mSurface;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public int eglGetError() {
        return EGL_SUCCESS;
    }

    /**
     * Real EGL answers true with the attribute's value; this stub always gives false and leaves
     * value unset.
     */
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        return false;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return false;
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return false;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
        return true;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
