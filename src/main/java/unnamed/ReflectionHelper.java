/*
 * Reads a value from an object by name, trying a public no-argument method first and then a public
 * field.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionHelper {
    /**
     * Each step runs only when its name is non-empty, and any failure, including a result of the
     * wrong type, moves on to the next step. When both fail, requests for Integer, Float, Long,
     * Double or String get 0 or "", so a missing getter asked for as Integer returns 0. Other
     * types, or a null target or class, give null.
     */
    public static final Object readMember(Class targetType, Object target, Class memberType, String methodName, String fieldName) {
        if (targetType == null || target == null) {
            return null;
        }
        if (!TextUtils.isEmpty(methodName)) {
            try {
                Method method = targetType.getMethod(methodName, new Class[0]);
                method.setAccessible(true);
                return memberType.cast(method.invoke(target, new Object[0]));
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(fieldName)) {
            try {
                Field field = targetType.getField(fieldName);
                field.setAccessible(true);
                return memberType.cast(field.get(target));
            } catch (Exception e2) {
            }
        }
        // Fall back to a zero of the requested numeric type, or an empty string
        if (memberType == Integer.class) {
            return memberType.cast(0);
        }
        if (memberType == Float.class) {
            return memberType.cast(0.0f);
        }
        if (memberType == Long.class) {
            return memberType.cast(0L);
        }
        if (memberType == Double.class) {
            return memberType.cast(0.0d);
        }
        if (memberType == String.class) {
            return memberType.cast("");
        }
        return null;
    }
}
