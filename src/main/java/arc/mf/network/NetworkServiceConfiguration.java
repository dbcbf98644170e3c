package arc.mf.network;

import arc.xml.XmlWriter;

/**
 * Interface for network service configuration.
 */
public interface NetworkServiceConfiguration {

    /**
     * Write XML describing the configuration.
     * 
     * @param w
     *            The output writer.
     */
    public void describe(XmlWriter w) throws Throwable;

    /**
     * Try to set the (option,value) but if one does not understand then return
     * false
     * 
     * @return true, if the key-value pair were accepted, or false if not
     */
    public boolean set(String option, String value) throws Throwable;

}
