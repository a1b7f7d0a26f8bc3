/*
 * Carries the request body of the permission endpoints: one page id and four name lists, usernames
 * and group names, each for view and for edit. Every list starts as an empty ArrayList, so a field
 * left out of the JSON reads as an empty list rather than null. Unknown JSON properties are
 * skipped.
 */
package com.drasafen.confluence.api.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class PermssionMap implements Serializable {
    @XmlElement
    private Long pageId;
    /**
     * Excluded from JSON binding by JsonIgnore, so a client cannot set it; the endpoint path
     * chooses the operation instead.
     */
    @XmlElement
    @JsonIgnore
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The username lists hold usernames that are looked up by name later, while the group lists
     * hold group names.
     */
    @XmlElement
    private List<String> usernameListView = new ArrayList<String>();
    @XmlElement
    private List<String> groupListView = new ArrayList<String>();
    @XmlElement
    private List<String> usernameListEdit = new ArrayList<String>();
    @XmlElement
    private List<String> groupListEdit = new ArrayList<String>();

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public List<String> getUsernameListView() {
        return usernameListView;
    }

    public void setUsernameListView(List<String> usernameListView) {
        this.usernameListView = usernameListView;
    }

    public List<String> getGroupListView() {
        return groupListView;
    }

    public void setGroupListView(List<String> groupListView) {
        this.groupListView = groupListView;
    }

    public List<String> getUsernameListEdit() {
        return usernameListEdit;
    }

    public void setUsernameListEdit(List<String> usernameListEdit) {
        this.usernameListEdit = usernameListEdit;
    }

    public List<String> getGroupListEdit() {
        return groupListEdit;
    }

    public void setGroupListEdit(List<String> groupListEdit) {
        this.groupListEdit = groupListEdit;
    }
}
