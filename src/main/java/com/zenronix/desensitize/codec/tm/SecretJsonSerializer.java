/*
 * Masks annotated String fields as Jackson writes them, unless the current web request asks for
 * raw output. Jackson first calls createContextual once per property, which records the field's
 * strategy and returns this serializer, or hands non-matching properties to the provider's usual
 * serializer. Later, serialize reads the request attribute and either writes the value unchanged
 * or writes the result of the strategy's function.
 */
package com.zenronix.desensitize.codec.tm;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;

import java.io.IOException;
import java.util.Objects;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 *    <p>
 *           加密策略序列
 *    </p>
 **/
public class SecretJsonSerializer extends JsonSerializer<String> implements ContextualSerializer {

    /**
     * Set only by createContextual; while it is null, serialize writes values unchanged.
     */
    private SecretStrategy secretStrategy;

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider serializerProvider, BeanProperty beanProperty)
            throws JsonMappingException {
        // Both conditions must hold: the property carries SecretColumn and its raw type is exactly
        // String, so a SecretColumn on an Integer field falls through to the default serializer.
        SecretColumn annotation = beanProperty.getAnnotation(SecretColumn.class);
        if (Objects.nonNull(annotation) && Objects.equals(
                String.class, beanProperty.getType().getRawClass())) {
            this.secretStrategy = annotation.strategy();
            return this;
        }
        // Unannotated or non-String properties get the serializer Jackson would normally pick for
        // that type.
        return serializerProvider.findValueSerializer(beanProperty.getType(), beanProperty);
    }
    @Override
    public void serialize(String s, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
            throws IOException {

        if (Objects.isNull(this.secretStrategy)) {
            jsonGenerator.writeString(s);
        } else {
            try {
                // Outside a servlet request (for example a background thread) this is null, and
                // the value is masked.
                RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
                //Servlet请求上下文从ThreadLocal中获取
                if (Objects.nonNull(requestAttributes)) {
                    //获取reuqest现成安全对象
                    String is_desensitized = (String) requestAttributes.getAttribute("isDesensitized", RequestAttributes.SCOPE_REQUEST);
                    // Only the exact string "1" disables masking; a missing attribute, "0" or any
                    // other value still masks.
                    if (Objects.equals(is_desensitized, "1")) {
                        jsonGenerator.writeString(s);
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the request attribute writes the value unchanged
                // instead of masking it.
                jsonGenerator.writeString(s);
                return;
            }

            //调用策略类的getDesensitizer方法
            jsonGenerator.writeString(this.secretStrategy.getDesensitizer().apply(s));
        }
    }
}
