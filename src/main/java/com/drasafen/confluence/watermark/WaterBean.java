/*
 * Holds the watermark as returned by the watermark REST resource: an on/off flag, width and height
 * as whole numbers, a color, one combined size-and-font string, a rotation as an int, and the
 * lines of text to draw. WatermarkResourceTest shows option filling it from the saved string
 * settings, where size "16" and font "Arial" become "16px Arial" and "-30" becomes -30.
 */
package com.drasafen.confluence.watermark;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class WaterBean implements Serializable {
	@XmlElement
	private boolean open;
	@XmlElement
	private int width;
	@XmlElement
	private int height;
	@XmlElement
	private String textColor;
	@XmlElement
	private String textFont;
	@XmlElement
	private int textRotate;
	/**
	 * Lines in order: the custom text, then name with address, then date; per
	 * WatermarkResourceTest, parts switched off are left out rather than left empty.
	 */
	@XmlElement
	private String[] texts;

	public boolean isOpen() {
		return open;
	}
	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}

	public String getTextColor() {
		return textColor;
	}
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getTextFont() {
		return textFont;
	}
	public void setTextFont(String textFont) {
		this.textFont = textFont;
	}

	public int getTextRotate() {
		return textRotate;
	}
	public void setTextRotate(int textRotate) {
		this.textRotate = textRotate;
	}

	public String[] getTexts() {
		return texts;
	}
	public void setTexts(String[] texts) {
		this.texts = texts;
	}
}
