package com.dorvanex.mvc.parsers.fundacion;

import com.dorvanex.mvc.models.fundacion.Category;
import com.dorvanex.mvc.models.fundacion.Food;
import com.dorvanex.mvc.models.fundacion.FoodFamily;
import com.dorvanex.mvc.models.fundacion.Indicators;
import com.dorvanex.mvc.models.fundacion.ServingType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns the foods XML, and the serving-types XML that has the same nesting, into categories of
 * food families of foods. Children of the root other than category are skipped.
 */
public class FoodFamilyKXMLParser {

    /**
     * Realiza el parsing del resultado en objetos Category
     * @param xml
     * @return
     * @throws Exception
     */
    public static List<Category> parseItems(String xml) throws Exception {

        List<Category> categories = new ArrayList<Category>();
        try {
            KXmlParser xpp = new KXmlParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            //Nos situamos en el raíz
            xpp.setInput(is, null);
            xpp.nextTag();
            //Empezamos a recorrer las categorias
            xpp.nextTag();
            while (xpp.getEventType()!=XmlPullParser.END_TAG) {
                if ("category".equals(xpp.getName()))
                    categories.add(parseCategory(xpp));

                xpp.nextTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On failure the categories parsed so far are returned.
        return categories;
    }


    private static Category parseCategory (KXmlParser xpp) throws XmlPullParserException, IOException {

        Category category = new Category();
        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("name"))
                category.setName(xpp.nextText().trim());
            else if (name.equals("eng"))
                category.setEnglish(xpp.nextText().trim());
            else if (name.equals("family"))
                category.getFoodFamilies().add(parseFamily(xpp));

            xpp.nextTag();
        }
        return category;
    }


    private static FoodFamily parseFamily (KXmlParser xpp) throws XmlPullParserException, IOException {

        FoodFamily family = new FoodFamily();
        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("name"))
                family.setName(xpp.nextText().trim());
            else if (name.equals("eng"))
                family.setEnglish(xpp.nextText().trim());
            else if (name.equals("food"))
                family.getFoods().add(parseFood(xpp));

            xpp.nextTag();
        }
        return family;
    }


    /**
     * A food without an indicators element keeps empty indicators; one without serving-types keeps
     * null serving types.
     */
    private static Food parseFood (KXmlParser xpp) throws XmlPullParserException, IOException {

        Food food = new Food();
        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("name"))
                food.setName(xpp.nextText().trim());
            else if (name.equals("eng"))
                food.setEnglish(xpp.nextText().trim());
            else if (name.equals("oldname"))
                food.setOldname(xpp.nextText().trim());
            else if (name.equals("oldeng"))
                food.setOldenglish(xpp.nextText().trim());
            else if (name.equals("indicators"))
                food.setIndicators100(parseIndicators(xpp));
            else if (name.equals("serving-types"))
                food.setServingTypes(parseServingTypes(xpp));

            xpp.nextTag();
        }
        return food;
    }


    /**
     * Parsea los indicadores del xml, con los nombres de RecipesKXMLParser
     */
    private static Indicators parseIndicators (KXmlParser xpp) throws XmlPullParserException, IOException {

        Indicators indicators = new Indicators();
        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            double value = getDoubleValue(xpp.nextText());
            if (name.equals("potassium"))
                indicators.setPotassium(value);
            else if (name.equals("phosphorus"))
                indicators.setPhosphorus(value);
            else if (name.equals("sodium"))
                indicators.setSodium(value);
            else if (name.equals("ig"))
                indicators.setIg(value);
            else if (name.equals("cg"))
                indicators.setCg(value);
            else if (name.equals("hydrates"))
                indicators.setHydrates(value);
            else if (name.equals("water"))
                indicators.setWater(value);
            else if (name.equals("proteins"))
                indicators.setProteins(value);
            else if (name.equals("kcalories"))
                indicators.setKcalories(value);
            else if (name.equals("portion"))
                indicators.setPortion(value);
            else if (name.equals("fats"))
                indicators.setFats(value);
            else if (name.equals("iron"))
                indicators.setIron(value);
            else if (name.equals("folate"))
                indicators.setFolate(value);
            else if (name.equals("B12vitamin"))
                indicators.setB12vitamin(value);
            else if (name.equals("Cvitamin"))
                indicators.setCvitamin(value);
            else if (name.equals("Dvitamin"))
                indicators.setDvitamin(value);
            else if (name.equals("B6vitamin"))
                indicators.setB6vitamin(value);
            else if (name.equals("ratio_p_prot"))
                indicators.setRatioPPro(value);
            else if (name.equals("calcium"))
                indicators.setCalcium(value);
            else if (name.equals("magnesium"))
                indicators.setMagnesium(value);

            xpp.nextTag();
        }
        return indicators;
    }


    /**
     * An empty value gives 0.0, otherwise the trimmed text is parsed.
     */
    private static double getDoubleValue (String value) {
        value = value.trim();
        if (value.equals(""))
            return 0.0;
        else
            return Double.parseDouble(value);
    }


    /**
     * Parsea los tipos de servicio del xml: names, engs and values are parallel comma lists, so
     * "Pieza,Ración" / "Piece,Portion" / "150,200" give two serving types. The result stays null
     * when names is missing or empty.
     */
    private static List<ServingType> parseServingTypes (KXmlParser xpp) throws XmlPullParserException, IOException {

        List<ServingType> servingTypes = null;
        String names = null;
        String engs = null;
        String values = null;

        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("names"))
                names = xpp.nextText().trim();
            else if (name.equals("engs"))
                engs = xpp.nextText().trim();
            else if (name.equals("values"))
                values = xpp.nextText().trim();

            xpp.nextTag();
        }

        if (names != null && !"".equals(names)) {
            servingTypes = new ArrayList<ServingType>();
            String[] namesAux = names.split(",");
            String[] engsAux = engs.split(",");
            String[] valuesAux = values.split(",");

            for (int i=0;i<namesAux.length;i++)
                servingTypes.add(new ServingType(namesAux[i].trim(), engsAux[i].trim(), Double.parseDouble(valuesAux[i].trim())));
        }

        return servingTypes;
    }
}
