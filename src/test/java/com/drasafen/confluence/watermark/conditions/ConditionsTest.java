/*
 * Checks the five display conditions, each given the ServiceWatermark from the ConfluenceHost
 * fixture. Each test changes the saved state through the service and checks shouldDisplay before
 * and after. The context map starts empty, so a condition that reads from it sees nothing until a
 * test adds a value.
 */
package com.drasafen.confluence.watermark.conditions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.drasafen.confluence.watermark.WaterMarkBean;
import com.drasafen.confluence.watermark.services.ServiceWatermark;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import standin.ConfluenceHost;

public class ConditionsTest {
    private final ConfluenceHost host = new ConfluenceHost();
    private final ServiceWatermark service = host.serviceWatermark;
    private final Map<String, Object> context = new HashMap<String, Object>();

    @After
    public void signOut() {
        AuthenticatedUserThreadLocal.set(null);
    }

    @Test
    public void watermarkOpenFollowsTheSavedSwitch() {
        WatermarkOpenCondition condition = new WatermarkOpenCondition();
        condition.setServiceWatermark(service);
        // init runs with no parameters before use. shouldDisplay is false at first because an
        // unsaved setting reads back as a bean with open switched off.
        condition.init(Collections.<String, String>emptyMap());
        assertFalse(condition.shouldDisplay(context));
        WaterMarkBean bean = new WaterMarkBean();
        bean.setOpen(true);
        service.saveWaterMarkBean(bean);
        assertTrue(condition.shouldDisplay(context));
    }

    @Test
    public void pdfExportOpenShowsOnlyForRuleOne() {
        PagePdfExportOpenCondition condition = new PagePdfExportOpenCondition();
        condition.setServiceWatermark(service);
        assertFalse(condition.shouldDisplay(context));
        // Only the rule value "1" shows the item; no value, or "2", hides it.
        service.openPdf("1");
        assertTrue(condition.shouldDisplay(context));
        service.openPdf("2");
        assertFalse(condition.shouldDisplay(context));
    }

    @Test
    public void pdfExportSpaceFollowsTheChosenSpaces() {
        PagePdfExportSpaceCondition condition = new PagePdfExportSpaceCondition();
        condition.setServiceWatermark(service);
        // Hidden when the context holds no space and when the space is not yet chosen; choosing
        // space 1 shows it.
        assertFalse(condition.shouldDisplay(context));
        context.put("space", host.spaceManager.getSpace(1L));
        assertFalse(condition.shouldDisplay(context));
        service.saveWaterMarkBeanSpace(host.spaceManager.getSpace(1L), true);
        assertTrue(condition.shouldDisplay(context));
    }

    @Test
    public void pdfExportUserFollowsTheChosenGroups() {
        PagePdfExportUserCondition condition = new PagePdfExportUserCondition();
        condition.setServiceWatermark(service);
        service.saveWaterMarkBeanGroup("developers", true);
        // The condition reads the signed-in user: alice is in the chosen developers group and bob
        // is not.
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("alice"));
        assertTrue(condition.shouldDisplay(context));
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("bob"));
        assertFalse(condition.shouldDisplay(context));
    }

    @Test
    public void newLinkFollowsTheSavedSwitch() {
        PagePdfNewLinkCondition condition = new PagePdfNewLinkCondition();
        condition.setServiceWatermark(service);
        // Stays off until the switch is saved as "true".
        assertFalse(condition.shouldDisplay(context));
        service.newLink("true");
        assertTrue(condition.shouldDisplay(context));
    }
}
