/*
 * Holds the masking functions for names, ID card numbers, phone numbers and addresses, one per
 * enum constant. Each constant wraps a String-to-String function that the JSON serializer fetches
 * through getDesensitizer and applies to a field value. The two static helpers carry the longer
 * logic behind USERNAME and ADDRESS.
 */
package com.zenronix.desensitize.codec.tm;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public enum SecretStrategy {
    //支持：姓名、证件号码、手机号码、地址的加密策略
    USERNAME((str) -> chineseName(str)),
    /**
     * Keeps the first 4 and last 4 of an 18-character match, for example "110101199001011234"
     * becomes "1101**********1234"; replaceAll is unanchored, so every such run inside a longer
     * string is masked.
     */
    ID_CARD((str -> str.replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1**********$2"))),
    /**
     * For "13812345678" the groups are "138" and "5678" with "1234" hidden, giving "138****5678";
     * fewer than 11 digits leaves the text as it is.
     */
    PHONE((str -> str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"))),
    ADDRESS((str -> maskDetailedAddress(str))),
    ;
    private final Function<String, String> desensitizer;

    private SecretStrategy(Function<String, String> desensitizer) {
        this.desensitizer = desensitizer;
    }

    public Function<String, String> getDesensitizer() {
        return this.desensitizer;
    }

    /**
     * Tries the seven patterns in order, from province+city+county down to county alone, and
     * returns on the first one that find() matches anywhere in the text, keeping the leading
     * division names and replacing everything after them with "****". For "广东省深圳市南山区科技园" regex1
     * matches "广东省", "深圳市", "南山区", giving "广东省深圳市南山区****".
     */
    public static String maskDetailedAddress(String address) {
        String regex1 = "(?<province>[^省]+省|.+自治区)" + "(?<city>[^市]+市|.+自治州)" + "(?<county>[^区]+区|.+县)";
        String regex2 = "(?<province>[^省]+省|.+自治区)" + "(?<city>[^市]+市|.+自治州)";
        String regex3 = "(?<province>[^省]+省|.+自治区)" + "(?<county>[^区]+区|.+县)"; //2
        String regex4 = "(?<city>[^市]+市|.+自治州)" + "(?<county>[^区]+区|.+县)";  //3
        String regex5 = "(?<province>[^省]+省|.+自治区)";  //4
        String regex6 = "(?<city>[^市]+市|.+自治州)";  //5
        String regex7 = "(?<county>[^区]+区|.+县)";  //6
        String[] regex = {regex1, regex2, regex3, regex4, regex5, regex6, regex7};
        // Null or empty input returns "" before any pattern is tried.
        if (StringUtils.isEmpty(address)) {
            return "";
        }
        // 遍历正则表达式数组进行匹配
        for (int i = 0; i <= 6; i++) {
            Pattern pattern = Pattern.compile(regex[i]);
            Matcher matcher = pattern.matcher(address);
            // 检查是否找到匹配项
            if (matcher.find()) {

                // 根据使用的正则表达式对应的编号来处理匹配结果
                switch (i) {
                    case 0:
                        // A county group ending in "小区" is a residential compound rather than a
                        // district, so it is dropped and masked too.
                        if (matcher.group("county").contains("小区")) { // 有一部分区和小区名一致
                            return matcher.group("province") + matcher.group("city") + "****";
                        }
                        // "(?<province>[^省]+省|.+自治区)" + "(?<city>[^市]+市|.+自治州)" + "(?<county>[^区]+区|.+县)"
                        return matcher.group("province") + matcher.group("city") + matcher.group("county") + "****";
                    case 1:
                        // "(?<province>[^省]+省|.+自治区)" + "(?<city>[^市]+市|.+自治州)"
                        return matcher.group("province") + matcher.group("city") + "****";
                    case 2:
                        // "(?<province>[^省]+省|.+自治区)" + "(?<county>[^区]+区|.+县)"
                        if (matcher.group("county").contains("小区")) { // 有一部分区和小区名一致
                            return matcher.group("province") + "****";
                        }
                        return matcher.group("province") + matcher.group("county") + "****";
                    case 3:
                        // "(?<city>[^市]+市|.+自治州)" + "(?<county>[^区]+区|.+县)"
                        if (matcher.group("county").contains("小区")) {
                            return matcher.group("city") + "****";
                        }
                        return matcher.group("city") + matcher.group("county") + "****";
                    case 4:
                        // "(?<province>[^省]+省|.+自治区)"
                        return matcher.group("province") + "****";
                    case 5:
                        // "(?<city>[^市]+市|.+自治州)"
                        return matcher.group("city") + "****";
                    case 6:
                        // "(?<county>[^区]+区|.+县)"
                        if (matcher.group("county").contains("小区")) {
                            return "****";
                        }
                        return matcher.group("county") + "****";
                    default:
                        break;
                }
            }
        }
        //最后如果都匹配不到，则都加密
        return "****";
    }

    /**
     * Keeps the first char and pads with "*" up to the original length, so "ABC" becomes "A**";
     * null or whitespace-only input returns "".
     */
    public static String chineseName(String fullName) {
        if (StringUtils.isBlank(fullName)) {
            return "";
        }
        String name = StringUtils.left(fullName, 1);
        return StringUtils.rightPad(name, StringUtils.length(fullName), "*");
    }

}
