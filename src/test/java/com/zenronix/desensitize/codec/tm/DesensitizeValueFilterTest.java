/*
 * Checks how DesensitizeValueFilter.process picks a strategy: it reads the SecretColumn on the
 * named field of the owner, searching superclasses too, or on the property's getter. It returns
 * the value untouched when there is no annotation, no owner or a non-string value.
 */
package com.zenronix.desensitize.codec.tm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

class DesensitizeValueFilterTest {

    /**
     * The annotation is declared only here, so looking up inherited must walk from Owner up to
     * Base.
     */
    static class Base {
        @SecretColumn(strategy = SecretStrategy.PHONE)
        String inherited;
    }

    static class Owner extends Base {
        @SecretColumn(strategy = SecretStrategy.USERNAME)
        String name;
        String plain;
    }

    static class Contact {
        private String mobile = "13812345678";

        @SecretColumn(strategy = SecretStrategy.PHONE)
        public String getContact() {
            return mobile;
        }
    }

    @Test
    void masksByTheSecretColumnOnTheOwnersOrASuperclassField() {
        Owner owner = new Owner();
        assertEquals("李**", DesensitizeValueFilter.process(owner, "name", "李小龙"));
        assertEquals("139****0000", DesensitizeValueFilter.process(owner, "inherited", "13912340000"));
    }

    @Test
    void passesUnannotatedNonStringAndOwnerlessValuesThrough() {
        Owner owner = new Owner();
        assertEquals("李小龙", DesensitizeValueFilter.process(owner, "plain", "李小龙"));
        Long number = 13912340000L;
        // assertSame shows a non-string value comes back as the same instance, even under a PHONE
        // annotation.
        assertSame(number, DesensitizeValueFilter.process(owner, "inherited", number));
        // With a null owner there is nothing to look up, so the string is returned unmasked.
        assertEquals("13912340000", DesensitizeValueFilter.process(null, "inherited", "13912340000"));
    }

    @Test
    void masksAPropertyWhoseGetterCarriesTheSecretColumn() throws Exception {
        Contact contact = new Contact();
        assertEquals("138****5678", DesensitizeValueFilter.process(contact, "contact", contact.getContact()));
        assertEquals("{\"contact\":\"138****5678\"}", new ObjectMapper().writeValueAsString(contact));
    }
}
