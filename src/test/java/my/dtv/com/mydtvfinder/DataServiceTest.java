/*
 * Checks the Retrofit DataService interface against the servers that AppRun starts, executing each
 * call synchronously and asserting on the decoded bodies. setUp runs before every test: it starts
 * the servers first and then builds a fresh service from the shared Retrofit instance, so each
 * test works against a new client. The expected counts describe the data those servers answer
 * with: four zip codes, four shows in all (two of them on WABC-TV) and one KML entry for WNBC.
 */
package my.dtv.com.mydtvfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import my.dtv.com.mydtvfinder.models.TVShows;
import my.dtv.com.mydtvfinder.models.ZipCodeModel;
import my.dtv.com.mydtvfinder.models.kml.Document;
import my.dtv.com.mydtvfinder.models.kml.LMS_ID;
import my.dtv.com.mydtvfinder.service.DataService;
import my.dtv.com.mydtvfinder.service.RetrofitClientInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {
    private DataService service;

    @Before
    public void setUp() throws Exception {
        AppRun.startServers();
        // The service is created only after the servers are started, and a new one is created for
        // every test.
        service = RetrofitClientInstance.getRetrofitInstance().create(DataService.class);
    }

    @Test
    public void listsAnswerWithTheServersRows() throws Exception {
        // execute() runs the call on the test thread and body() is the parsed list, so no callback
        // or waiting is needed.
        List<ZipCodeModel> zips = service.getZipCodes().execute().body();
        assertEquals(4, zips.size());
        assertEquals("60601", zips.get(1).getZIP());
        assertEquals("WABC-TV", service.getUSATVStations().execute().body().get(0).getStationID());
        assertEquals("WABC-TV", service.getTVShowStations().execute().body().get(0).getTVStation());
        assertEquals(4, service.getTVShows().execute().body().size());
    }

    @Test
    public void aStationQueryAnswersOnlyThatStationsRows() throws Exception {
        List<TVShows> shows = service.getTVShowsByStation("WABC-TV").execute().body();
        assertEquals(2, shows.size());
        assertEquals("Good Morning", shows.get(1).getTitle());
        List<LMS_ID> kml = service.getKMLByStation("WNBC").execute().body();
        assertEquals(1, kml.size());
        assertEquals("WNBC-47535", kml.get(0).getLms_id());
        // A call sign with no rows gives an empty list, not a null body, since size() is called on
        // it directly.
        assertEquals(0, service.getTVShowsByStation("KXYZ").execute().body().size());
    }

    @Test
    public void kmlOutlineIsTheRawFileAndKmlFileMapsOntoKMLObject() throws Exception {
        // getKmlOutline takes a full URL built from the dtv.data.server system property, so that
        // property has to end with a slash; the body is read as raw text, not parsed.
        String outline = service.getKmlOutline(System.getProperty("dtv.data.server") + "kml/WABC-TV-1328.kml").execute().body().string();
        assertTrue(outline.contains("<name>WABC-TV-1328</name>"));

        // The .json form of the same outline is parsed into the KML object tree; the longitude
        // comes back as a string, not a number.
        Document document = service.getKmlFile(System.getProperty("dtv.data.server") + "kml/WABC-TV-1328.json").execute().body().getKml().getDocument();
        assertEquals("WABC-TV-1328", document.getName());
        assertEquals("-73.9857", document.getLookAt().getLongitude());
    }
}
