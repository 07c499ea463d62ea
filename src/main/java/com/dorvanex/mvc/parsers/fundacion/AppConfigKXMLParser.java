package com.dorvanex.mvc.parsers.fundacion;

import com.dorvanex.mvc.models.fundacion.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Turns app-config.xml into an AppConfig: each child of the root is one parameter, its element
 * name the key and its trimmed text the value.
 */
public class AppConfigKXMLParser {

    /**
     * Realiza el parsing del resultado en el objeto AppConfig
     * @param xml
     * @return
     * @throws Exception
     */
    public static AppConfig parseItems(String xml) throws Exception {

        AppConfig appConfig = new AppConfig();
        try {
            KXmlParser xpp = new KXmlParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            //Nos situamos en el raíz
            xpp.setInput(is, null);
            xpp.nextTag();
            //Empezamos a recorrer los parametros
            xpp.nextTag();
            while (xpp.getEventType()!=XmlPullParser.END_TAG) {
                String name = xpp.getName();
                appConfig.addParameter(name, xpp.nextText().trim());

                // nextText leaves the parser on the parameter's end tag; this moves to the next
                // parameter or to the root end tag.
                xpp.nextTag();
            }
        } catch (Exception e) { }

        // As in the sibling parsers, a failure is swallowed and the parameters read before it
        // are returned.
        return appConfig;
    }
}
