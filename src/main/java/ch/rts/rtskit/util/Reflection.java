package ch.rts.rtskit.util;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a method by reflection so that it is only used on OS versions that have it, without
 * crashing on older ones.
 */
class Reflection {

    private Object object;
    private Method method;

    /**
     * Constructor to read an object and a method of that object.
     * @param minOsVersion  Minimum SDK version on which the method is looked up; 0 means any
     *                      version. Below it, {@link #doMethod(Object...)} does nothing.
     * @param object        {@link Object} that contains the desired method.
     * @param methodName    Name of method to be executed on the {@link Object}.
     * @param params        Parameter types of the method, if there are none then pass a null parameter.
     *                      This may be a single parameter or a variable length list.
     */
    Reflection(int minOsVersion, Object object, String methodName, Class<?> ... params) {
        // Below minOsVersion, object and method stay null, so doMethod returns null without
        // calling anything. A method that is not found is printed and has the same effect.
        if (minOsVersion == 0 || Build.VERSION.SDK_INT >= minOsVersion) {
            this.object = object;
            try {
                method = this.object.getClass().getMethod(methodName, params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Executes the method if it exists.
     *
     * @param args  Arguments to be passed to the method.
     * @return      Return value of the method.
     */
    public Object doMethod(Object ... args) {
        Object returnObject = null;
        if (method != null) {
            try {
                // Failures from the call are printed and swallowed. The caller gets null, the same
                // as from a void method.
                returnObject = method.invoke(object, args);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return returnObject;
    }
}
