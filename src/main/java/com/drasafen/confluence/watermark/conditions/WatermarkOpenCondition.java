/*
 * Shows its web item only when the stored watermark settings have their open flag set. Each render
 * reads the settings through the ServiceWatermark that the setter supplied.
 */
package com.drasafen.confluence.watermark.conditions;

import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;
import com.drasafen.confluence.watermark.WaterMarkBean;
import com.drasafen.confluence.watermark.services.ServiceWatermark;

import java.util.Map;

public class WatermarkOpenCondition implements Condition {
	
	private ServiceWatermark serviceWatermark;

	@Override
	public void init(Map<String, String> params) throws PluginParseException {
		
	}

	@Override
	public boolean shouldDisplay(Map<String, Object> context) {
		// Any exception while loading or reading the settings, including a null bean, is printed
		// and treated as closed. A settings failure therefore hides the item instead of failing
		// the render.
		try {
			WaterMarkBean waterMarkBean = serviceWatermark.obtainWaterMarkBeanFromBandana();
			if(!waterMarkBean.isOpen()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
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
