package arc.mf.plugin.dtype;

/**
 * A data type that represents an email address.
 */
public class EmailAddressType extends DataType {
    /**
     * Wraps the underlying email type. DEFAULT is a shared instance.
     */
    public static final EmailAddressType DEFAULT = new EmailAddressType();

    /**
     * Constructs this data type.
     */
    public EmailAddressType() {
        super(new arc.dtype.EmailAddressType());
    }
}
