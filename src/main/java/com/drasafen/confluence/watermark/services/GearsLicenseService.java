/*
 * Wraps the plugin licence manager so callers get a single yes or no answer about the licence.
 */
package com.drasafen.confluence.watermark.services;

import com.atlassian.upm.api.license.PluginLicense;
import com.atlassian.upm.api.license.PluginLicenseManager;

import java.util.Optional;

public class GearsLicenseService {

	private PluginLicenseManager pluginLicenseManager;

	public GearsLicenseService(PluginLicenseManager pluginLicenseManager) {
		this.pluginLicenseManager = pluginLicenseManager;
	}

	/**
	 * 插件授权是否有效
	 */
	public boolean isLicenseValid() {
		Optional<PluginLicense> license = pluginLicenseManager.getLicense();
		// An absent licence counts as invalid, and get is reached only when a licence is present,
		// so it cannot throw.
		return license.isPresent() && license.get().isValid();
	}

}
