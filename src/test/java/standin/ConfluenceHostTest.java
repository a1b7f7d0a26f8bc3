/*
 * Starts one ConfluenceHost on a free local port before all tests and stops it after them. The
 * tests reach its REST endpoints and the properties admin page only through call, which can sign
 * in with Basic credentials, can post a JSON body, and fails the test on any status but 200. All
 * tests share that one server and whatever state it holds, and JUnit picks the order they run in.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConfluenceHostTest {
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = new ConfluenceHost().start(0);
        // Port 0 lets the system choose a free port, so the actual port is read back from the
        // first connector once start has returned; base has no trailing slash, so every path given
        // to call starts with a slash.
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** Calls the host as the given user (null: anonymous), posting the JSON body when there is one. */
    private static String call(String path, String user, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        if (user != null) {
            // Only the user name varies; the password sent is always secret.
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":secret").getBytes(StandardCharsets.UTF_8)));
        }
        if (json != null) {
            // Once the output stream is opened with setDoOutput, HttpURLConnection sends a POST; a
            // call with no JSON stays a GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A status other than 200 fails the test here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servesPageHtml() throws Exception {
        // Page 100 is seeded by ConfluenceHost, and the host's renderer returns the stored body as
        // it is, so the html field matches it character for character.
        assertTrue(call("/rest/drasafen/1.0/pages/100/html", null, null).contains("\"html\":\"<p>Hello <strong>world</strong></p>\""));
    }

    @Test
    public void servesPropertiesAndTheAdminPage() throws Exception {
        String rest = "/rest/drasafen/1.0/properties/";
        // The prefix site is created first, and the property below is saved under it.
        assertTrue(call(rest + "savePrefix", "admin", "{\"key\":\"site\"}").contains("\"success\":true"));
        // The key is padded with spaces and its response is not checked; the admin table below
        // expects it as title, without the spaces.
        call(rest + "saveProperties", "admin", "{\"prefix\":\"site\",\"pkey\":\" title \",\"pvalue\":\"<Docs>\"}");
        // The REST answer keeps the raw angle brackets.
        assertTrue(call(rest + "prefix/site", null, null).contains("\"pvalue\":\"<Docs>\""));
        String page = call("/admin/drasafen/properties.action?tabId=1&prefix=site", "admin", null);
        // The admin page shows the same value as &lt;Docs&gt; because the host's Velocity handler
        // HTML-escapes each inserted reference.
        assertTrue(page.contains("<td>title</td><td>&lt;Docs&gt;</td><td>HKTXPROPERTIESKEY.site.title</td>"));
        assertTrue(page.contains("prefix=site\">site</a>"));
    }

    @Test
    public void servesTheWatermarkForTheSignedInUser() throws Exception {
        String rest = "/rest/drasafen/1.0/watermark/";
        // showName is true, so the signed-in user's full name is expected among the watermark
        // texts below.
        call(rest + "save", "admin", "{\"open\":true,\"showName\":true,\"widths\":\"300\",\"heights\":\"200\",\"textSize\":\"14\",\"textFont\":\"serif\",\"textShow\":\"Draft\"}");
        // Without a body this request is an anonymous GET, which spaceall answers with 405, so the
        // next call posts an empty JSON object instead.
        assertEquals(405, ((HttpURLConnection) new URL(base + rest + "spaceall?open=true").openConnection()).getResponseCode());
        call(rest + "spaceall?open=true", "admin", "{}");
        call(rest + "savegroup", "admin", "{\"groupname\":\"developers\",\"selected\":true}");
        // alice is in developers, the group just selected, so her texts are the saved textShow
        // followed by her full name from the host, Alice.
        assertTrue(call(rest + "option?spaceKey=DEMO", "alice", null).contains("\"texts\":[\"Draft\",\"Alice\"]"));
        // bob is not in developers, and the test expects the watermark to be off for him.
        assertTrue(call(rest + "option?spaceKey=DEMO", "bob", null).contains("\"open\":false"));
    }
}
