/*
 * Reads and writes fields by reflection. Each name is translated through
 * StringDecoder.decodeMember for the target's runtime class, and the field is made accessible.
 * Every failure is swallowed.
 */
package anticheat;

import java.lang.reflect.Field;

public final class ReflectionFields
{
    public static void setField(final Object instance, final String fieldName, final Object value) {
        try {
            final Class<?> c = instance.getClass();
            // getDeclaredField searches only the exact runtime class, so a field inherited from a
            // superclass is not found. Any exception leaves the field unchanged and reports
            // nothing.
            final Field field = c.getDeclaredField(StringDecoder.decodeMember(c, fieldName));
            field.setAccessible(true);
            field.set(instance, value);
        }
        catch (Exception ex) {}
    }

    private static Object getField(final Object instance, final String fieldName) {
        try {
            final Class<?> c = instance.getClass();
            final Field field = c.getDeclaredField(StringDecoder.decodeMember(c, fieldName));
            field.setAccessible(true);
            // On failure null is returned, which callers cannot tell apart from a field that
            // really holds null.
            return field.get(instance);
        }
        catch (Exception ex) {
            return null;
        }
    }
}
