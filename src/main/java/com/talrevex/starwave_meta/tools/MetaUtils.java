package com.talrevex.starwave_meta.tools;

import java.util.Collection;
import java.util.Map;

/**
 * Null-or-empty checks of the starwave_meta module. A String counts as empty when it is blank,
 * a Collection or Map when it has no entries; any other object only when it is null.
 */
public class MetaUtils {
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return object.toString().trim().isEmpty();
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        return false;
    }
}
