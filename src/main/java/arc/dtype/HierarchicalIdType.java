package arc.dtype;

import java.util.regex.Pattern;

/**
 * A hierarchical identifier: non-negative numbers separated by dots, such as "1.5.23".
 */
public class HierarchicalIdType extends StringType {

    public HierarchicalIdType() {

        super(1, Integer.MAX_VALUE, Pattern.compile("\\d+(\\.\\d+)*"));
    }

    public String typeName() {

        return "hierarchical-id";
    }
}
