/*
 * Exercises the DLNA plugin only through ExampleHost lines. Before each test, the plugin is
 * initialized and renderers tv and radio are put straight into its UPnP registry. Tests then check
 * the search callbacks sent to Dart, the state each renderer ends in, and that destroy resets the
 * stack. Because run settles after every line, assertions can read renderer state as soon as run
 * returns.
 */
package cn.taltetra.flutter.flutter_dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import example.ExampleHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renderer.RendererStandIn;

@RunWith(RobolectricTestRunner.class)
public class DlnaPluginTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh host.
     */
    private final ExampleHost host = new ExampleHost();

    @Before
    public void startWithTwoRenderers() {
        host.start();
        // Comes before the renderer lines, which add to the registry of the service that init
        // starts.
        host.run("flutter_dlna init");
        host.run("renderer tv Living Room TV");
        host.run("renderer radio Kitchen Radio");
    }

    /** DlnaManager is a singleton that outlives a test: each test leaves it destroyed. */
    @After
    public void destroy() {
        host.run("flutter_dlna destroy");
        host.stop();
    }

    private RendererStandIn renderer(String id) {
        return host.renderers.get(id);
    }

    private String lastSent() {
        // The newest message to Dart. It throws if nothing was sent.
        return host.sent.get(host.sent.size() - 1);
    }

    @Test
    public void searchListsRenderersUntilStopped() {
        host.run("flutter_dlna startSearchWithTimer");
        // Each renderer appears as a map of its name and id.
        assertTrue(lastSent(), lastSent().startsWith("flutter_dlna <- search_callback"));
        assertTrue(lastSent(), lastSent().contains("name=Living Room TV, id=tv")
                && lastSent().contains("name=Kitchen Radio, id=radio"));

        host.run("flutter_dlna stopSearchWithTimer");
        int sent = host.sent.size();
        // After stopSearchWithTimer, a new renderer brings no new message, so the count stays the
        // same.
        host.run("renderer hall Hall TV");
        assertEquals(sent, host.sent.size());
    }

    @Test
    public void castsToTheChosenRendererAndStops() {
        host.run("flutter_dlna startSearchWithTimer");
        host.run("flutter_dlna setDevice \"tv\"");
        host.run("flutter_dlna setVideoNameAndUrl [\"abc\", \"http://127.0.0.1/a.mp4\"]");
        host.run("flutter_dlna startPlay");
        // Only the chosen renderer got the URI. Its metadata carries the title and the video item
        // class, and it is left playing.
        assertEquals("http://127.0.0.1/a.mp4", renderer("tv").getUri());
        assertTrue(renderer("tv").getMetadata(), renderer("tv").getMetadata().contains("<item id=\"YWJj\"")
                && renderer("tv").getMetadata().contains("<dc:title>abc</dc:title>")
                && renderer("tv").getMetadata().contains("object.item.videoItem"));
        assertEquals("PLAYING", renderer("tv").getTransportState());
        assertNull(renderer("radio").getUri());

        host.run("flutter_dlna stop");
        assertEquals("STOPPED", renderer("tv").getTransportState());
    }

    @Test
    public void unknownDeviceOrEmptyTitlePlaysNothing() {
        host.run("flutter_dlna startSearchWithTimer");
        // No renderer has this id: startPlay still replies success, but no renderer gets a URI.
        host.run("flutter_dlna setDevice \"nobody\"");
        host.run("flutter_dlna setVideoNameAndUrl [\"abc\", \"http://127.0.0.1/a.mp4\"]");
        assertTrue(host.run("flutter_dlna startPlay").endsWith("success Android dlna startPlay,use Cling "));
        assertNull(renderer("tv").getUri());
        assertNull(renderer("radio").getUri());

        host.run("flutter_dlna setDevice \"tv\"");
        // An empty title also replies success and leaves tv with no media.
        host.run("flutter_dlna setVideoNameAndUrl [\"\", \"http://127.0.0.1/a.mp4\"]");
        assertTrue(host.run("flutter_dlna startPlay").endsWith("success Android dlna startPlay,use Cling "));
        assertNull(renderer("tv").getUri());
        assertEquals("NO_MEDIA_PRESENT", renderer("tv").getTransportState());
    }

    @Test
    public void destroyForgetsDevicesAndInitWorksAgain() {
        host.run("flutter_dlna startSearchWithTimer");
        assertTrue(host.run("flutter_dlna destroy").endsWith("success Android dlna destroy,use Cling "));
        host.run("flutter_dlna init");
        // The new stack's registry is empty, so tv is unknown now and nothing plays.
        host.run("flutter_dlna setDevice \"tv\"");
        host.run("flutter_dlna setVideoNameAndUrl [\"abc\", \"http://127.0.0.1/a.mp4\"]");
        host.run("flutter_dlna startPlay");
        assertNull(renderer("tv").getUri());

        host.run("renderer hall Hall TV");
        host.run("flutter_dlna startSearchWithTimer");
        // Only Hall TV, added after the second init, is listed.
        assertEquals("flutter_dlna <- search_callback [{name=Hall TV, id=hall}]", lastSent());
        assertEquals("flutter_dlna foo -> notImplemented", host.run("flutter_dlna foo"));
    }
}
