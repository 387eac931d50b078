/*
 * Applies each SecretStrategy's desensitizer function directly, with no bean or serializer, to pin
 * down the masked text each strategy produces.
 */
package com.zenronix.desensitize.codec.tm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SecretStrategyTest {

    private static String mask(SecretStrategy strategy, String value) {
        return strategy.getDesensitizer().apply(value);
    }

    @Test
    void addressKeepsTheLevelsOfTheMostSpecificMatch() {
        assertEquals("广东省深圳市南山区****", mask(SecretStrategy.ADDRESS, "广东省深圳市南山区科技园路1号"));
        // No district follows the city here, so only the province and city are kept before the
        // four stars. With no level at all only the stars remain, and empty input stays empty.
        assertEquals("广东省深圳市****", mask(SecretStrategy.ADDRESS, "广东省深圳市阳光小区3栋"));
        assertEquals("深圳市南山区****", mask(SecretStrategy.ADDRESS, "深圳市南山区科技园路1号"));
        assertEquals("深圳市****", mask(SecretStrategy.ADDRESS, "深圳市科技园路1号"));
        assertEquals("****", mask(SecretStrategy.ADDRESS, "科技园路1号"));
        assertEquals("", mask(SecretStrategy.ADDRESS, ""));
    }

    @Test
    void usernameKeepsTheFirstCharacter() {
        assertEquals("欧****", mask(SecretStrategy.USERNAME, "欧阳娜娜子"));
        // Stars replace every character after the first, four for this five-character name; a
        // blank value becomes empty.
        assertEquals("", mask(SecretStrategy.USERNAME, "  "));
    }

    @Test
    void idCardAndPhoneMaskEveryRunInTheText() {
        // Every matching run in the text is masked, not just the first, and a trailing X check
        // character is kept.
        assertEquals("1101**********1234/3201**********002X",
                mask(SecretStrategy.ID_CARD, "110101199001011234/32010219800101002X"));
        assertEquals("138****5678,139****0000", mask(SecretStrategy.PHONE, "13812345678,13912340000"));
    }
}
