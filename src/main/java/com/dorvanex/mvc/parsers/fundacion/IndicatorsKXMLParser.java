/*
 * Turns an XML string into a list of Indicator objects with kXML's pull parser. parseItems walks
 * the root's children, hands each indicator element to parseIndicator and skips other subtrees.
 * parseIndicator reads the name and three colour ranges, each written as two comma-separated
 * integers. Any exception is caught and dropped, so the caller receives the indicators completed
 * before a failure.
 */
package com.dorvanex.mvc.parsers.fundacion;

import com.dorvanex.mvc.models.fundacion.Indicator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IndicatorsKXMLParser {

    /**
     * Realiza el parsing del resultado en el objeto Indicator
     * @param xml
     * @return
     * @throws Exception
     */
	public static List<Indicator> parseItems(String xml) throws Exception {	
		
		List<Indicator> indicators = new ArrayList<Indicator>();
        try {
            KXmlParser xpp = new KXmlParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            //Nos situamos en el raíz
            xpp.setInput(is, null);
            // The second nextTag reaches the first child, or the root end tag when the root is
            // empty, which gives an empty list.
            xpp.nextTag();
            //Empezamos a recorrer los distintos indicadores
            xpp.nextTag();
            while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            	if ("indicator".equals(xpp.getName())) 
            		indicators.add(parseIndicator(xpp));
            	else
            		xpp.skipSubTree();

            	// Moves past the indicator's end tag to the next sibling or to the root end tag,
            	// which stops the loop.
            	xpp.nextTag();
            }          			
        } catch (Exception e) { }
		
		return indicators;
	}	
	
	
	private static Indicator parseIndicator (KXmlParser xpp) throws XmlPullParserException, IOException {
				
		Indicator indicator =  new Indicator();
        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("name"))
            	indicator.setName(xpp.nextText());
            // Colores: 0 verde, 1 amarillo, 2 rojo
            else if(name.equals("rangeGreen")) {
            	String range = xpp.nextText().trim();
            	// Only the whole text is trimmed: "10,20" gives addColor(GREEN_COLOR, 10, 20),
            	// while "10, 20" makes parseInt throw on " 20", ending parseItems with the list so
            	// far.
            	indicator.addColor(Indicator.GREEN_COLOR, Integer.parseInt(range.split(",")[0]), Integer.parseInt(range.split(",")[1]));
            } else if(name.equals("rangeYellow")) {
            	String range = xpp.nextText().trim();
            	indicator.addColor(Indicator.YELLOW_COLOR, Integer.parseInt(range.split(",")[0]), Integer.parseInt(range.split(",")[1]));
            }
            else if(name.equals("rangeRed")) {
            	String range = xpp.nextText().trim();
            	indicator.addColor(Indicator.RED_COLOR, Integer.parseInt(range.split(",")[0]), Integer.parseInt(range.split(",")[1]));
            }
            	
            xpp.nextTag();  
        }
        return indicator;
	}
		
}
