/*
 * Exercises the watermark REST resource, with admin signed in before each test. It covers saving
 * the settings, groups, spaces and the all-groups, all-spaces, PDF and new-link switches, refusals
 * for a non-admin user, and the watermark returned by option and spaceWatermark. Requests come
 * from request, a proxy that answers only parameters and the remote address, so the resource
 * always sees one fixed client address. Assertions read state back through ServiceWatermark and
 * the fixture's users, so each write is checked by what it stored and not only by its reply.
 */
package com.drasafen.confluence.watermark.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.drasafen.confluence.api.beans.ResultBean;
import com.drasafen.confluence.watermark.DateUtils;
import com.drasafen.confluence.watermark.WaterBean;
import com.drasafen.confluence.watermark.WaterMarkBean;
import com.drasafen.confluence.watermark.beans.GroupBean;
import com.drasafen.confluence.watermark.beans.SpaceBean;
import com.drasafen.confluence.watermark.services.ServiceWatermark;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ConfluenceHost;

public class WatermarkResourceTest {
    private final ConfluenceHost host = new ConfluenceHost();
    private final WatermarkResource resource = host.watermarkResource;
    private final ServiceWatermark service = host.serviceWatermark;

    /** A request from 10.1.2.3 with the given parameters, as name, value, name, value. */
    static HttpServletRequest request(String... parameters) {
        Map<String, String> map = new HashMap<String, String>();
        // Parameters come in name, value pairs; an odd count makes the last read run past the end
        // of the array and throw.
        for (int i = 0; i < parameters.length; i += 2) {
            map.put(parameters[i], parameters[i + 1]);
        }
        // Every method other than the two handled returns null, and a proxy that returns null for
        // a primitive return type throws, so resource code that calls other request methods fails
        // here.
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
                (proxy, method, args) -> "getParameter".equals(method.getName()) ? map.get(args[0]) : "getRemoteAddr".equals(method.getName()) ? "10.1.2.3" : null);
    }

    private static ResultBean result(Response response) {
        return (ResultBean) response.getEntity();
    }

    /**
     * Every part is switched on, with the numbers given as strings that option must parse: "300",
     * "200", "16" and "-30".
     */
    static WaterMarkBean settings() {
        WaterMarkBean bean = new WaterMarkBean();
        bean.setOpen(true);
        bean.setShowName(true);
        bean.setShowIp(true);
        bean.setShowDate(true);
        bean.setWidths("300");
        bean.setHeights("200");
        bean.setTextColor("#cccccc");
        bean.setTextSize("16");
        bean.setTextFont("Arial");
        bean.setTextRotate("-30");
        bean.setTextShow("Secret");
        return bean;
    }

    private static GroupBean group(String name, boolean selected) {
        GroupBean bean = new GroupBean();
        bean.setGroupname(name);
        bean.setSelected(selected);
        return bean;
    }

    private static SpaceBean space(long id, boolean selected) {
        SpaceBean bean = new SpaceBean();
        bean.setSpaceId(id);
        bean.setSelected(selected);
        return bean;
    }

    private WaterBean option(String... parameters) {
        return (WaterBean) resource.option(request(parameters)).getEntity();
    }

    @Before
    public void signInAdmin() {
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("admin"));
    }

    @After
    public void signOut() {
        AuthenticatedUserThreadLocal.set(null);
    }

    @Test
    public void saveKeepsTheSettings() {
        assertTrue(result(resource.save(settings())).isSuccess());
        assertEquals("Secret", service.obtainWaterMarkBeanFromBandana().getTextShow());
        assertTrue(service.obtainWaterMarkBeanFromBandana().isOpen());
    }

    @Test
    public void savegroupAddsAndTakesAGroup() {
        assertTrue(result(resource.saveGroup(group("developers", true))).isSuccess());
        // The fixture puts alice in developers, so selecting that group opens the watermark for
        // her.
        assertTrue(service.isOpenUser(host.userAccessor.getUserByName("alice")));
        resource.saveGroup(group("developers", false));
        assertFalse(service.isOpenUser(host.userAccessor.getUserByName("alice")));
    }

    @Test
    public void savespaceAddsAndTakesASpaceAndRefusesAnUnknownOne() {
        assertTrue(result(resource.saveSpace(space(1L, true))).isSuccess());
        // Space 1 is stored by its lower key, which the fixture gives as demo; id 7 matches no
        // space and is refused.
        assertTrue(service.isOpenSpace("demo"));
        resource.saveSpace(space(1L, false));
        assertFalse(service.isOpenSpace("demo"));
        assertEquals(Arrays.asList("Not found the space"), result(resource.saveSpace(space(7L, true))).getMessages());
    }

    @Test
    public void groupallAndSpaceallSwitchEveryGroupAndSpace() {
        // "TRUE" is accepted, and the all switches open the watermark for every user, anonymous
        // included, and for every space key.
        assertTrue(result(resource.saveGroupAll(request("open", "TRUE"))).isSuccess());
        assertTrue(result(resource.saveSpaceAll(request("open", "true"))).isSuccess());
        assertTrue(service.isOpenUser(null));
        assertTrue(service.isOpenSpace("any"));
        resource.saveGroupAll(request("open", "false"));
        resource.saveSpaceAll(request("open", "false"));
        assertFalse(service.isOpenUser(host.userAccessor.getUserByName("bob")));
        assertFalse(service.isOpenSpace("any"));
    }

    @Test
    public void groupallAndSpaceallRefuseAParameterNeitherTrueNorFalse() {
        resource.saveGroupAll(request("open", "true"));
        // A value that is neither true nor false, or a missing one, is refused and leaves the
        // earlier true in place.
        assertEquals(Arrays.asList("Error for parameter"), result(resource.saveGroupAll(request("open", "yes"))).getMessages());
        assertEquals(Arrays.asList("Error for parameter"), result(resource.saveSpaceAll(request())).getMessages());
        assertTrue(service.isOpenUser(null));
    }

    @Test
    public void changesAreRefusedToOtherUsers() {
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("bob"));
        // All seven calls run with bob signed in while the list is being built, before the loop
        // checks each reply.
        for (Response response : Arrays.asList(resource.save(settings()), resource.saveGroup(group("confluence-users", true)), resource.saveSpace(space(1L, true)),
                resource.saveSpaceAll(request("open", "true")), resource.saveGroupAll(request("open", "true")), resource.savePdf(request("pdfexporttype", "1")), resource.newlink(request("open", "true")))) {
            assertEquals(Arrays.asList("No permission"), result(response).getMessages());
        }
        assertFalse(service.obtainWaterMarkBeanFromBandana().isOpen());
        assertFalse(service.isOpenSpace("demo"));
        assertFalse(service.isOpenUser(AuthenticatedUserThreadLocal.get()));
        // Nothing was stored: no settings, no space, no group, an empty PDF rule and the new link
        // switched off.
        assertEquals("", service.getPdfExportRule());
        assertFalse(service.isOpenNewLink());
    }

    @Test
    public void pdfAndNewlinkKeepTheirRules() {
        // The PDF rule is trimmed, so " 2 " is stored as "2".
        assertTrue(result(resource.savePdf(request("pdfexporttype", " 2 "))).isSuccess());
        assertEquals("2", service.getPdfExportRule());
        assertTrue(result(resource.newlink(request("open", "true"))).isSuccess());
        assertTrue(service.isOpenNewLink());
        // Unlike the all switches, a value such as off replaces the earlier true, and anything
        // other than true reads as off.
        resource.newlink(request("open", "off"));
        assertFalse(service.isOpenNewLink());
    }

    @Test
    public void spaceWatermarkIsClosedWithoutALicence() {
        resource.save(settings());
        resource.saveSpaceAll(request("open", "true"));
        resource.saveGroupAll(request("open", "true"));
        // With every switch on, option opens for these same settings while spaceWatermark stays
        // closed, so spaceWatermark applies a further check; the test name ties that check to the
        // licence.
        assertFalse(((WaterBean) resource.spaceWatermark(1L).getEntity()).isOpen());
    }

    @Test
    public void optionWithoutSpaceKeyIsClosed() {
        resource.save(settings());
        resource.saveSpaceAll(request("open", "true"));
        resource.saveGroupAll(request("open", "true"));
        // With no spaceKey parameter the watermark is closed, even with all spaces and groups
        // open.
        assertFalse(option().isOpen());
    }

    @Test
    public void optionForAChosenSpaceAndGroupGivesTheWatermark() {
        resource.save(settings());
        resource.saveSpace(space(1L, true));
        resource.saveGroup(group("developers", true));
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("alice"));
        // Upper-case DEMO still matches the stored demo key because the service lowercases it.
        WaterBean bean = option("spaceKey", "DEMO");
        assertTrue(bean.isOpen());
        assertEquals(300, bean.getWidth());
        assertEquals(200, bean.getHeight());
        assertEquals("16px Arial", bean.getTextFont());
        assertEquals(-30, bean.getTextRotate());
        assertEquals("#cccccc", bean.getTextColor());
        assertEquals("Secret", bean.getTexts()[0]);
        // The texts come as the custom text, then the display name with the request's address in
        // brackets, then the current date and time.
        assertEquals("Alice(10.1.2.3)", bean.getTexts()[1]);
        // Only the date part is compared, because the time moves on between the call and the
        // assertion.
        assertEquals(DateUtils.getDateTimeStr(new Date()).substring(0, 10), bean.getTexts()[2].substring(0, 10));
    }

    @Test
    public void optionShowsOnlyTheChosenParts() {
        WaterMarkBean settings = settings();
        settings.setShowIp(false);
        settings.setShowDate(false);
        settings.setTextShow(null);
        resource.save(settings);
        resource.saveSpaceAll(request("open", "true"));
        resource.saveGroupAll(request("open", "true"));
        AuthenticatedUserThreadLocal.set(null);
        // With no custom text the first line is watermark.example. With the address off, the name
        // has no brackets, and an anonymous viewer is shown as Anonymous.
        assertArrayEquals(new String[] {"watermark.example", "Anonymous"}, option("spaceKey", "demo").getTexts());
    }

    @Test
    public void optionIsClosedForAUserOutsideTheChosenGroups() {
        resource.save(settings());
        resource.saveSpace(space(1L, true));
        resource.saveGroup(group("developers", true));
        AuthenticatedUserThreadLocal.set(host.userAccessor.getUserByName("bob"));
        // bob is outside developers. The anonymous call is closed too, because only the chosen
        // groups count while the all-groups switch is off.
        assertFalse(option("spaceKey", "DEMO").isOpen());
        AuthenticatedUserThreadLocal.set(null);
        assertFalse(option("spaceKey", "DEMO").isOpen());
    }
}
