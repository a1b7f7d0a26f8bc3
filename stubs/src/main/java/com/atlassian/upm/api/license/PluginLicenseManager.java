// Stand-in for the Universal Plugin Manager's PluginLicenseManager: this host holds no licence for any plug-in.
package com.atlassian.upm.api.license;

import java.util.Optional;

public class PluginLicenseManager {
    public Optional<PluginLicense> getLicense() {
        return Optional.empty();
    }
}
