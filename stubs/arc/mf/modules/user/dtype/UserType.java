// Stand-in for the server's user module type: a user given as "domain:name".
package arc.mf.modules.user.dtype;

import java.util.regex.Pattern;

/**
 * A user, given as its authentication domain and name: "domain:name".
 */
public class UserType extends arc.dtype.StringType {

    public UserType() {

        super(3, Integer.MAX_VALUE, Pattern.compile("[^:\\s]+:[^:]+"));
    }

    public String typeName() {

        return "user";
    }
}
