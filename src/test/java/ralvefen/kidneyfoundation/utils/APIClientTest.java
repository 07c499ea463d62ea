/*
 * Checks that the REST client built by APIClient reads a playlist and then the details of one of
 * its videos from the local content server that ContentStub starts. The test also checks that the
 * two responses agree on video ids, so a mix-up between the playlist and detail calls would fail
 * it.
 */
package ralvefen.kidneyfoundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvefen.kidneyfoundation.models.ResponseAPI;
import ralvefen.kidneyfoundation.testsupport.ContentStub;

@RunWith(RobolectricTestRunner.class)
public class APIClientTest {

    @Test
    public void practicalAdvicesAreListedWithTheirDurations() throws Exception {
        // Sets the system properties that name the local server before any client or request is
        // built.
        ContentStub.start();
        // As AdvicesFragment does: the playlist first, then the details of each video by its id.
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        ResponseAPI playlist = api.getPracticalAdvices().execute().body();

        assertEquals(4, playlist.items.size());
        for (ResponseAPI.Item item : playlist.items) {
            assertNotNull(item.snippet.title);
            // Thumbnail URLs point at the loopback address, so the served content refers back to
            // the local server.
            assertTrue(item.snippet.thumbnails.high.url.startsWith("http://127.0.0.1:"));
            assertEquals(item.snippet.resourceId.videoId, item.contentDetails.videoId);
        }
        String firstId = playlist.items.get(0).snippet.resourceId.videoId;
        ResponseAPI details = api.getAdContentDetails(firstId).execute().body();
        assertEquals(firstId, details.items.get(0).id);
        // The duration has the ISO 8601 form with optional parts, e.g. "PT4M13S", "PT45S" or
        // "PT3M".
        assertTrue(details.items.get(0).contentDetails.duration.matches("PT(\\d+M)?(\\d+S)?"));
    }
}
