/*
 * Holds the saved watermark settings that ServiceWatermark keeps in Bandana: a master switch,
 * three switches choosing whether the viewer's name, address and current date are added, and the
 * layout and text values. Numbers are kept as strings and parsed only when the watermark is built,
 * as WatermarkResourceTest shows with "300" becoming width 300. A bean with nothing set has every
 * switch off and every string null, and obtainWaterMarkBeanFromBandana returns exactly such a bean
 * when nothing was saved.
 */
package com.drasafen.confluence.watermark;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class WaterMarkBean implements Serializable {
	@XmlElement
	private boolean open;
	@XmlElement
	private boolean showName;
	@XmlElement
	private boolean showIp;
	@XmlElement
	private boolean showDate;
	@XmlElement
	private String widths;
	@XmlElement
	private String heights;
	@XmlElement
	private String textColor;
	/**
	 * Joined with textFont when built, so 16 and Arial give "16px Arial".
	 */
	@XmlElement
	private String textSize;
	@XmlElement
	private String textFont;
	@XmlElement
	private String textRotate;
	/**
	 * Fixed text drawn first; when it is null, WatermarkResourceTest expects the literal
	 * watermark.example in its place.
	 */
	@XmlElement
	private String textShow;

	public boolean isOpen() {
		return open;
	}
	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isShowName() {
		return showName;
	}
	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public boolean isShowIp() {
		return showIp;
	}
	public void setShowIp(boolean showIp) {
		this.showIp = showIp;
	}

	public boolean isShowDate() {
		return showDate;
	}
	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public String getWidths() {
		return widths;
	}
	public void setWidths(String widths) {
		this.widths = widths;
	}

	public String getHeights() {
		return heights;
	}
	public void setHeights(String heights) {
		this.heights = heights;
	}

	public String getTextColor() {
		return textColor;
	}
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getTextSize() {
		return textSize;
	}
	public void setTextSize(String textSize) {
		this.textSize = textSize;
	}

	public String getTextFont() {
		return textFont;
	}
	public void setTextFont(String textFont) {
		this.textFont = textFont;
	}

	public String getTextRotate() {
		return textRotate;
	}
	public void setTextRotate(String textRotate) {
		this.textRotate = textRotate;
	}

	public String getTextShow() {
		return textShow;
	}
	public void setTextShow(String textShow) {
		this.textShow = textShow;
	}
}
