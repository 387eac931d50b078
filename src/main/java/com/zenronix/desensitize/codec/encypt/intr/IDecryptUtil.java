package com.zenronix.desensitize.codec.encypt.intr;

/**
 * 解密
 */
public interface IDecryptUtil {

    /**
     *  解密对象
     * @param obj               待解密的obj
     * @param <T>               obj对应的类
     * @return  解密后的obj
     */
    <T> T decrypt(T obj) throws IllegalAccessException;

}
