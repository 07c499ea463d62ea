/*
 * Turns an XML string into a list of Recipe objects with kXML's pull parser, descending one nested
 * element at a time. parseItems hands each recipe element to parseRecipe, which reads scalar
 * fields and delegates a food-list element to parseFoods, which in turn calls parseFood for each
 * food element. Every helper starts on its element's start tag and returns with the parser on that
 * element's end tag, so the caller's next nextTag call reaches the following sibling.
 * parseIndicators and parseServingTypes read nutrient values and serving types from the same
 * parser in the same manner.
 */
package com.dorvanex.mvc.parsers.fundacion;

import com.dorvanex.mvc.models.fundacion.Indicators;
import com.dorvanex.mvc.models.fundacion.Recipe;
import com.dorvanex.mvc.models.fundacion.RecipeFood;
import com.dorvanex.mvc.models.fundacion.ServingType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecipesKXMLParser {

    /**
     * Realiza el parsing del resultado en el objeto Recipe
     * @param xml
     * @return
     * @throws Exception
     */
    public static List<Recipe> parseItems(String xml) throws Exception {

        List<Recipe> recipes = new ArrayList<Recipe>();
        try {

            KXmlParser xpp = new KXmlParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            //Nos situamos en el raíz
            xpp.setInput(is, null);
            // The first nextTag reaches the root start tag and the second its first child, or the
            // root end tag when there are no children, in which case an empty list is returned.
            xpp.nextTag();
            //Empezamos a recorrer las recetas
            xpp.nextTag();
            while (xpp.getEventType()!=XmlPullParser.END_TAG) {

                if ("recipe".equals(xpp.getName()))
                    recipes.add(parseRecipe(xpp));
                else
                    xpp.skipSubTree();

                xpp.nextTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // On failure the stack trace is printed and the exception reaches the caller.
        return recipes;
    }


    /**
     * Parsea una receta completa del xml
     * @param xpp
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static Recipe parseRecipe (KXmlParser xpp) throws XmlPullParserException, IOException {

        Recipe recipe =  new Recipe();
        // Starts as an empty list so a recipe without a food-list element still gets a non-null
        // list; a food-list element replaces it with whatever parseFoods returns.
        List<RecipeFood> foods = new ArrayList<RecipeFood>();

        xpp.nextTag();
        // Text branches call nextText, which leaves the parser on the child's end tag, and
        // parseFoods returns on the food-list end tag, so the nextTag below reaches the next child
        // or the recipe's end tag.
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("name"))
                recipe.setName(xpp.nextText());
            else if (name.equals("eng"))
                recipe.setEnglish(xpp.nextText());
            else if (name.equals("diners"))
                recipe.setDiners(Integer.parseInt(xpp.nextText()));
            else if (name.equals("clinical-situation"))
                recipe.setClinicalSituation(xpp.nextText());
            else if (name.equals("description"))
                recipe.setDescription(xpp.nextText());
            else if (name.equals("eng-description"))
                recipe.setEngDescription(xpp.nextText());
            else if (name.equals("new"))
                recipe.setNew(Boolean.parseBoolean(xpp.nextText()));
            else if (name.equals("food-list"))
                foods = parseFoods(xpp);

            xpp.nextTag();
        }

        // setFoods runs after the loop, so the last food-list element seen wins if a recipe has
        // several.
        recipe.setFoods(foods);

        return recipe;
    }

    /**
     * Parsea los alimentos de una receta
     * @param xpp
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static List<RecipeFood> parseFoods (KXmlParser xpp) throws XmlPullParserException, IOException {

        // Stays null until the first food element, so an empty food-list yields null rather than
        // an empty list.
        List<RecipeFood> foods = null;

        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {

            if ("food".equals(xpp.getName())) {
                RecipeFood food = parseFood(xpp);
                if (foods == null)
                    foods =  new ArrayList<RecipeFood>();

                foods.add(food);
            }

            xpp.nextTag();
        }

        return foods;
    }


    private static RecipeFood parseFood (KXmlParser xpp) throws XmlPullParserException, IOException {

        RecipeFood food  =  new RecipeFood();

        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {
            String name = xpp.getName();
            if (name.equals("name"))
                food.setName(xpp.nextText());
            else if (name.equals("value"))
                food.setValue(Integer.parseInt(xpp.nextText()));

            xpp.nextTag();
        }
        return food;
    }


    /**
     * Parsea los indicadores del xml
     * @param xpp
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    static Indicators parseIndicators (KXmlParser xpp) throws XmlPullParserException, IOException {

        Indicators indicators =  new Indicators();

        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {

            String name = xpp.getName();
            // Each recognised child is converted through getDoubleValue, so an empty element such
            // as <sodium></sodium> stores 0.0.
            if (name.equals("potassium"))
                indicators.setPotassium(getDoubleValue(xpp.nextText()));
            else if (name.equals("phosphorus"))
                indicators.setPhosphorus(getDoubleValue(xpp.nextText()));
            else if (name.equals("sodium"))
                indicators.setSodium(getDoubleValue(xpp.nextText()));
            else if (name.equals("ig"))
                indicators.setIg(getDoubleValue(xpp.nextText()));
            else if (name.equals("cg"))
                indicators.setCg(getDoubleValue(xpp.nextText()));
            else if (name.equals("hydrates"))
                indicators.setHydrates(getDoubleValue(xpp.nextText()));
            else if (name.equals("water"))
                indicators.setWater(getDoubleValue(xpp.nextText()));
            else if (name.equals("proteins"))
                indicators.setProteins(getDoubleValue(xpp.nextText()));
            else if (name.equals("kcalories"))
                indicators.setKcalories(getDoubleValue(xpp.nextText()));
            else if (name.equals("portion"))
                indicators.setPortion(getDoubleValue(xpp.nextText()));
            else if (name.equals("fats"))
                indicators.setFats(getDoubleValue(xpp.nextText()));
            else if (name.equals("iron"))
                indicators.setIron(getDoubleValue(xpp.nextText()));
            else if (name.equals("folate"))
                indicators.setFolate(getDoubleValue(xpp.nextText()));
            else if (name.equals("B12vitamin"))
                indicators.setB12vitamin(getDoubleValue(xpp.nextText()));
            else if (name.equals("Cvitamin"))
                indicators.setCvitamin(getDoubleValue(xpp.nextText()));
            else if (name.equals("Dvitamin"))
                indicators.setDvitamin(getDoubleValue(xpp.nextText()));
            else if (name.equals("B6vitamin"))
                indicators.setB6vitamin(getDoubleValue(xpp.nextText()));
            else if (name.equals("ratio_p_prot"))
                indicators.setRatioPPro(getDoubleValue(xpp.nextText()));
            else if (name.equals("calcium"))
                indicators.setCalcium(getDoubleValue(xpp.nextText()));
            else if (name.equals("magnesium"))
                indicators.setMagnesium(getDoubleValue(xpp.nextText()));

            xpp.nextTag();
        }
        return indicators;
    }


    /**
     * Controla si el valor obtenido del xml es vacio, si lo es devuelve 0, sino el valor parseado
     * @param value
     * @return
     */
    private static double getDoubleValue (String value) {

        // Only the exact empty string maps to 0.0; any other text goes to Double.parseDouble, so
        // "2.5" gives 2.5 and non-numeric text throws NumberFormatException.
        if (value.equals(""))
            return 0.0;
        else
            return Double.parseDouble(value);
    }


    /**
     * Parsea los tipos de servicio del xml
     * @param xpp
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    static List<ServingType> parseServingTypes (KXmlParser xpp) throws XmlPullParserException, IOException {

        // Stays null unless a non-empty names value was read, so callers get null, not an empty
        // list, when there are no serving types.
        List<ServingType> servingTypes = null;
        String names = null;
        String engs = null;
        String values = null;

        xpp.nextTag();
        while (xpp.getEventType()!=XmlPullParser.END_TAG) {

            String name = xpp.getName();
            if (name.equals("names"))
                names = xpp.nextText();
            else if (name.equals("engs"))
                engs = xpp.nextText();
            else if (name.equals("values"))
                values = xpp.nextText();

            xpp.nextTag();
        }

        if (names != null & !"".equals(names)) {
            servingTypes = new ArrayList<ServingType>();
            // The three comma-separated lists are matched by position: names "Cup,Spoon", engs
            // "Cup,Spoon" and values "200,15" give two ServingTypes, the second built from Spoon,
            // Spoon and 15.0. engs and values must hold at least as many entries as names.
            String[] namesAux = names.split(",");
            String[] engsAux = engs.split(",");
            String[] valuesAux = values.split(",");

            for (int i=0;i<namesAux.length;i++)
                servingTypes.add(new ServingType(namesAux[i], engsAux[i], Double.parseDouble(valuesAux[i])));
        }

        return servingTypes;
    }

}
