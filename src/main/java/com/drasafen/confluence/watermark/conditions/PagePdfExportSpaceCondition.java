/*
 * Shows the PDF export item only inside a space whose key the ServiceWatermark reports as open.
 * The framework calls shouldDisplay on each render, and the service must already be set through
 * the setter.
 */
package com.drasafen.confluence.watermark.conditions;

import com.atlassian.confluence.spaces.Space;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;
import com.drasafen.confluence.watermark.services.ServiceWatermark;

import java.util.Map;

public class PagePdfExportSpaceCondition implements Condition {

	private ServiceWatermark serviceWatermark;

	@Override
	public void init(Map<String, String> params) throws PluginParseException {

	}

	@Override
	public boolean shouldDisplay(Map<String, Object> context) {
		// When the render context has no space, the item is hidden. Otherwise the service checks
		// the space's lowercase key.
		Space space = (Space) context.get("space");
		if (space == null) {
			return false;
		}
		boolean open = serviceWatermark.isOpenSpace(space.getLowerKey());
		if(open) {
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
