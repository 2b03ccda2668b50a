/*
 * Null-safe emptiness test: a null collection counts as empty, so callers can skip a separate null
 * check.
 */
package cn.mibetia.supersdk.util;

import java.util.Collection;

public class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
