/*
 * Backs the admin page that lists the stored property prefixes and, for a chosen prefix, that
 * prefix's key/value entries. Each request first fills tabId and prefix from its parameters.
 * doDefault then loads the prefix list from ServiceProperties and, on tab 1 with a prefix given,
 * that prefix's entries. The view reads both lists through the getters, and every path returns the
 * "input" result.
 */
package com.drasafen.confluence.properties.actions;

import com.atlassian.confluence.core.ConfluenceActionSupport;
import com.atlassian.confluence.core.FormAware;
import com.atlassian.sal.api.websudo.WebSudoRequired;
import com.drasafen.confluence.properties.beans.PropertiesBean;
import com.drasafen.confluence.properties.services.ServiceProperties;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Confluence runs this action only within a WebSudo (secure administrator) session.
 */
@WebSudoRequired
public class PropertiesAction extends ConfluenceActionSupport implements FormAware
{
    @Autowired
    private ServiceProperties    serviceProperties;

    private String               tabId;
    private String               prefix;
    private String               key;
    private String               value;
    private List<String>         prefixBeanList       = new ArrayList<String>();
    private List<PropertiesBean> propertiesBeanList   = new ArrayList<PropertiesBean>();

    public PropertiesAction(ServiceProperties serviceProperties)
    {
        this.serviceProperties = serviceProperties;
    }

    @Override
    public String doExecute()
    {
        return doDefault();
    }

    @Override
    public String execute()
    {
        return doDefault();
    }

    public String doDefault()
    {
        // A missing or empty tabId falls back to tab 1, so a first visit without parameters shows
        // the entry list tab.
        if (StringUtils.isEmpty(tabId))
        tabId = "1";
        // Loaded on every tab; queryPrefixList also stores an empty list in Bandana the first time
        // it finds none.
        this.prefixBeanList = serviceProperties.queryPrefixList();
        if ("1".equalsIgnoreCase(this.tabId))
        {

            // With no prefix chosen, the entry list stays the empty list created with the action.
            if (StringUtils.isNotEmpty(prefix))
            {
                this.propertiesBeanList = this.serviceProperties.queryPropertiesBeanListListBy(prefix);
            }

            return "input";
        } else if ("2".equalsIgnoreCase(this.tabId))
        {
            return "input";
        } else
        return "input";

    }

    /**
     * Constant true, so the page renders in edit mode on every request.
     */
    public boolean isEditMode()
    {
        return true;
    }

    public String getTabId()
    {
        return tabId;
    }

    public void setTabId(String tabId)
    {
        this.tabId = tabId;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public List<String> getPrefixBeanList()
    {
        return prefixBeanList;
    }

    public void setPrefixBeanList(List<String> prefixBeanList)
    {
        this.prefixBeanList = prefixBeanList;
    }

    public List<PropertiesBean> getPropertiesBeanList()
    {
        return propertiesBeanList;
    }

    public void setPropertiesBeanList(List<PropertiesBean> propertiesBeanList)
    {
        this.propertiesBeanList = propertiesBeanList;
    }
}
