/*
 * Shows its web item only while the ServiceWatermark reports the new-link option as open. The
 * service must be set through the setter before rendering.
 */
package com.drasafen.confluence.watermark.conditions;

import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;
import com.drasafen.confluence.watermark.services.ServiceWatermark;

import java.util.Map;

public class PagePdfNewLinkCondition implements Condition {

	private ServiceWatermark serviceWatermark;

	@Override
	public void init(Map<String, String> params) throws PluginParseException {

	}

	@Override
	public boolean shouldDisplay(Map<String, Object> context) {
		// Both branches return the service's flag, so the result is exactly isOpenNewLink().
		boolean open = serviceWatermark.isOpenNewLink();
		if (!open) {
			return false;
		}
		return open;
	}

	public ServiceWatermark getServiceWatermark() {
		return serviceWatermark;
	}
	public void setServiceWatermark(ServiceWatermark serviceWatermark) {
		this.serviceWatermark = serviceWatermark;
	}

}
