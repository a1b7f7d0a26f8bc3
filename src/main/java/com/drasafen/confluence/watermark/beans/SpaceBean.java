/*
 * Request body naming one space by numeric id and whether it should get the watermark. The
 * resource resolves the id to a space and refuses unknown ids, and ServiceWatermark stores the
 * space's lower-case key.
 */
package com.drasafen.confluence.watermark.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpaceBean implements Serializable {
	@XmlElement
	private Long spaceId;
	@XmlElement
	private boolean selected;

	public Long getSpaceId() {
		return spaceId;
	}
	public void setSpaceId(Long spaceId) {
		this.spaceId = spaceId;
	}

	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
