/*
 * Thrown by PluginDomain's default methods for operations a domain does not implement; the message
 * names the operation.
 */
package arc.mf.plugin.authentication;

public class ExDomainOperationNotSupported extends Throwable {

    public ExDomainOperationNotSupported(String op) {
        super("The domain does not support operation: " + op);
    }

}
