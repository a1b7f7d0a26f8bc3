/*
 * Serializable reply body for REST calls that collects error messages. A reply counts as
 * successful exactly when no message was added, so callers report each failure with addMessage and
 * read the outcome with isSuccess.
 */
package com.drasafen.confluence.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultBean implements Serializable {
    @XmlElement
    private List<String> messages = new ArrayList<String>();

    public void addMessage(String message) {
        messages.add(message);
    }

    public boolean isSuccess() {
        return messages.isEmpty();
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }
}
