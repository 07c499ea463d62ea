package com.dorvanex.mvc.parsers.fundacion;

import com.dorvanex.mvc.models.fundacion.IndicatorDay;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns the daily-limits XML into IndicatorDay objects. Each indicator holds a name and one
 * element per clinical situation ("erca", "hd", "dp") with its rangeGreen, rangeYellow and
 * rangeRed.
 */
public class IndicatorsDayKXMLParser {

    /**
     * Realiza el parsing del resultado en el objeto IndicatorDay
     * @param xml
     * @return
     * @throws Exception
     */
    public static List<IndicatorDay> parseItems(String xml) throws Exception {

        List<IndicatorDay> indicators = new ArrayList<IndicatorDay>();
        try {
            KXmlParser xpp = new KXmlParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            //Nos situamos en el raíz
            xpp.setInput(is, null);
            xpp.nextTag();
            //Empezamos a recorrer los distintos indicadores
            xpp.nextTag();
            while (xpp.getEventType()!=XmlPullParser.END_TAG) {
                if ("indicator".equals(xpp.getName()))
                    indicators.add(parseIndicator(xpp));

                xpp.nextTag();
            }
        } catch (Exception e) { }

        // Failures are swallowed above, so this holds only the indicators read before the error.
        return indicators;
    }


    private static IndicatorDay parseIndicator (KXmlParser xpp) throws XmlPullParserException, IOException {

        IndicatorDay indicator = new IndicatorDay();
        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("name"))
                indicator.setName(xpp.nextText().trim());
            else
                parseSituation(xpp, indicator, IndicatorDay.getIndicatorType(name));

            // Moves from the child's end tag to the next child or to </indicator>.
            xpp.nextTag();
        }
        return indicator;
    }

    /**
     * Reads the ranges of one situation. Colores: 0 verde, 1 amarillo, 2 rojo. A range is
     * "min,max" in decimals; a single number such as "0.8" gives [0.8, 0.8].
     */
    private static void parseSituation (KXmlParser xpp, IndicatorDay indicator, int situation) throws XmlPullParserException, IOException {

        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            int color = -1;
            if (name.equals("rangeGreen"))
                color = IndicatorDay.GREEN_COLOR;
            else if (name.equals("rangeYellow"))
                color = IndicatorDay.YELLOW_COLOR;
            else if (name.equals("rangeRed"))
                color = IndicatorDay.RED_COLOR;

            String[] range = xpp.nextText().trim().split(",");
            double min = Double.parseDouble(range[0].trim());
            double max = Double.parseDouble(range[range.length - 1].trim());
            indicator.addColor(situation, color, min, max);

            xpp.nextTag();
        }
    }
}
