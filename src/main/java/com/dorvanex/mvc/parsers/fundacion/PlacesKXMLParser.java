/*
 * Turns an XML string into a list of Place objects with kXML's pull parser. parseItems visits each
 * child of the root, builds a Place from every place element through parsePlace and skips the
 * subtree of other elements. The text of the name, lat, lon, description and phone children is
 * stored as read, without conversion.
 */
package com.dorvanex.mvc.parsers.fundacion;

import com.dorvanex.mvc.models.fundacion.Place;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlacesKXMLParser {

    /**
     * Realiza el parsing del resultado en el objeto Place
     * @param xml
     * @return
     * @throws Exception
     */
	public static List<Place> parseItems(String xml) throws Exception {	
		
		List<Place> places = new ArrayList<Place>();
        try {
            KXmlParser xpp = new KXmlParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            //Nos situamos en el raiz
            xpp.setInput(is, null);
            xpp.nextTag();
            //Empezamos a recorrer los lugares
            xpp.nextTag();
            // Each parsePlace call returns with the parser on the place end tag, so the nextTag
            // below reaches the next sibling or the root end tag, which ends the loop.
            while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            	if ("place".equals(xpp.getName())) 
            		places.add(parsePlace(xpp));
            	else
            		xpp.skipSubTree();

            	xpp.nextTag();
            }          			
        } catch (Exception e) { throw e; }
		
		// Malformed input reaches the caller as the exception above, not as a shorter list.
		return places;
	}
			
	
	private static Place parsePlace (KXmlParser xpp) throws XmlPullParserException, IOException {
				
		Place place  =  new Place();
		
        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("name"))
                place.setName(xpp.nextText());
            else if (name.equals("lat"))
                place.setLatitude(xpp.nextText());
            else if (name.equals("lon")) 
                place.setLongitude(xpp.nextText());
            else if (name.equals("description")) 
            	place.setDescription(xpp.nextText());
            else if (name.equals("phone"))
            	place.setPhone(xpp.nextText());
            // After nextText the parser sits on the child's end tag, so this call moves to the
            // next child or to the place end tag.
            xpp.nextTag();  
        }
        
    	
    	return place;
	}	
	
	
		
}
