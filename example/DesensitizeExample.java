/*
 * Serializes a bean whose four strings carry @SecretColumn strategies using a default
 * ObjectMapper, so the masking in the printed JSON comes only from the annotations. It then masks
 * the raw phone value again by naming its owner and property.
 */
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenronix.desensitize.codec.tm.DesensitizeValueFilter;
import com.zenronix.desensitize.codec.tm.SecretColumn;
import com.zenronix.desensitize.codec.tm.SecretStrategy;

/** Prints a bean's masked JSON, then one DesensitizeValueFilter.process call on that bean. */
public class DesensitizeExample {

    public static class Customer {
        @SecretColumn(strategy = SecretStrategy.USERNAME)
        public String name = "张三丰";
        @SecretColumn(strategy = SecretStrategy.ID_CARD)
        public String idCard = "110101199001011234";
        @SecretColumn(strategy = SecretStrategy.PHONE)
        public String phone = "13812345678";
        @SecretColumn(strategy = SecretStrategy.ADDRESS)
        public String address = "广东省深圳市南山区科技园路1号";
    }

    public static void main(String[] args) throws Exception {
        Customer customer = new Customer();
        System.out.println(new ObjectMapper().writeValueAsString(customer));
        // process finds the strategy through the owner's phone field, so the raw string prints as
        // 138****5678 while no request has turned masking off.
        System.out.println("phone -> " + DesensitizeValueFilter.process(customer, "phone", customer.phone));
    }
}
