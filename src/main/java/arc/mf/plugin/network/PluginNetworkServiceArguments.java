/*
 * Contract for parsed service arguments. It restates describe and set from
 * NetworkServiceConfiguration, so plugin arguments can be written to XML and set by argument name.
 */
package arc.mf.plugin.network;

import arc.mf.network.NetworkServiceConfiguration;
import arc.xml.XmlWriter;

public interface PluginNetworkServiceArguments extends NetworkServiceConfiguration {

    @Override
    public void describe(XmlWriter w) throws Throwable;
    
    @Override
    public boolean set(String argName, String value) throws Throwable;
}
