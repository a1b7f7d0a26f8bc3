/*
 * Pins down the Utils helpers: reading and copying beans through their getters, date arithmetic in
 * the default time zone, small number helpers, order-by text and trimming, and the list of local
 * addresses.
 */
package com.drasafen.confluence.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class UtilsTest {
    /**
     * A bean with a single getter, so vo2map must find the property through it; the key comes back
     * upper-cased, so "issueKey" becomes "ISSUEKEY".
     */
    public static class Issue {
        private String issueKey;

        public String getIssueKey() {
            return issueKey;
        }

        public void setIssueKey(String issueKey) {
            this.issueKey = issueKey;
        }
    }

    @Test
    public void beansAreReadAndCopiedByTheirGetters() throws Exception {
        Issue issue = new Issue();
        issue.setIssueKey("GEARS-1");
        assertEquals("GEARS-1", Utils.vo2map(issue).get("ISSUEKEY"));
        WaterMarkBean settings = new WaterMarkBean();
        settings.setOpen(true);
        settings.setTextShow("Secret");
        // An empty postfix copies each property to the property of the same name.
        WaterMarkBean copy = (WaterMarkBean) Utils.beanCopy4DestPostfix(new WaterMarkBean(), settings, "");
        assertEquals("Secret", copy.getTextShow());
        assertTrue(copy.isOpen());
    }

    @Test
    public void datesCountInTheLocalTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // A zone at UTC+14 makes any mix of UTC and local dates show up as a day's difference; the
        // finally block restores the old zone for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            assertEquals("2026-12-13", Utils.afterDate("2026-12-12", 1));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Utils.afterDate(0));
            assertEquals("2026-02-28", new SimpleDateFormat("yyyy-MM-dd").format(Utils.date8Add("20260131", 0, 1, 0)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void numbersKeepTheirRules() throws Exception {
        assertEquals(1.0, Utils.parseDay(28800L, 0d), 0);
        assertTrue(Utils.doubleEquals(1.5, 1.5, 0.001));
        // invokeMethod takes the method name, then the arguments, then the target, so TEN.add(ONE)
        // gives 11.
        assertEquals(new BigDecimal(11), Utils.invokeMethod("add", new Object[] {BigDecimal.ONE}, BigDecimal.TEN));
    }

    /**
     * The timeout fails the test instead of letting it hang if a trim loops.
     */
    @Test(timeout = 5000)
    public void stringsAreCutAndSorted() {
        // The brackets are dropped, a trailing _desc becomes " desc", and the text gains a leading
        // " order by ".
        assertEquals(" order by create_time desc,name", Utils.getOrderSqlStr("[create_time_desc,name]", true));
        assertEquals("a$", Utils.trimStrL("$$a$", "$"));
        assertEquals("a", Utils.trimStr("|a|", "|"));
        assertEquals("a", Utils.trimStrR("a", ""));
    }

    @Test
    public void responseIpListsEveryAddressButLoopback() throws Exception {
        String ip = Utils.getResponseIp();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                // Every address except the IPv4 loopback must appear followed by a comma.
                assertTrue(address.getHostAddress().equals("127.0.0.1") || ip.contains(address.getHostAddress() + ","));
            }
        }
        assertFalse(ip.contains("127.0.0.1"));
    }
}
