/*
 * Rewrites String property values through a SecretColumn strategy. process takes the owning
 * object, the property name and the value. It returns the value unchanged when the current request
 * attribute "isDesensitized" equals "1". Otherwise it looks for the annotation on a field, then on
 * a getter, in the owner's class hierarchy, and applies that strategy's desensitizer. Strategies
 * found are cached per class and property name in a shared map, while misses are not, so
 * unannotated properties are searched again on every call.
 */
package com.zenronix.desensitize.codec.tm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 过滤器 数据脱敏
 */
public class DesensitizeValueFilter {
    /**
     * Keyed as "className#propertyName"; read and written from any thread, hence the concurrent
     * map.
     */
    private static final Map<String, SecretStrategy> CACHE = new ConcurrentHashMap<>();

    public static Object process(Object object, String name, Object value) {
        // A null owner, or a value that is not a String (null included), passes through untouched.
        if (Objects.isNull(object) || !(value instanceof String)) {
            return value;
        }
        try {
            // With no bound request the attributes are null and masking proceeds; any exception
            // here, such as a non-String flag failing the cast, returns the raw value.
            RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
            if (attrs != null) {
                String flag = (String) attrs.getAttribute("isDesensitized", RequestAttributes.SCOPE_REQUEST);
                if (Objects.equals(flag, "1")) {
                    return value;
                }
            }
        } catch (Exception e) {
            return value;
        }

        SecretStrategy strategy = resolveStrategy(object.getClass(), name);
        if (strategy == null) {
            return value;
        }
        return strategy.getDesensitizer().apply((String) value);

    }

    private static SecretStrategy resolveStrategy(Class<?> clazz, String name) {
        String key = clazz.getName() + "#" + name;
        SecretStrategy cached = CACHE.get(key);
        if (cached != null) return cached;

        SecretStrategy strategy = findOnFieldOrGetter(clazz, name);
        if (strategy != null) {
            CACHE.put(key, strategy);
        }
        return strategy;
    }

    private static SecretStrategy findOnFieldOrGetter(Class<?> clazz, String name) {
        if (name == null || name.isEmpty()) return null;

        // 字段
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                SecretColumn ann = f.getAnnotation(SecretColumn.class);
                if (ann != null) return ann.strategy();
            } catch (NoSuchFieldException ignore) {
            }
        }

        // getter
        String suffix = name.substring(0, 1).toUpperCase() + name.substring(1);
        String[] candidates = new String[]{"get" + suffix, "is" + suffix};
        for (String mName : candidates) {
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(mName);
                    SecretColumn ann = m.getAnnotation(SecretColumn.class);
                    if (ann != null) return ann.strategy();
                } catch (NoSuchMethodException ignore) {
                }
            }
        }
        // Reached when neither a field nor a getter carries the annotation; resolveStrategy then
        // caches nothing.
        return null;
    }
}
