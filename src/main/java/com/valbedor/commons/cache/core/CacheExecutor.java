package com.valbedor.commons.cache.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory cache that keeps objects by their class.
 */
public class CacheExecutor {

    private final Map<Class<?>, List<Object>> cache = new HashMap<Class<?>, List<Object>>();

    /**
     * Stores each object under its class. With replace, the objects given replace what was cached
     * for their class; otherwise they are added to it.
     */
    public synchronized boolean updateCacheObject(List<?> objects, boolean replace) {
        Set<Class<?>> replaced = new HashSet<Class<?>>();
        for (Object obj : objects) {
            if (replace && replaced.add(obj.getClass())) {
                cache.remove(obj.getClass());
            }
            if (!cache.containsKey(obj.getClass())) {
                cache.put(obj.getClass(), new ArrayList<Object>());
            }
            cache.get(obj.getClass()).add(obj);
        }
        return true;
    }

    /**
     * Returns the cached objects of the class, or null when none were stored.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getAllCacheObjects(Class<T> clazz) {
        List<Object> objects = cache.get(clazz);
        return objects == null ? null : (List<T>) new ArrayList<Object>(objects);
    }
}
