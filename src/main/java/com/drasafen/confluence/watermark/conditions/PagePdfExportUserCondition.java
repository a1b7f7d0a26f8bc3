/*
 * Shows the PDF export item only when the ServiceWatermark says the current user is open. The
 * check runs on each render, with the service supplied beforehand through the setter.
 */
package com.drasafen.confluence.watermark.conditions;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;
import com.drasafen.confluence.watermark.services.ServiceWatermark;

import java.util.Map;

public class PagePdfExportUserCondition implements Condition {

	private ServiceWatermark serviceWatermark;

	@Override
	public void init(Map<String, String> params) throws PluginParseException {

	}

	@Override
	public boolean shouldDisplay(Map<String, Object> context) {
		// The user comes from the request's thread-local login and is null for anonymous visitors.
		// That null goes to isOpenUser unchanged, so the service decides what it means.
		ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();
		boolean open = serviceWatermark.isOpenUser(confluenceUser);
		return open;
	}

	public ServiceWatermark getServiceWatermark() {
		return serviceWatermark;
	}
	public void setServiceWatermark(ServiceWatermark serviceWatermark) {
		this.serviceWatermark = serviceWatermark;
	}

}
