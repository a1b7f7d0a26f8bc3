// Stand-in for the Universal Plugin Manager's PluginLicense.
package com.atlassian.upm.api.license;

public interface PluginLicense {
    boolean isValid();
}
