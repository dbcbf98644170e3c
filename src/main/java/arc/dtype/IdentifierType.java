package arc.dtype;

import java.util.regex.Pattern;

/**
 * A name identifying an object: a letter or underscore, then letters, digits, '_', '-' or '.'.
 */
public class IdentifierType extends StringType {

    private static final Pattern IDENTIFIER = Pattern.compile("[\\p{L}_][\\p{L}\\p{Nd}_.\\-]*");

    public IdentifierType() {

        this(1, Integer.MAX_VALUE);
    }

    /**
     * An identifier of at most maxLength characters.
     */
    public IdentifierType(int maxLength) {

        this(1, maxLength);
    }

    /**
     * An identifier of minLength to maxLength characters.
     */
    public IdentifierType(int minLength, int maxLength) {

        super(minLength, maxLength, IDENTIFIER);
    }

    public String typeName() {

        return "identifier";
    }
}
