/*
 * Request body naming one user group and whether it should belong to the groups that see the
 * watermark; ServiceWatermark.saveWaterMarkBeanGroup adds the name when selected is true and
 * removes it otherwise.
 */
package com.drasafen.confluence.watermark.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupBean implements Serializable {
	@XmlElement
	private String groupname;
	@XmlElement
	private boolean selected;

	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
