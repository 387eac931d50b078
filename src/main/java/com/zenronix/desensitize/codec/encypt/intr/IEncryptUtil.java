package com.zenronix.desensitize.codec.encypt.intr;

import java.lang.reflect.Field;

/**
 * 加密
 */
public interface IEncryptUtil {

    /**
     *  加密对象
     * @param fieldArray        待加密的字段数组
     * @param obj               obj
     * @param <T>               obj对应的类
     * @return  加密后的obj
     */
    <T> T encrypt(Field[] fieldArray,T obj) throws IllegalAccessException;

}
