/*
 * Carries a property prefix in and out of REST as XML or JSON, with unknown JSON fields ignored.
 * The setter trims the key before it is kept.
 */
package com.drasafen.confluence.properties.beans;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlAccessorType(XmlAccessType.FIELD)
public class PrefixBean implements Serializable
{
    @XmlElement
    @JsonProperty
    private String key;

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        // Trims on the way in, so " mail " becomes "mail"; null stays null, which callers must
        // still treat as an empty key.
        this.key = key != null ? key.trim() : null;
    }
}
