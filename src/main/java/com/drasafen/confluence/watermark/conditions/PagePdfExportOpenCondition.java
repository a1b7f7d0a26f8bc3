/*
 * Decides whether the PDF export item is shown, using only the PDF export rule string from the
 * ServiceWatermark set through the setter before rendering.
 */
package com.drasafen.confluence.watermark.conditions;

import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;
import com.drasafen.confluence.watermark.services.ServiceWatermark;

import java.util.Map;

public class PagePdfExportOpenCondition implements Condition {

	private ServiceWatermark serviceWatermark;

	@Override
	public void init(Map<String, String> params) throws PluginParseException {

	}

	@Override
	public boolean shouldDisplay(Map<String, Object> context) {
		// Only "1", compared ignoring case, shows the item. "2", null or any other value hides it.
		String openType = serviceWatermark.getPdfExportRule();
		if("2".equalsIgnoreCase(openType)) {
			return false;
		} else if("1".equalsIgnoreCase(openType)) {
			return true;
		} else if("2".equalsIgnoreCase(openType)) {
			return true;
		}

		return false;
	}

	public ServiceWatermark getServiceWatermark() {
		return serviceWatermark;
	}
	public void setServiceWatermark(ServiceWatermark serviceWatermark) {
		this.serviceWatermark = serviceWatermark;
	}

}
