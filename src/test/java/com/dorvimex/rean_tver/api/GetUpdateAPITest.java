/*
 * Runs the app's request classes against a local HttpServer that is started fresh for each test,
 * so no outside network is touched. The server chooses its answer by path. /latin1 sends an
 * ISO-8859-1 body and names that charset in Content-Type, /broken sends JSON whose items field is
 * a number, /missing answers 404, and any other path sends TITLE as UTF-8 with no charset. Each
 * request test collects listener callbacks into a list and polls with waitUntil until the expected
 * count arrives, because responses come back asynchronously.
 */
package com.dorvimex.rean_tver.api;

import static com.dorvimex.rean_tver.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.dorvimex.rean_tver.MyApplication;
import com.dorvimex.rean_tver.model.YoutubeResponceVideoVO;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The requests of BaseAPI and GetUpdateAPI against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class GetUpdateAPITest {
    /**
     * A non-ASCII title, so that decoding it with the wrong charset would change the string read
     * back.
     */
    private static final String TITLE = "{\"title\":\"\u1780\u17B6\u179A \u00e9t\u00e9\"}";
    private HttpServer server;
    private String url;
    private final GetUpdateAPI api = new GetUpdateAPI(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so url can only be built from the bound address
        // after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String type = path.equals("/latin1") ? "application/json; charset=ISO-8859-1" : "application/json";
            // The body's bytes must match the declared charset: only /latin1 is encoded as
            // ISO-8859-1, and every other path is encoded as UTF-8.
            byte[] body = (path.equals("/latin1") ? "{\"title\":\"\u00e9t\u00e9\"}" : path.equals("/broken") ? "{\"items\":5}" : TITLE)
                    .getBytes(path.equals("/latin1") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            // The length passed is the byte count, not the character count; the two differ for
            // TITLE because its UTF-8 characters take several bytes each.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void jsonGetDecodesByTheResponseCharsetOrAsUtf8() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        // Each wait comes before the next request, so answers index 0 belongs to the latin1 call
        // and index 1 to the utf8 call.
        api.mRequestJSONObjectHeaderCharset(url + "/latin1", answers::add);
        waitUntil(() -> answers.size() == 1);
        api.mRequestJSONObject(url + "/utf8", answers::add);
        waitUntil(() -> answers.size() == 2);
        assertEquals("\u00e9t\u00e9", answers.get(0).getString("title"));
        // The expected value comes from parsing TITLE itself, so the check compares decoded
        // strings rather than escapes.
        assertEquals(new JSONObject(TITLE).getString("title"), answers.get(1).getString("title"));
    }

    @Test
    public void aFailedRequestReachesTheListenerAsNull() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        // A 404 is not sent to a separate error callback; the same listener receives null.
        api.mRequestJSONObject(url + "/missing", answers::add);
        waitUntil(() -> answers.size() == 1);
        assertNull(answers.get(0));
    }

    @Test
    public void gsonRequestParsesTheTypeOrReportsAParseError() throws Exception {
        List<Object> answers = new ArrayList<>();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The same answers::add is passed as both the success and the error listener, so the list
        // holds either the parsed object or a VolleyError; /page falls through to the default
        // TITLE body.
        app.getRequestQueue().add(new GsonRequest<YoutubeResponceVideoVO>(url + "/page", null,
                YoutubeResponceVideoVO.class, answers::add, answers::add));
        waitUntil(() -> answers.size() == 1);
        assertTrue(answers.get(0) instanceof YoutubeResponceVideoVO);

        app.getRequestQueue().add(new GsonRequest<YoutubeResponceVideoVO>(url + "/broken", null,
                YoutubeResponceVideoVO.class, answers::add, answers::add));
        waitUntil(() -> answers.size() == 2);
        // The numeric items field makes Gson conversion fail, and the request reports this to the
        // error listener as a ParseError.
        assertTrue(((VolleyError) answers.get(1)) instanceof ParseError);
    }

    @Test
    public void basicAuthHeaderOfUserAndPassword() {
        // The expected map holds a single Authorization entry in the HTTP Basic scheme: the Base64
        // form of the user and password joined by a colon.
        assertEquals(Map.of("Authorization", "Basic dXNlcjpwdw=="), BaseAPI.getHeaderAuthen("user", "pw"));
    }
}
