/*
 * Downloads an XML feed on a background thread and turns each item into a RecomendacionesModel
 * appended to a list shared by all instances. The constructor clears that static list. fetchXML
 * opens the HTTP GET and builds a pull parser, and parseXMLAndStoreIt walks the parser's events,
 * remembering the last title and link seen and adding an entry when an item's description closes.
 * Any exception during fetching or parsing is reported through the callback's onFailure.
 */
package ralvefen.kidneyfoundation.models;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ralvefen.kidneyfoundation.utils.RecommendationsCallback;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HandleXML {


    /**
     * The list is static, so every instance writes to the same list and any constructor call
     * empties it. It is filled from the worker thread started by fetchXML.
     */
    public static ArrayList<RecomendacionesModel> arrayList = new ArrayList<>();
    /**
     * These literal defaults remain until parsing reaches the matching closing tag.
     */
    private String title = "title";
    private String link = "link";
    private String description = "description";
    private String urlString = null;
    private XmlPullParserFactory xmlFactoryObject;
    /**
     * Starts true and is set to false only after the parser reaches the end of the document
     * without an exception.
     */
    public volatile boolean parsingComplete = true;
    RecommendationsCallback recommendationsCallback;
    XmlPullParser myparser;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }
    public HandleXML(String url, RecommendationsCallback recommendationsCallback) {
        this.urlString = url;

        this.recommendationsCallback = recommendationsCallback;
        arrayList.clear();
    }

    /**
     * On a closing tag, text holds the most recent TEXT event, which may come from an earlier
     * element. One item is added per closing description tag inside an item, so the channel's own
     * description is not one.
     */
    public void parseXMLAndStoreIt(XmlPullParser myParser) {
        int event;
        String text = null;
        boolean inItem = false;
        try {
            event = myParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null on TEXT events and is compared only on tags, where it is set.
                String name = myParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("item"))
                            inItem = true;
                        break;
                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        // Title and link carry over between items, so an item without its own
                        // title tag reuses the previous one, possibly the channel's. Example:
                        // <item><title>A</title><link>L</link><description>D</description></item>
                        // adds a model built as (A, D, L), which matches the constructor's title,
                        // description, link order.
                        if (name.equals("title")) {
                            title = text;
                        } else if (name.equals("link")) {
                            link = text;
                        } else if (name.equals("description") && inItem) {
                            description = text;

                            arrayList.add(new RecomendacionesModel(title, description, link));
                        }
                        break;
                }
                event = myParser.next();
            }
            parsingComplete = false;
        } catch (Exception e) {
            recommendationsCallback.onFailure();
            e.printStackTrace();
        }
    }

    public void fetchXML() {
        // Network access runs on a new thread, so fetchXML returns at once and entries appear in
        // arrayList later.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // A read that stalls for 10 s, or a connection not made within 15 s, throws
                    // and ends in onFailure.
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Starts the query
                    conn.connect();
                    InputStream stream = conn.getInputStream();

                    xmlFactoryObject = XmlPullParserFactory.newInstance();
                    myparser = xmlFactoryObject.newPullParser();

                    // With namespace processing off, getName returns tag names as written,
                    // including any prefix.
                    myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    // A null encoding lets the parser detect the encoding from the stream.
                    myparser.setInput(stream, null);

                    parseXMLAndStoreIt(myparser);
                    stream.close();
                }catch (Exception e){
                    recommendationsCallback.onFailure();
                }
            }
        });

        thread.start();

    }


}
