/*
 * Checks the masking applied during plain Jackson serialization and the switch that turns it off.
 * The switch is a request attribute named isDesensitized, read through Spring's thread-bound
 * RequestContextHolder. When it is the string 1, masking is off for both the serializer and
 * DesensitizeValueFilter. Tests install a mock request before serializing, and the holder is
 * cleared after each test.
 */
package com.zenronix.desensitize.codec.tm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class SecretJsonSerializerTest {

    static class Customer {
        @SecretColumn(strategy = SecretStrategy.USERNAME)
        public String name = "张三丰";
        @SecretColumn(strategy = SecretStrategy.ID_CARD)
        public String idCard = "110101199001011234";
        @SecretColumn(strategy = SecretStrategy.PHONE)
        public String phone = "13812345678";
        @SecretColumn(strategy = SecretStrategy.ADDRESS)
        public String address = "广东省深圳市南山区科技园路1号";
        /**
         * Same digits as phone but unannotated, so they stay in full.
         */
        public String note = "13812345678";
        /**
         * Annotated, but a Long, so it is written as a bare number and left unmasked.
         */
        @SecretColumn(strategy = SecretStrategy.PHONE)
        public Long number = 13812345678L;
    }

    /**
     * In the expected masked form, phone 13812345678 keeps its first three and last four digits
     * around four stars. The 18-character idCard keeps four at each end around ten stars.
     */
    private static final String MASKED = "{\"name\":\"张**\",\"idCard\":\"1101**********1234\","
            + "\"phone\":\"138****5678\",\"address\":\"广东省深圳市南山区****\","
            + "\"note\":\"13812345678\",\"number\":13812345678}";

    private static final String PLAIN = "{\"name\":\"张三丰\",\"idCard\":\"110101199001011234\","
            + "\"phone\":\"13812345678\",\"address\":\"广东省深圳市南山区科技园路1号\","
            + "\"note\":\"13812345678\",\"number\":13812345678}";

    private final ObjectMapper mapper = new ObjectMapper();

    @AfterEach
    void resetRequest() {
        // The holder is bound to the test thread; without this reset, a flag set in one test would
        // still switch masking in the next.
        RequestContextHolder.resetRequestAttributes();
    }

    private static void requestWithFlag(Object flag) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setAttribute("isDesensitized", flag);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @Test
    void writesAnnotatedStringsMaskedAndOtherPropertiesUnchanged() throws Exception {
        assertEquals(MASKED, mapper.writeValueAsString(new Customer()));
    }

    @Test
    void requestAttributeOneTurnsMaskingOffAndZeroLeavesItOn() throws Exception {
        Customer customer = new Customer();

        requestWithFlag("1");
        assertEquals(PLAIN, mapper.writeValueAsString(customer));
        assertEquals("13812345678", DesensitizeValueFilter.process(customer, "phone", customer.phone));

        // Replacing the request with 0 turns masking back on for the same bean, so only the value
        // 1 disables it.
        requestWithFlag("0");
        assertEquals(MASKED, mapper.writeValueAsString(customer));
        assertEquals("138****5678", DesensitizeValueFilter.process(customer, "phone", customer.phone));
    }

    @Test
    void unreadableRequestAttributeWritesEachPropertyOnceUnmasked() throws Exception {
        // An Integer 1 rather than the string 1 is the unreadable case: the output matches the
        // plain form, with each property written exactly once.
        requestWithFlag(1);
        assertEquals(PLAIN, mapper.writeValueAsString(new Customer()));
    }
}
