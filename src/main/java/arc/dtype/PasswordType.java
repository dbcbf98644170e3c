package arc.dtype;

/**
 * A password: a string that user interfaces hide.
 */
public class PasswordType extends StringType {

    public String typeName() {

        return "password";
    }
}
