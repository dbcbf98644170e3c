package arc.dtype;

import java.util.regex.Pattern;

/**
 * An email address: a local part, '@' and a domain of dot-separated labels.
 */
public class EmailAddressType extends StringType {

    public EmailAddressType() {

        super(3, 254, Pattern.compile("[^@\\s]+@[\\p{L}\\p{Nd}\\-]+(\\.[\\p{L}\\p{Nd}\\-]+)*"));
    }

    public String typeName() {

        return "email-address";
    }
}
