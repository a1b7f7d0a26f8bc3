/*
 * Holds one stored property as it moves between the REST resource and the service: its full
 * Bandana key, its prefix, its key within the prefix and its value. JAXB binds the fields
 * directly, and Jackson ignores unknown JSON properties on input. Each setter trims its argument
 * and keeps null as null, so beans built through the setters carry no surrounding whitespace.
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
public class PropertiesBean implements Serializable
{
    @XmlElement
    @JsonProperty
    private String fullkey;
    
    @XmlElement
    @JsonProperty
    private String  prefix;
    
    @XmlElement
    @JsonProperty
    private String  pkey;
    
    @XmlElement
    @JsonProperty
    private String  pvalue;

    public String getFullkey()
    {
        return fullkey;
    }

    public void setFullkey(String fullkey)
    {
        this.fullkey = fullkey != null ? fullkey.trim() : null;
    }

    public String getPvalue()
    {
        return pvalue;
    }

    public void setPvalue(String pvalue)
    {
        this.pvalue = pvalue != null ? pvalue.trim() : null;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix != null ? prefix.trim() : null;
    }

    public String getPkey()
    {
        return pkey;
    }

    public void setPkey(String pkey)
    {
        this.pkey = pkey != null ? pkey.trim() : null;
    }
}
