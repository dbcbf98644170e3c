package arc.dtype;

import java.util.regex.Pattern;

/**
 * A keyword: one word, with no white space.
 */
public class KeywordType extends StringType {

    public KeywordType() {

        super(1, Integer.MAX_VALUE, Pattern.compile("\\S+"));
    }

    public String typeName() {

        return "keyword";
    }
}
