package com.dorvanex.mvc.parsers.fundacion;

import com.dorvanex.mvc.models.fundacion.Category;
import com.dorvanex.mvc.models.fundacion.Food;
import com.dorvanex.mvc.models.fundacion.FoodFamily;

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
                else
                    xpp.skipSubTree();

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
                food.setIndicators100(RecipesKXMLParser.parseIndicators(xpp));
            else if (name.equals("serving-types"))
                food.setServingTypes(RecipesKXMLParser.parseServingTypes(xpp));

            xpp.nextTag();
        }
        return food;
    }
}
