/*
 * Keeps admin-defined properties in Confluence's global Bandana store, grouped by prefix. One
 * Bandana entry holds the list of prefixes. For each prefix, a second entry, keyed by the shared
 * start plus the prefix, holds its key list. Each value sits under the shared start, the prefix, a
 * dot and the key. Saves and deletes read the key list, change it where needed and write it back
 * before they write or remove the value entry. Reading a list that does not exist stores an empty
 * one as a side effect.
 */
package com.drasafen.confluence.properties.services;

import com.atlassian.bandana.BandanaManager;
import com.atlassian.confluence.setup.bandana.ConfluenceBandanaContext;
import com.atlassian.spring.container.ContainerManager;
import com.drasafen.confluence.properties.Constant;
import com.drasafen.confluence.watermark.Utils;
import com.drasafen.confluence.properties.beans.PropertiesBean;
import com.drasafen.confluence.api.beans.ResultBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ServiceProperties
{

    private BandanaManager bandanaManager;

    {
        // The instance initializer runs on construction and fetches the manager from the Spring
        // container by bean name.
        this.bandanaManager = (BandanaManager) ContainerManager.getComponent("bandanaManager");
    }

    public ResultBean savePrefix(String bigKey)
    {
        ResultBean resultBean = new ResultBean();
        List<String> prefixList = this.queryPrefixList();
        // Duplicates are matched after trimming and with case-sensitive equals; an existing prefix
        // returns an empty result without writing.
        if (prefixList.contains(bigKey.trim())) return resultBean;
        prefixList.add(bigKey.trim());
        ConfluenceBandanaContext context = new ConfluenceBandanaContext();
        // The whole list, with the new prefix added, is written back under the prefix-list key.
        this.bandanaManager.setValue(context, Constant.HKTX_BIGKEY, prefixList);
        return resultBean;
    }

    public List<String> queryPrefixList()
    {
        List<String> prefixBeanList = new ArrayList<String>();
        ConfluenceBandanaContext context = new ConfluenceBandanaContext();
        Object obj = this.bandanaManager.getValue(context, Constant.HKTX_BIGKEY);
        if (obj == null)
        {
            // The first read stores the empty list so that later reads find an entry; the caller
            // receives the same local list.
            this.bandanaManager.setValue(context, Constant.HKTX_BIGKEY, prefixBeanList);
        } else
        {
            // Unchecked cast: the entry must hold a List<String> as written by savePrefix or by
            // this method.
            prefixBeanList = (List<String>) obj;
        }
        return prefixBeanList;
    }

    public List<String> queryKeyListListBy(String prefix)
    {
        List<String> keyList = new ArrayList<String>();
        // A null or empty prefix returns a fresh list and stores nothing.
        if (StringUtils.isEmpty(prefix)) return keyList;
        // For prefix mail, the key list lives under HKTXPROPERTIESKEY.mail.
        String fullkey = Constant.HKTX_KEY + prefix;
        ConfluenceBandanaContext context = new ConfluenceBandanaContext();
        Object obj = this.bandanaManager.getValue(context, fullkey);
        if (obj == null)
        {
            this.bandanaManager.setValue(context, fullkey, keyList);
        } else
        {
            keyList = (List<String>) obj;
        }
        return keyList;
    }
    
    public List<PropertiesBean> queryPropertiesBeanListListBy(String prefix)
    {
        List<PropertiesBean> propertiesBeanList = new ArrayList<PropertiesBean>();
        if (StringUtils.isEmpty(prefix)) return propertiesBeanList;
        ConfluenceBandanaContext context = new ConfluenceBandanaContext();
        List<String> keyList = this.queryKeyListListBy(prefix);
        for (int i = 0; i < keyList.size(); i++)
        {
            String key = keyList.get(i);
            // For prefix mail and key host, the value is read from HKTXPROPERTIESKEY.mail.host.
            String fullkey = Constant.HKTX_KEY + prefix + "." + key;
            String value = Utils.o2s(this.bandanaManager.getValue(context, fullkey));
            // The bean is filled through its setters, so every field is trimmed.
            PropertiesBean bean = new PropertiesBean();
            bean.setFullkey(fullkey);
            bean.setPrefix(prefix);
            bean.setPkey(key);
            bean.setPvalue(value);
            propertiesBeanList.add(bean);
        }
        return propertiesBeanList;
    }
    
    public ResultBean savePropertiesBean(PropertiesBean propertiesBean)
    {
        ResultBean resultBean = new ResultBean();
        List<String> keyList = this.queryKeyListListBy(propertiesBean.getPrefix());
        // getPkey must be non-null here; the resource rejects empty keys before calling.
        String pkey = propertiesBean.getPkey().trim();
        boolean have = false;
        // The match ignores case and keeps the stored spelling: saving HOST when Host is listed
        // uses Host, so the value overwrites that entry instead of adding a second key.
        for (int i = 0; i < keyList.size(); i++)
        {
            if (keyList.get(i).equalsIgnoreCase(pkey))
            {
                have = true;
                pkey = keyList.get(i);
            }
        }
        String fullkey = Constant.HKTX_KEY + propertiesBean.getPrefix();
        ConfluenceBandanaContext context = new ConfluenceBandanaContext();
        // Only a new key changes the key list; for an existing key the list is not rewritten.
        if (!have)
        {
            keyList.add(pkey);
            this.bandanaManager.setValue(context, fullkey, keyList);
        }
        // The value is written whether or not the key was new, and a null pvalue is passed on as
        // it is.
        String fullkey2 = Constant.HKTX_KEY + propertiesBean.getPrefix() + "." + pkey;
        this.bandanaManager.setValue(context, fullkey2, propertiesBean.getPvalue());
        return resultBean;
    }
    
    
    public ResultBean deletePropertiesBean(PropertiesBean propertiesBean)
    {
        ResultBean resultBean = new ResultBean();
        List<String> keyList = this.queryKeyListListBy(propertiesBean.getPrefix());
        String pkey = propertiesBean.getPkey().trim();
        boolean have = false;
        for (int i = 0; i < keyList.size(); i++)
        {
            if (keyList.get(i).equalsIgnoreCase(pkey))
            {
                have = true;
                pkey = keyList.get(i);
            }
        }
        String fullkey = Constant.HKTX_KEY + propertiesBean.getPrefix();
        ConfluenceBandanaContext context = new ConfluenceBandanaContext();
        // remove(Object) drops the first element equal to the stored spelling found by the loop.
        if (have)
        {
            keyList.remove(pkey);
            this.bandanaManager.setValue(context, fullkey, keyList);
        }
        String fullkey2 = Constant.HKTX_KEY + propertiesBean.getPrefix() + "." + pkey;
        // This runs even when the key was not listed, using the trimmed input key to build the
        // full key.
        this.bandanaManager.removeValue(context, fullkey2);
        return resultBean;
    }

    public PropertiesBean queryValueByFullKey(String  fullkey)
    {

        PropertiesBean bean = new PropertiesBean();
        ConfluenceBandanaContext context = new ConfluenceBandanaContext();
        // A stored non-String value would throw ClassCastException, which the resource turns into
        // a server error.
        String value = (String) this.bandanaManager.getValue(context, fullkey);
        // A missing or empty value yields a bean with all fields null rather than null itself.
        if(StringUtils.isEmpty(value)) return bean;
        bean.setFullkey(fullkey);
        bean.setPvalue(value);
        return bean;
    }
}
