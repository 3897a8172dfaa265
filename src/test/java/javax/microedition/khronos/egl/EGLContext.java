/*
 * Supplies a fixed EGL built as a dynamic proxy over EGL10. Every proxied method returns true when
 * its return type is boolean and null otherwise. eglChooseConfig reports one matching config
 * through its count argument, and eglGetConfigAttrib writes 8 for any attribute asked. getEGL
 * hands out the single shared proxy, and subclasses such as EGLContextImpl supply getGL.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for the device's EGL: Robolectric never loads javax.* in its sandbox, so libGDX's
 * GLES 2 check would reach a native method. This EGL answers that one config with 8-bit channels
 * exists.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                // In EGL10, eglChooseConfig writes the config count to its fifth argument and
                // eglGetConfigAttrib writes the value to its fourth; each is filled only when an
                // array was passed.
                if (method.getName().equals("eglChooseConfig") && args[4] instanceof int[]) {
                    ((int[]) args[4])[0] = 1;
                } else if (method.getName().equals("eglGetConfigAttrib") && args[3] instanceof int[]) {
                    ((int[]) args[3])[0] = 8;
                }
                // A true answer tells callers each EGL call succeeded.
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
