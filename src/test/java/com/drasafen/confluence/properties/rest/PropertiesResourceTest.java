/*
 * Exercises the properties REST resource and the admin PropertiesAction, with admin signed in
 * before each test. Properties are grouped under a prefix, and each has a key and a value. Each
 * can be found again by a full key made of a fixed leading part, the prefix and the key, joined by
 * dots. The tests cover saving prefixes without duplicates, saving, updating, deleting and looking
 * up values, refusing empty keys, refusing every write from a non-admin or anonymous caller, and
 * the action's listing.
 */
package com.drasafen.confluence.properties.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.drasafen.confluence.api.beans.ResultBean;
import com.drasafen.confluence.properties.actions.PropertiesAction;
import com.drasafen.confluence.properties.beans.PrefixBean;
import com.drasafen.confluence.properties.beans.PropertiesBean;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ConfluenceHost;

public class PropertiesResourceTest {
    private final ConfluenceHost host = new ConfluenceHost();
    private final PropertiesResource resource = host.propertiesResource;

    private static PropertiesBean bean(String prefix, String pkey, String pvalue) {
        PropertiesBean bean = new PropertiesBean();
        bean.setPrefix(prefix);
        bean.setPkey(pkey);
        bean.setPvalue(pvalue);
        return bean;
    }

    @Before
    public void signInAdmin() {
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("admin"));
    }

    @After
    public void signOut() {
        AuthenticatedUserThreadLocal.set(null);
    }

    private List<PropertiesBean> listed(String prefix) {
        // The entity of the prefix query is the list of beans under that prefix; the cast is
        // unchecked.
        return (List<PropertiesBean>) resource.queryValuesByPrefix(prefix).getEntity();
    }

    @Test
    public void savePrefixKeepsEachPrefixOnce() {
        PrefixBean prefix = new PrefixBean();
        // PrefixBean trims this to "mail" when it is set, and saving it a second time still leaves
        // one entry.
        prefix.setKey(" mail ");
        assertTrue(((ResultBean) resource.savePrefix(prefix).getEntity()).isSuccess());
        resource.savePrefix(prefix);
        assertEquals(Arrays.asList("mail"), host.serviceProperties.queryPrefixList());
    }

    @Test
    public void saveThenReadByPrefixAndFullKey() {
        assertTrue(((ResultBean) resource.saveProperties(bean("mail", "host", "smtp.local")).getEntity()).isSuccess());
        List<PropertiesBean> beans = listed("mail");
        assertEquals(1, beans.size());
        assertEquals("host", beans.get(0).getPkey());
        assertEquals("smtp.local", beans.get(0).getPvalue());
        assertEquals("HKTXPROPERTIESKEY.mail.host", beans.get(0).getFullkey());
        assertEquals("smtp.local", ((PropertiesBean) resource.queryValueByFullkey("HKTXPROPERTIESKEY.mail.host").getEntity()).getPvalue());
    }

    @Test
    public void updateReplacesTheValueWithoutAddingAKey() {
        resource.saveProperties(bean("mail", "port", "25"));
        // Updating an existing key swaps the value in place: there is one key before and after,
        // and 25 is replaced by 587.
        assertTrue(((ResultBean) resource.updateProperties(bean("mail", "port", "587")).getEntity()).isSuccess());
        assertEquals(1, listed("mail").size());
        assertEquals("587", listed("mail").get(0).getPvalue());
    }

    @Test
    public void deleteRemovesKeyAndValue() {
        resource.saveProperties(bean("mail", "host", "smtp.local"));
        resource.saveProperties(bean("mail", "port", "25"));
        assertTrue(((ResultBean) resource.deleteProperties(bean("mail", "host", null)).getEntity()).isSuccess());
        assertEquals(1, listed("mail").size());
        assertEquals("port", listed("mail").get(0).getPkey());
        // After a delete the lookup still returns a bean, but with no full key, so callers test
        // getFullkey rather than checking for null.
        assertNull(((PropertiesBean) resource.queryValueByFullkey("HKTXPROPERTIESKEY.mail.host").getEntity()).getFullkey());
    }

    @Test
    public void emptyKeysAreRefused() {
        // Each write has its own empty check: savePrefix on a bean with no key, save with an empty
        // key, update with null, and delete with a blank key, whose message differs from the
        // others.
        assertEquals(Arrays.asList("前缀不能为空"), ((ResultBean) resource.savePrefix(new PrefixBean()).getEntity()).getMessages());
        assertEquals(Arrays.asList("Key不能为空"), ((ResultBean) resource.saveProperties(bean("mail", "", "x")).getEntity()).getMessages());
        assertEquals(Arrays.asList("Key不能为空"), ((ResultBean) resource.updateProperties(bean("mail", null, "x")).getEntity()).getMessages());
        assertEquals(Arrays.asList("Key is requested"), ((ResultBean) resource.deleteProperties(bean("mail", " ", null)).getEntity()).getMessages());
        // None of the refused saves left a property behind.
        assertTrue(listed("mail").isEmpty());
    }

    @Test
    public void writesAreRefusedToOtherUsers() {
        resource.saveProperties(bean("mail", "host", "smtp.local"));
        PrefixBean prefix = new PrefixBean();
        prefix.setKey("site");
        // Runs the four writes once as a user without admin rights and once with nobody signed in.
        for (String user : Arrays.asList("bob", null)) {
            AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName(user));
            assertEquals(Arrays.asList("需要管理员权限"), ((ResultBean) resource.savePrefix(prefix).getEntity()).getMessages());
            assertEquals(Arrays.asList("需要管理员权限"), ((ResultBean) resource.saveProperties(bean("mail", "port", "25")).getEntity()).getMessages());
            assertEquals(Arrays.asList("需要管理员权限"), ((ResultBean) resource.updateProperties(bean("mail", "host", "evil")).getEntity()).getMessages());
            assertEquals(Arrays.asList("需要管理员权限"), ((ResultBean) resource.deleteProperties(bean("mail", "host", null)).getEntity()).getMessages());
        }
        // The prefix list is still empty and the earlier value is unchanged, so a refused write
        // stores nothing.
        assertTrue(host.serviceProperties.queryPrefixList().isEmpty());
        assertEquals(1, listed("mail").size());
        assertEquals("smtp.local", listed("mail").get(0).getPvalue());
    }

    @Test
    public void adminActionListsThePrefixProperties() {
        PrefixBean prefix = new PrefixBean();
        prefix.setKey("mail");
        resource.savePrefix(prefix);
        resource.saveProperties(bean("mail", "host", "smtp.local"));
        // Built directly on the service rather than through the REST resource, so it sees what the
        // resource saved.
        PropertiesAction action = new PropertiesAction(host.serviceProperties);
        action.setPrefix("mail");
        // With a prefix set, execute answers input on tab 1 and fills both the prefix list and
        // that prefix's properties.
        assertEquals("input", action.execute());
        assertEquals("1", action.getTabId());
        assertEquals(Arrays.asList("mail"), action.getPrefixBeanList());
        assertEquals("smtp.local", action.getPropertiesBeanList().get(0).getPvalue());
    }
}
