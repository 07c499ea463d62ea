/*
 * Turns an XML string into a list of Technique objects with kXML's pull parser. parseItems builds
 * a Technique from each technique child of the root through parseTechnique and skips the subtree
 * of other children. The id becomes an int and the formula a double, while name and eng are kept
 * as text.
 */
package com.dorvanex.mvc.parsers.fundacion;

import com.dorvanex.mvc.models.fundacion.Technique;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TechniquesKXMLParser {

    /**
     * Realiza el parsing de las técnicas del xml
     * @param xml
     * @return
     * @throws Exception
     */
	public static List<Technique> parseItems(String xml) throws Exception {	
		
		List<Technique> techniques = new ArrayList<Technique>();
        try {
            KXmlParser xpp = new KXmlParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            //Nos situamos en el raíz
            xpp.setInput(is, null);
            xpp.nextTag();
            //Empezamos a recorrer las distintas técnicas
            xpp.nextTag();
            while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            	// skipSubTree leaves the parser on the skipped element's end tag, so the shared
            	// nextTag below works for both branches.
            	if ("technique".equals(xpp.getName())) 
            		techniques.add(parseTechnique(xpp));
            	else
            		xpp.skipSubTree();

            	xpp.nextTag();
            }          			
        } catch (Exception e) { throw e; }
		
		// Failures reach the caller as the exception above, not as a shorter list.
		return techniques;
	}	
	
	
	private static Technique parseTechnique (KXmlParser xpp) throws XmlPullParserException, IOException {
				
		Technique technique =  new Technique();
        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("id"))
            	technique.setId(Integer.parseInt(xpp.nextText()));
            else if(name.equals("name"))
            	technique.setName(xpp.nextText());
            else if(name.equals("eng"))
            	technique.setEnglish(xpp.nextText());
            else if(name.equals("formula"))
            	technique.setFormula(Double.parseDouble(xpp.nextText()));
            xpp.nextTag();  
        }
        return technique;
	}
		
}
