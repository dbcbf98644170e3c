// Stand-in for the server's HTML template preprocessor: a plain template, each ${name} replaced
// through the variable resolver.
package arc.preprocessor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.URIResolver;

/**
 * Processes templates.
 */
public class HtmlPreprocessor {

    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * The template with each ${name} replaced by the variable's value, or by nothing when it is
     * not set. The resolver is for the assets a template refers to.
     */
    public static String process(String template, VariableResolver vr, URIResolver r) throws Throwable {
        Matcher m = VAR.matcher(template);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String v = vr.isSet(m.group(1)) ? vr.variable(m.group(1)) : "";
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
