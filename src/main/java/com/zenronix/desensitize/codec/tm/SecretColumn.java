package com.zenronix.desensitize.codec.tm;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Through the Jackson meta-annotation, any field or getter carrying this is serialized by
 * SecretJsonSerializer.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = SecretJsonSerializer.class)
public @interface SecretColumn {
    SecretStrategy strategy();
}
