/*
 * Renders one recipe as an A4 PDF in the app's cache directory and hands it to an external PDF
 * viewer. generatePdf draws each block as a small PdfPTable written straight onto the page canvas
 * at absolute coordinates: the header, recipe name, diners, the ingredient rows read from the Diet
 * table, the nutrient totals and the elaboration lines. A single vertical cursor, yPos, carries
 * the position down the page. Before most blocks, checkNewPage starts a fresh page and resets the
 * cursor if the block would cross the bottom margin. After the document is closed, viewPdf exposes
 * the file through a FileProvider URI, while each caught I/O or PDF error ends in the callback's
 * onFailure.
 */
package ralvefen.kidneyfoundation.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;

/**
 * All members are static, so the class is used without an instance; its only shared state is the
 * colour fields and spaceLine below.
 */
public class GenerateRecipePdf {

    /**
     * The colour fields are null until generatePdf first runs, because they are assigned at the
     * start of each call rather than here; every call writes the same values again.
     */
    static BaseColor baseColorGreen;
    static BaseColor baseColorRed;
    static BaseColor baseColorText;
    static BaseColor baseColorYellow;
    /**
     * Vertical gap in points below each block. checkNewPage also adds it in its fit test, so
     * changing it moves both the spacing and the points where pages break.
     */
    static int spaceLine = 8;


    /**
     * Generate Pdf method for the recipe screen
     */

    public static void generatePdf(Context context, String recipeId, String elaboration, String recipeName, String people, GeneratePdfCallback generatePdfCallback, String category) {
        // The application object must be a FundacionRenalControllerTester, otherwise this cast
        // throws ClassCastException, which none of the catch clauses handles. It is read only for
        // isDiabetic(), which decides whether the ig and cg maxima are gathered in the ingredient
        // loop.
        FundacionRenalControllerTester fundacionRenalControllerTester = (FundacionRenalControllerTester) context.getApplicationContext();

        // Components are 0–255 RGB values. The green bar colour and the text colour are the same
        // value, so headings and the bar share one tone.
        baseColorRed = new BaseColor(142, 28, 28);
        baseColorGreen = new BaseColor(1, 146, 151);
        baseColorYellow = new BaseColor(245, 192, 82);
        baseColorText = new BaseColor(1, 146, 151);

        // The pattern puts the date, an underscore and then the time down to the second into the
        // file name, so exports of the same recipe name sort in creation order. The default locale
        // only affects the digits produced.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = formatter.format(new Date());

        // Header style
        Font customFontHeader = new Font(Font.FontFamily.HELVETICA, 33f, Font.NORMAL, baseColorText);
        // The point sizes 33, 30, 25 and 20 set the text hierarchy: page title, recipe name,
        // section labels and body text. Body rows use 30-point fixed cells, which hold the
        // 20-point font.
        Font customFontSubject = new Font(Font.FontFamily.HELVETICA, 30f, Font.NORMAL, new BaseColor(1, 146, 151));
        Font customFontSubtitle = new Font(Font.FontFamily.HELVETICA, 25f, Font.NORMAL, baseColorText);
        Font customFontContent = new Font(Font.FontFamily.HELVETICA, 20f, Font.NORMAL, new BaseColor(0, 0, 0));




        // create a File object for the output file
        File file = null;
        try {
            // The timestamp after the name gives createTempFile the three-character prefix it
            // requires, whatever the recipe name's length. The generated suffix gives each export
            // its own file instead of overwriting the previous one.
            file = File.createTempFile(recipeName + "_" + timeStamp, ".pdf", context.getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
            // Returns straight after reporting failure, so no stream, writer or document is
            // created when the temp file cannot be made.
            generatePdfCallback.onFailure();
            return;
        }

        // now attach the OutputStream to the file object, instead of a String representation
        FileOutputStream fileOutputStream = null;
        try {
            // A FileNotFoundException from opening the stream is reported through onFailure by the
            // first catch clause below.
            fileOutputStream = new FileOutputStream(file);

            // page size and margins: left, right, top, bottom
            Document document = new Document(PageSize.A4, 0.0f, 0.0f, 10.0f, 75f);
            // The writer has to be bound to the document before open(). Drawing on the canvas only
            // works while the document is open, so these three steps must keep this order.
            PdfWriter pdfWriter = PdfWriter.getInstance(document, fileOutputStream);
            document.open();
            // All layout below draws on this canvas with writeSelectedRows, which places a table
            // by its top-left corner. Coordinates start at the bottom-left of the A4 page, which
            // is 595 by 842 points. Nothing goes through document.add, so the flowing layout and
            // the top margin play no part; only bottomMargin is read, by checkNewPage.
            PdfContentByte cb = pdfWriter.getDirectContent();



            //header table
            PdfPTable tableHeaderImage = new PdfPTable(40);
            // writeSelectedRows uses the absolute total width of 550, so a header written at x =
            // 20 ends at 570, inside the 595-point page. The percentage width would only matter if
            // the table were added through the document.
            tableHeaderImage.setTotalWidth(550F);
            tableHeaderImage.setWidthPercentage(100f);
            tableHeaderImage.getDefaultCell().setUseAscender(true);
            tableHeaderImage.getDefaultCell().setUseDescender(true);


            // section logo
            Drawable logoFamily = category.equals(context.getString(R.string.nefro)) ? context.getResources().getDrawable(R.drawable.ic_nefro_recipes_menu) : context.getResources().getDrawable(R.drawable.ic_my_recipes_hover);
            // The cast needs a bitmap resource; a vector or other non-bitmap drawable throws
            // ClassCastException here. The same holds for every getBitmap cast further down.
            Bitmap bitmapFamily      = ((BitmapDrawable) logoFamily).getBitmap();
            ByteArrayOutputStream byteFamily = new ByteArrayOutputStream();
            // The bitmap is re-encoded in memory because Image.getInstance takes encoded image
            // bytes. PNG is lossless, so the quality argument of 100 has no effect.
            bitmapFamily.compress(Bitmap.CompressFormat.PNG, 100, byteFamily);
            Image logo = Image.getInstance(byteFamily.toByteArray());
            // Scaled to 35 points square so it fits inside the 40-point fixed cell height; the
            // padding is set to zero.
            logo.scaleAbsolute(35f, 35f);

            PdfPCell logoCell = new PdfPCell(logo);
            logoCell.setBorder(Rectangle.NO_BORDER);
            logoCell.setColspan(4);
            logoCell.setPadding(0);
            logoCell.setFixedHeight(40f);
            logoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

            // section title
            String sectionName = category.equals(context.getString(R.string.nefro)) ? context.getString(R.string.nefrorecipes) : context.getString(R.string.Misrecetas);
            Paragraph paragraph = new Paragraph(sectionName, customFontHeader);
            PdfPCell section = new PdfPCell(paragraph);
            section.setBorder(Rectangle.NO_BORDER);
            section.setColspan(25);
            section.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            section.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The 33-point title cell is shorter than the 40-point image cells, so the row height
            // comes from the image cells.
            section.setFixedHeight(33f);

            // logo app
            Drawable logoApp  = context.getResources().getDrawable(R.drawable.logo_app);
            Bitmap bitmapLogoApp    = ((BitmapDrawable) logoApp).getBitmap();
            ByteArrayOutputStream byteArrayLogoApp = new ByteArrayOutputStream();
            bitmapLogoApp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayLogoApp);
            Image logoAppImage = Image.getInstance(byteArrayLogoApp.toByteArray());
            logoAppImage.scaleAbsolute(40f, 40f);
            PdfPCell logoAppCell = new PdfPCell(logoAppImage);
            logoAppCell.setBorder(Rectangle.NO_BORDER);
            logoAppCell.setColspan(4);
            logoAppCell.setFixedHeight(40f);
            logoAppCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            logoAppCell.setPadding(0);

            // separator
            Drawable separator  = context.getResources().getDrawable(R.drawable.separator);
            Bitmap bitmapSeparator    = ((BitmapDrawable) separator).getBitmap();
            ByteArrayOutputStream byteArraySeparator = new ByteArrayOutputStream();
            bitmapSeparator.compress(Bitmap.CompressFormat.PNG, 100, byteArraySeparator);
            Image logoSeparator = Image.getInstance(byteArraySeparator.toByteArray());
            // The separator is narrower, at 30 by 40 points, and gets 3 of the 40 columns, about
            // 41 of the 550 points.
            logoSeparator.scaleAbsolute(30f, 40f);
            PdfPCell cellSeparator = new PdfPCell(logoSeparator);
            cellSeparator.setBorder(Rectangle.NO_BORDER);
            cellSeparator.setColspan(3);
            cellSeparator.setFixedHeight(40f);
            cellSeparator.setPadding(0);
            cellSeparator.setVerticalAlignment(Element.ALIGN_MIDDLE);

            // logo
            Drawable logo3  = context.getResources().getDrawable(R.drawable.logo);
            Bitmap bitmapLogo3    = ((BitmapDrawable) logo3).getBitmap();
            ByteArrayOutputStream byteArrayLogo3 = new ByteArrayOutputStream();
            bitmapLogo3.compress(Bitmap.CompressFormat.PNG, 100, byteArrayLogo3);
            Image logo3Image = Image.getInstance(byteArrayLogo3.toByteArray());
            logo3Image.scaleAbsolute(40f, 40f);

            PdfPCell logo3Cell = new PdfPCell(logo3Image);
            logo3Cell.setBorder(Rectangle.NO_BORDER);
            logo3Cell.setColspan(4);
            logo3Cell.setFixedHeight(40f);
            logo3Cell.setPadding(0);
            logo3Cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

            // add the header cells and write them at the top of the page
            tableHeaderImage.addCell(logoCell);
            tableHeaderImage.addCell(section);
            tableHeaderImage.addCell(logoAppCell);
            tableHeaderImage.addCell(cellSeparator);
            tableHeaderImage.addCell(logo3Cell);
            int xPos = 20;
            int yPos = 815;
            // Rows 0 to -1 means all rows. At y = 815 the header's top edge sits 27 points below
            // the top of the 842-point page.
            tableHeaderImage.writeSelectedRows(0, -1, xPos, yPos, cb);
            // The cursor drops by the header height plus three gaps. With the 40-point row that is
            // 815 - (40 + 24) = 751. The int cast truncates any fraction, so positions stay whole
            // points.
            yPos = (int) (yPos - (tableHeaderImage.getTotalHeight() + spaceLine*3));

            //Subline under header
            PdfPTable tableSubl = new PdfPTable(new float[]{5f});
            // The bar table is 900 points wide, wider than the 595-point page, and is written at x
            // = 0, so the bar runs off the right edge and spans the full page width.
            tableSubl.setTotalWidth(900);
            PdfPCell subl = new PdfPCell();
            subl.setBackgroundColor(baseColorGreen);
            subl.setFixedHeight(8f);
            subl.setBorder(Rectangle.NO_BORDER);
            tableSubl.addCell(subl);
            tableSubl.writeSelectedRows(0, -1, 0, yPos, cb);
            // An 8-point bar plus two gaps moves the cursor from 751 to 751 - (8 + 16) = 727.
            yPos = (int) (yPos - (tableSubl.getTotalHeight() + spaceLine*2));



            //Recipe name table
            PdfPTable tableRecipeName = new PdfPTable(new float[]{1f});
            tableRecipeName.setTotalWidth(900);
            PdfPCell subject = new PdfPCell(new Phrase(recipeName, customFontSubject));
            subject.setBorder(Rectangle.NO_BORDER);
            subject.setFixedHeight(55f);
            subject.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableRecipeName.addCell(subject);
            // checkNewPage runs before each write, so a block that would cross the bottom margin
            // starts at the top of a new page instead. The cursor moves down only after the write.
            // In the trace, the 55-point name row at 727 fits, and the cursor becomes 727 - 63 =
            // 664.
            yPos = checkNewPage(document, yPos, tableRecipeName);
            tableRecipeName.writeSelectedRows(0, -1, 40, yPos, cb);
            yPos = (int) (yPos - (tableRecipeName.getTotalHeight() + spaceLine));

            PdfPTable tableBorder = new PdfPTable(new float[]{1f});
            // Short red underline, 70 points wide, starting at the same x = 40 as the recipe name.
            tableBorder.setTotalWidth(70);
            PdfPCell border = new PdfPCell();
            border.setBackgroundColor(baseColorRed);
            border.setBorder(Rectangle.NO_BORDER);
            border.setFixedHeight(8f);
            tableBorder.addCell(border);
            yPos = checkNewPage(document, yPos, tableBorder);
            tableBorder.writeSelectedRows(0, -1, 40, yPos, cb);
            yPos = (int) (yPos - (tableBorder.getTotalHeight() + spaceLine));
            // Extra 50-point gap before the next section. From the trace, 664 - 16 - 50 = 598 is
            // where the diners section starts.
            yPos = yPos - 50;



            // These three single-column tables make up the diners heading. The gradient divider,
            // the icon and the label are all written at one yPos, each at its own x.
            PdfPTable tableDiners = new PdfPTable(new float[]{1f});
            PdfPTable tableDinersTitle = new PdfPTable(new float[]{1f});
            PdfPTable tableSubrate2 = new PdfPTable(new float[]{1f});
            tableDiners.setTotalWidth(900);
            tableDinersTitle.setTotalWidth(900);
            tableSubrate2.setTotalWidth(900);
            // diners icon
            Drawable icDiners = context.getResources().getDrawable(R.drawable.ic_comensales);
            Bitmap bitmapDiner = ((BitmapDrawable) icDiners).getBitmap();
            ByteArrayOutputStream byteArrayDiners = new ByteArrayOutputStream();
            bitmapDiner.compress(Bitmap.CompressFormat.PNG, 100, byteArrayDiners);
            Image icDinersImage = Image.getInstance(byteArrayDiners.toByteArray());
            icDinersImage.setAlignment(Element.ALIGN_RIGHT);
            icDinersImage.scaleAbsolute(40, 30);
            PdfPCell cellDinersIcon = new PdfPCell(icDinersImage);
            cellDinersIcon.setBorder(Rectangle.NO_BORDER);
            cellDinersIcon.setPaddingBottom(5);
            cellDinersIcon.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellDinersIcon.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellDinersIcon.setFixedHeight(30f);

            // diners label
            Phrase phraseDiners = new Phrase(context.getString(R.string.diners_number), customFontSubtitle);
            PdfPCell cellLabelDiners = new PdfPCell(phraseDiners);
            cellLabelDiners.setBorder(Rectangle.NO_BORDER);
            cellLabelDiners.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellLabelDiners.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


            //Divider gradient
            Drawable gradientDiners  = context.getResources().getDrawable(R.drawable.gradient);
            Bitmap bitmapGradientDiners    = ((BitmapDrawable) gradientDiners).getBitmap();
            ByteArrayOutputStream byteArrayGradientDiners = new ByteArrayOutputStream();
            bitmapGradientDiners.compress(Bitmap.CompressFormat.PNG, 100, byteArrayGradientDiners);
            Image logoSeparatorGradientDiners = Image.getInstance(byteArrayGradientDiners.toByteArray());
            logoSeparatorGradientDiners.setAlignment(Element.ALIGN_RIGHT);
            // The gradient is stretched to 950 by 35 points. This same image object is reused as
            // the divider for the ingredients, nutrition and elaboration sections.
            logoSeparatorGradientDiners.scaleAbsolute(950, 35);
            PdfPCell cellSeparatorGradientDiners = new PdfPCell(logoSeparatorGradientDiners);
            cellSeparatorGradientDiners.setBorder(Rectangle.NO_BORDER);
            cellSeparatorGradientDiners.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellSeparatorGradientDiners.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            tableSubrate2.addCell(cellSeparatorGradientDiners);


            // Only the divider table is checked for fit. The icon and label are written at the
            // same yPos right after it, so all three move to a new page together.
            yPos = checkNewPage(document, yPos, tableSubrate2);
            tableSubrate2.writeSelectedRows(0, -1, 85, yPos, cb);
            tableDiners.addCell(cellDinersIcon);
            // The icon at x = 40 sits left of the divider, which starts at x = 85. The label at x
            // = 95 is drawn after the divider, so it lies on top of it.
            tableDiners.writeSelectedRows(0, -1, 40, yPos, cb);
            tableDinersTitle.addCell(cellLabelDiners);
            tableDinersTitle.writeSelectedRows(0, -1, 95, yPos, cb);
            yPos = (int) (yPos - (tableDinersTitle.getTotalHeight() + spaceLine));




            //Diners
            PdfPTable tableDinersText = new PdfPTable(1);
            tableDinersText.setTotalWidth(900);
            // people is printed as given, followed by a space and the localized diners word.
            // String concatenation turns a null people into the text null.
            PdfPCell dinersText = new PdfPCell(new Phrase(people+" "+context.getString(R.string.diners), customFontContent));
            dinersText.setBorder(Rectangle.NO_BORDER);
            dinersText.setHorizontalAlignment(Element.ALIGN_LEFT);
            dinersText.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            dinersText.setFixedHeight(30f);
            tableDinersText.addCell(dinersText);
            yPos = checkNewPage(document, yPos, tableDinersText);
            tableDinersText.writeSelectedRows(0, -1, 95, yPos, cb);
            yPos = (int) (yPos - (tableDinersTitle.getTotalHeight() + spaceLine));
            yPos = yPos - 50;





            //Subrate
            PdfPTable tableIngredientsLabel = new PdfPTable(new float[]{5f, 35f, 60f});
            PdfPTable tableSubrate = new PdfPTable(1);

            tableIngredientsLabel.setTotalWidth(900);
            tableSubrate.setTotalWidth(900);


            // ingredients icon
            Drawable icIngredients = context.getResources().getDrawable(R.drawable.ic_foods);
            Bitmap bitmapIngredients  = ((BitmapDrawable) icIngredients).getBitmap();
            ByteArrayOutputStream byteArrayIngredients= new ByteArrayOutputStream();
            bitmapIngredients.compress(Bitmap.CompressFormat.PNG, 100, byteArrayIngredients);
            Image icIngredientsImage = Image.getInstance(byteArrayIngredients.toByteArray());
            icIngredientsImage.setAlignment(Element.ALIGN_CENTER);
            icIngredientsImage.scaleAbsolute(40, 32);
            PdfPCell cellIngredienIcon = new PdfPCell(icIngredientsImage);
            cellIngredienIcon.setBorder(Rectangle.NO_BORDER);
            cellIngredienIcon.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellIngredienIcon.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

            // ingredients label
            Phrase phrase = new Phrase(context.getString(R.string.ingredients), customFontSubtitle);
            PdfPCell cellLabel = new PdfPCell(phrase);
            cellLabel.setBorder(Rectangle.NO_BORDER);
            cellLabel.setPaddingLeft(10);
            cellLabel.setPaddingBottom(5);
            cellLabel.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellLabel.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

            // amount label
            Phrase phraseAmount = new Phrase(context.getString(R.string.amount), customFontSubtitle);
            PdfPCell cellAmount = new PdfPCell(phraseAmount);
            cellAmount.setBorder(Rectangle.NO_BORDER);
            cellAmount.setPaddingLeft(10);
            cellAmount.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellAmount.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

            //Divider gradient
            PdfPCell cellSeparatorGradient = new PdfPCell(logoSeparatorGradientDiners);
            cellSeparatorGradient.setBorder(Rectangle.NO_BORDER);
            cellSeparatorGradient.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellSeparatorGradient.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            tableSubrate.addCell(cellSeparatorGradient);


            yPos = checkNewPage(document, yPos, tableSubrate);
            tableSubrate.writeSelectedRows(0, -1, 85, yPos, cb);


            tableIngredientsLabel.addCell(cellIngredienIcon);
            tableIngredientsLabel.addCell(cellLabel);
            tableIngredientsLabel.addCell(cellAmount);
            yPos = checkNewPage(document, yPos, tableIngredientsLabel);
            tableIngredientsLabel.writeSelectedRows(0, -1, 40, yPos, cb);
            yPos = (int) (yPos - (tableDinersTitle.getTotalHeight() + spaceLine));




            //Get element of the diet from data base and put into the pdf
            DecimalFormat df = new DecimalFormat("#.##");
            // quotes are doubled so the id stays inside the SQL string literal
            String queryDiet = "fkRecipeId ='" + String.valueOf(recipeId).replace("'", "''") + "' ";
            // The table is opened only around the query. All matching rows end up in listDiet
            // before close(), and the loop below works only on that list. If the list is empty, no
            // ingredient rows are drawn, every total prints 0, and maxRatio, ig and cg stay -1, so
            // their rows are left out.
            Diet dietDb = new Diet(context);
            dietDb.open();
            ArrayList<Diet> listDiet = dietDb.getListOfDiet(queryDiet);
            dietDb.close();
            // Phosphorus, potassium, sodium, water, protein, hydrates and kcal are summed over all
            // ingredients. maxRatio, ig and cg instead keep the largest single value. Their -1
            // start means no ingredient qualified, and the matching row is then left out of the
            // PDF.
            double kcalTotal = 0, proteinTotal = 0, hydratesTotal = 0,
                    maxRatio = -1, sodiumTotal = 0, potassiumTotal = 0, waterTotal = 0, fosforosTotal = 0,ig = -1,cg = -1;

            for (int i = 0; i < listDiet.size(); i++) {
                // Each ingredient gets its own two-column table, 315 points for the name and 585
                // for the grams, so checkNewPage can break the page between any two rows.
                PdfPTable tableDietTitle = new PdfPTable(new float[]{35f, 65f});
                tableDietTitle.setTotalWidth(900);

                fosforosTotal += listDiet.get(i).getPhosphorus();
                potassiumTotal +=listDiet.get(i).getPotasium();
                sodiumTotal += listDiet.get(i).getSodium();
                waterTotal += listDiet.get(i).getWater();
                String elementFood = listDiet.get(i).getElement();
                // When the system language is English, the English element name replaces the
                // stored one. That chosen name is also what the category lookup below receives.
                if (CheckSystemLanguage.isSystemLanguageEnglish())
                    elementFood = listDiet.get(i).getElementEnglish();

                String categoryFood = Utils.getCategoryForFamilyFood(context, elementFood);
                // Only ingredients whose category passes checkCategoriesForRatioProtein compete
                // for maxRatio. For example, qualifying ratios of 0.8 and 1.2 give 1.2; if none
                // qualifies, maxRatio stays -1.
                if (Utils.checkCategoriesForRatioProtein(categoryFood)) {
                    if (listDiet.get(i).getRatioppro() > maxRatio)
                        maxRatio = listDiet.get(i).getRatioppro();
                }


                // For users who are not diabetic, cg and ig stay -1, and their rows are never
                // drawn.
                if (fundacionRenalControllerTester.isDiabetic()){
                    if (listDiet.get(i).getCg() > cg)
                        cg = listDiet.get(i).getCg();
                }
                if (fundacionRenalControllerTester.isDiabetic()){
                    if (listDiet.get(i).getIg() > ig)
                        ig = listDiet.get(i).getIg();
                }


                proteinTotal += listDiet.get(i).getProtein();
                hydratesTotal += listDiet.get(i).getHydrates();
                kcalTotal += listDiet.get(i).getKcal();


                //element foods
                PdfPCell cell = new PdfPCell(new Phrase(elementFood, customFontContent));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell.setFixedHeight(30f);

                // gram foods
                PdfPCell cell2 = new PdfPCell(new Phrase(String.valueOf(listDiet.get(i).getGram()), customFontContent));
                cell2.setBorder(Rectangle.NO_BORDER);
                cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cell2.setFixedHeight(30f);



                tableDietTitle.addCell(cell);
                tableDietTitle.addCell(cell2);
                // The fit check runs per ingredient, using this row's own height plus spaceLine.
                yPos = checkNewPage(document, yPos, tableDietTitle);
                tableDietTitle.writeSelectedRows(0, -1, 95, yPos, cb);
                yPos = (int) (yPos - (tableDietTitle.getTotalHeight() + spaceLine));

            }
            // 50-point gap between the last ingredient row and the nutrition section.
            yPos = yPos - 50;


            //Note cuadro de calibraciones nutritionales
            PdfPTable tableParcialText = new PdfPTable(new float[]{5f, 95f});
            PdfPTable tableSubrate3 = new PdfPTable(1);
            tableParcialText.setTotalWidth(900);
            tableSubrate3.setTotalWidth(900);

            // icon nutritional pyramid
            Drawable icNutritionalPyramid = context.getResources().getDrawable(R.drawable.ic_nutritional_pyramid);
            Bitmap bitmapNutritionalPyramid  = ((BitmapDrawable) icNutritionalPyramid).getBitmap();
            ByteArrayOutputStream byteArrayNutritionalPyramid = new ByteArrayOutputStream();
            bitmapNutritionalPyramid.compress(Bitmap.CompressFormat.PNG, 100, byteArrayNutritionalPyramid);
            Image icNutritionalPyramidImage = Image.getInstance(byteArrayNutritionalPyramid.toByteArray());
            icNutritionalPyramidImage.setAlignment(Element.ALIGN_CENTER);
            icNutritionalPyramidImage.scaleAbsolute(40, 32);
            PdfPCell cellIconNutritionalpyramidImage = new PdfPCell(icNutritionalPyramidImage);
            cellIconNutritionalpyramidImage.setBorder(Rectangle.NO_BORDER);
            cellIconNutritionalpyramidImage.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellIconNutritionalpyramidImage.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

            // Note label
            PdfPCell cellLabelNote = new PdfPCell(new Phrase(context.getResources().getString(R.string.calibration), customFontSubtitle));
            cellLabelNote.setBorder(Rectangle.NO_BORDER);
            cellLabelNote.setPaddingLeft(10);
            cellLabelNote.setPaddingBottom(5);
            cellLabelNote.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellLabelNote.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


            //Divider gradient
            PdfPCell cellStepsSubtrate = new PdfPCell(logoSeparatorGradientDiners);
            cellStepsSubtrate.setBorder(Rectangle.NO_BORDER);
            cellStepsSubtrate.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellStepsSubtrate.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            tableSubrate3.addCell(cellStepsSubtrate);


            // As in the other sections, the divider is checked and written first, then the
            // icon-and-label row is checked and written at the same yPos.
            yPos = checkNewPage(document, yPos, tableSubrate3);
            tableSubrate3.writeSelectedRows(0, -1, 85, yPos, cb);

            tableParcialText.addCell(cellIconNutritionalpyramidImage);
            tableParcialText.addCell(cellLabelNote);
            yPos = checkNewPage(document, yPos, tableParcialText);
            tableParcialText.writeSelectedRows(0, -1, 40, yPos, cb);
            yPos = (int) (yPos - (tableParcialText.getTotalHeight() + spaceLine));




            //nutrition tables
            PdfPTable tableNumberFosforos = new PdfPTable(new float[]{35f, 65f});
            PdfPTable tableNumberPotasium = new PdfPTable(new float[]{35f, 65f});
            PdfPTable tableNumberSodium = new PdfPTable(new float[]{35f, 65f});
            PdfPTable tableNumberAgua = new PdfPTable(new float[]{35f, 65f});
            PdfPTable tableNumberPP = new PdfPTable(new float[]{35f, 65f});
            PdfPTable tableNumberKcal = new PdfPTable(new float[]{35f, 65f});
            PdfPTable tableNumberProtein = new PdfPTable(new float[]{35f, 65f});
            PdfPTable tableNumberHydrates = new PdfPTable(new float[]{35f, 65f});
            PdfPTable tableNumberIg = new PdfPTable(new float[]{35f, 65f});
            PdfPTable tableNumberCg = new PdfPTable(new float[]{35f, 65f});


            tableNumberFosforos.setTotalWidth(900);
            tableNumberPotasium.setTotalWidth(900);
            tableNumberSodium.setTotalWidth(900);
            tableNumberAgua.setTotalWidth(900);
            tableNumberPP.setTotalWidth(900);
            tableNumberKcal.setTotalWidth(900);
            tableNumberProtein.setTotalWidth(900);
            tableNumberHydrates.setTotalWidth(900);
            tableNumberIg.setTotalWidth(900);
            tableNumberCg.setTotalWidth(900);


            PdfPCell cellTitleFosforos = new PdfPCell(new Phrase(context.getString(R.string.Fósforos), customFontContent));
            cellTitleFosforos.setBorder(Rectangle.NO_BORDER);
            cellTitleFosforos.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTitleFosforos.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellTitleFosforos.setFixedHeight(30f);


            // Every total is formatted with df, so long sums still show at most two decimals.
            PdfPCell cellNumberFosforos = new PdfPCell(new Phrase(df.format(fosforosTotal), customFontContent));
            cellNumberFosforos.setBorder(Rectangle.NO_BORDER);
            cellNumberFosforos.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellNumberFosforos.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellNumberFosforos.setFixedHeight(30f);

            tableNumberFosforos.addCell(cellTitleFosforos);
            tableNumberFosforos.addCell(cellNumberFosforos);
            yPos = checkNewPage(document, yPos, tableNumberFosforos);
            tableNumberFosforos.writeSelectedRows(0, -1, 95, yPos, cb);
            yPos = (int) (yPos - (tableNumberFosforos.getTotalHeight() + spaceLine));


            PdfPCell cellTitlePotasium = new PdfPCell(new Phrase(context.getString(R.string.Potasium), customFontContent));
            cellTitlePotasium.setBorder(Rectangle.NO_BORDER);
            cellTitlePotasium.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTitlePotasium.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellTitlePotasium.setFixedHeight(30f);


            PdfPCell cellNumberPotasium = new PdfPCell(new Phrase(df.format(potassiumTotal), customFontContent));
            cellNumberPotasium.setBorder(Rectangle.NO_BORDER);
            cellNumberPotasium.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellNumberPotasium.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellNumberPotasium.setFixedHeight(30f);

            tableNumberPotasium.addCell(cellTitlePotasium);
            tableNumberPotasium.addCell(cellNumberPotasium);
            yPos = checkNewPage(document, yPos, tableNumberPotasium);
            tableNumberPotasium.writeSelectedRows(0, -1, 95, yPos, cb);
            yPos = (int) (yPos - (tableNumberPotasium.getTotalHeight() + spaceLine));


            //sodium table
            PdfPCell cellTitleSodium = new PdfPCell(new Phrase(context.getString(R.string.Sodio), customFontContent));
            cellTitleSodium.setBorder(Rectangle.NO_BORDER);
            cellTitleSodium.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTitleSodium.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellTitleSodium.setFixedHeight(30f);


            PdfPCell cellNumberSodium = new PdfPCell(new Phrase(df.format(sodiumTotal), customFontContent));
            cellNumberSodium.setBorder(Rectangle.NO_BORDER);
            cellNumberSodium.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellNumberSodium.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellNumberSodium.setFixedHeight(30f);

            tableNumberSodium.addCell(cellTitleSodium);
            tableNumberSodium.addCell(cellNumberSodium);
            yPos = checkNewPage(document, yPos, tableNumberSodium);
            tableNumberSodium.writeSelectedRows(0, -1, 95, yPos, cb);
            yPos = (int) (yPos - (tableNumberSodium.getTotalHeight() + spaceLine));


            //water table
            PdfPCell cellTitleAgua = new PdfPCell(new Phrase(context.getString(R.string.Agua), customFontContent));
            cellTitleAgua.setBorder(Rectangle.NO_BORDER);
            cellTitleAgua.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTitleAgua.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellTitleAgua.setFixedHeight(30f);

            PdfPCell cellNumberAgua = new PdfPCell(new Phrase(df.format(waterTotal), customFontContent));
            cellNumberAgua.setBorder(Rectangle.NO_BORDER);
            cellNumberAgua.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellNumberAgua.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellNumberAgua.setFixedHeight(30f);

            tableNumberAgua.addCell(cellTitleAgua);
            tableNumberAgua.addCell(cellNumberAgua);
            yPos = checkNewPage(document, yPos, tableNumberAgua);
            tableNumberAgua.writeSelectedRows(0, -1, 95, yPos, cb);
            yPos = (int) (yPos - (tableNumberAgua.getTotalHeight() + spaceLine));




            //hydrates table
            PdfPCell cellTitleAhg = new PdfPCell(new Phrase(context.getString(R.string.hydratos), customFontContent));
            cellTitleAhg.setBorder(Rectangle.NO_BORDER);
            cellTitleAhg.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTitleAhg.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellTitleAhg.setFixedHeight(30f);

            PdfPCell cellNumberAhg = new PdfPCell(new Phrase(df.format(hydratesTotal), customFontContent));
            cellNumberAhg.setBorder(Rectangle.NO_BORDER);
            cellNumberAhg.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellNumberAhg.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellNumberAhg.setFixedHeight(30f);

            tableNumberHydrates.addCell(cellTitleAhg);
            tableNumberHydrates.addCell(cellNumberAhg);
            yPos = checkNewPage(document, yPos, tableNumberHydrates);
            tableNumberHydrates.writeSelectedRows(0, -1, 95, yPos, cb);
            yPos = (int) (yPos - (tableNumberHydrates.getTotalHeight() + spaceLine));




            //protein table
            PdfPCell cellTitleProtein = new PdfPCell(new Phrase(context.getString(R.string.protein), customFontContent));
            cellTitleProtein.setBorder(Rectangle.NO_BORDER);
            cellTitleProtein.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTitleProtein.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellTitleProtein.setFixedHeight(30f);

            PdfPCell cellNumberProtein = new PdfPCell(new Phrase(df.format(proteinTotal), customFontContent));
            cellNumberProtein.setBorder(Rectangle.NO_BORDER);
            cellNumberProtein.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellNumberProtein.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellNumberProtein.setFixedHeight(30f);

            tableNumberProtein.addCell(cellTitleProtein);
            tableNumberProtein.addCell(cellNumberProtein);
            yPos = checkNewPage(document, yPos, tableNumberProtein);
            tableNumberProtein.writeSelectedRows(0, -1, 95, yPos, cb);
            yPos = (int) (yPos - (tableNumberProtein.getTotalHeight() + spaceLine));




            //kcal table
            PdfPCell cellTitleKcal = new PdfPCell(new Phrase(context.getString(R.string.Kcal), customFontContent));
            cellTitleKcal.setBorder(Rectangle.NO_BORDER);
            cellTitleKcal.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTitleKcal.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellTitleKcal.setFixedHeight(30f);

            PdfPCell cellNumberKcal = new PdfPCell(new Phrase(df.format(kcalTotal), customFontContent));
            cellNumberKcal.setBorder(Rectangle.NO_BORDER);
            cellNumberKcal.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellNumberKcal.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cellNumberKcal.setFixedHeight(30f);

            tableNumberKcal.addCell(cellTitleKcal);
            tableNumberKcal.addCell(cellNumberKcal);
            yPos = checkNewPage(document, yPos, tableNumberKcal);
            tableNumberKcal.writeSelectedRows(0, -1, 95, yPos, cb);
            yPos = (int) (yPos - (tableNumberKcal.getTotalHeight() + spaceLine));


            // The ratio row appears whenever some ingredient qualified, even when the largest
            // ratio is 0.
            if (maxRatio != -1){
                PdfPCell cellTitlePp = new PdfPCell(new Phrase(context.getString(R.string.Ratio_PPro), customFontContent));
                cellTitlePp.setBorder(Rectangle.NO_BORDER);
                cellTitlePp.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTitlePp.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cellTitlePp.setFixedHeight(30f);


                PdfPCell cellNumberPp = new PdfPCell(new Phrase(df.format(maxRatio), customFontContent));
                cellNumberPp.setBorder(Rectangle.NO_BORDER);
                cellNumberPp.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellNumberPp.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cellNumberPp.setFixedHeight(30f);

                tableNumberPP.addCell(cellTitlePp);
                tableNumberPP.addCell(cellNumberPp);
                yPos = checkNewPage(document, yPos, tableNumberPP);
                tableNumberPP.writeSelectedRows(0, -1, 95, yPos, cb);
                yPos = (int) (yPos - (tableNumberPP.getTotalHeight() + spaceLine));
            }


            // ig and cg are skipped both when unset (-1) and when their largest value is 0. A
            // diabetic user whose ingredients all have an ig of 0 gets no ig row.
            if (ig != -1 && ig != 0){
                PdfPCell cellTitleIg = new PdfPCell(new Phrase(context.getString(R.string.IG), customFontContent));
                cellTitleIg.setBorder(Rectangle.NO_BORDER);
                cellTitleIg.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTitleIg.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cellTitleIg.setFixedHeight(30f);


                PdfPCell cellNumberIg = new PdfPCell(new Phrase(df.format(ig), customFontContent));
                cellNumberIg.setBorder(Rectangle.NO_BORDER);
                cellNumberIg.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellNumberIg.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cellNumberIg.setFixedHeight(30f);

                tableNumberIg.addCell(cellTitleIg);
                tableNumberIg.addCell(cellNumberIg);
                yPos = checkNewPage(document, yPos, tableNumberIg);
                tableNumberIg.writeSelectedRows(0, -1, 95, yPos, cb);
                yPos = (int) (yPos - (tableNumberIg.getTotalHeight() + spaceLine));
            }



            if (cg != -1 && cg != 0){
                PdfPCell cellTitleCg = new PdfPCell(new Phrase(context.getString(R.string.cg), customFontContent));
                cellTitleCg.setBorder(Rectangle.NO_BORDER);
                cellTitleCg.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTitleCg.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cellTitleCg.setFixedHeight(30f);


                PdfPCell cellNumberCg = new PdfPCell(new Phrase(df.format(cg), customFontContent));
                cellNumberCg.setBorder(Rectangle.NO_BORDER);
                cellNumberCg.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellNumberCg.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cellNumberCg.setFixedHeight(30f);

                tableNumberCg.addCell(cellTitleCg);
                tableNumberCg.addCell(cellNumberCg);
                yPos = checkNewPage(document, yPos, tableNumberCg);
                tableNumberCg.writeSelectedRows(0, -1, 95, yPos, cb);
                yPos = (int) (yPos - (tableNumberCg.getTotalHeight() + spaceLine));
            }

            // 50-point gap between the nutrition rows and the elaboration section.
            yPos = yPos - 50;

            //Elaboration steps
            PdfPTable tableElaboartion = new PdfPTable(new float[]{5f, 95f});
            PdfPTable tableSubrate4 = new PdfPTable(1);
            PdfPTable tableSteps = new PdfPTable(1);

            tableElaboartion.setTotalWidth(900);
            tableSubrate4.setTotalWidth(900);
            tableSteps.setTotalWidth(900);



            // icon steps
            Drawable icSteps = context.getResources().getDrawable(R.drawable.steps);
            Bitmap bitmapSteps = ((BitmapDrawable) icSteps).getBitmap();
            ByteArrayOutputStream byteArraySteps = new ByteArrayOutputStream();
            bitmapSteps.compress(Bitmap.CompressFormat.PNG, 100, byteArraySteps);
            Image icSteps2Image = Image.getInstance(byteArraySteps.toByteArray());
            icSteps2Image.setAlignment(Element.ALIGN_CENTER);
            icSteps2Image.scaleAbsolute(40, 32);
            PdfPCell cellIconSteps = new PdfPCell(icSteps2Image);
            cellIconSteps.setBorder(Rectangle.NO_BORDER);
            cellIconSteps.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellIconSteps.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


            // Steps label
            PdfPCell cellLabelSteps = new PdfPCell(new Phrase(context.getResources().getString(R.string.elaboration), customFontSubtitle));
            cellLabelSteps.setBorder(Rectangle.NO_BORDER);
            cellLabelSteps.setPaddingBottom(5);
            cellLabelSteps.setPaddingLeft(10);
            cellLabelSteps.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellLabelSteps.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

            //Divider gradient
            PdfPCell cellStepsSubtrate1 = new PdfPCell(logoSeparatorGradientDiners);
            cellStepsSubtrate1.setBorder(Rectangle.NO_BORDER);
            cellStepsSubtrate1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellStepsSubtrate1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            tableSubrate4.addCell(cellStepsSubtrate1);


            yPos = checkNewPage(document, yPos, tableSubrate4);
            tableSubrate4.writeSelectedRows(0, -1, 85, yPos, cb);

            tableElaboartion.addCell(cellIconSteps);
            tableElaboartion.addCell(cellLabelSteps);
            yPos = checkNewPage(document, yPos, tableElaboartion);
            tableElaboartion.writeSelectedRows(0, -1, 40, yPos, cb);
            // The cursor drops by the divider's height plus one gap, placing the first step just
            // under the heading.
            yPos = (int) (yPos - (tableSubrate4.getTotalHeight() + spaceLine));

            //steps content
            String steps[] = elaboration.split("\\n");
            for (int i = 0; i < steps.length; i++) {
                PdfPTable tableSteps2 = new PdfPTable(1);
                // Unlike the 900-point tables, steps are 450 points wide so long text wraps.
                // Because the paragraph is added with addElement, it wraps at the cell width, and
                // getTotalHeight includes every wrapped line, so checkNewPage sees the whole
                // step's height.
                tableSteps2.setTotalWidth(450f);


                PdfPCell cellSteps2 = new PdfPCell();
                cellSteps2.setBorder(Rectangle.NO_BORDER);
                Paragraph paragraph2 = new Paragraph(steps[i], customFontContent);
                cellSteps2.addElement(paragraph2);
                tableSteps2.addCell(cellSteps2);

                yPos = checkNewPage(document, yPos, tableSteps2);
                tableSteps2.writeSelectedRows(0, -1, 95, yPos, cb);
                yPos = (int) (yPos - (tableSteps2.getTotalHeight() + spaceLine));
            }


            // close() writes the end of the PDF and closes the output stream. It has to come
            // before viewPdf so the viewer reads a complete file.
            document.close();
            viewPdf(file, context);

        } catch (FileNotFoundException e) {
            // Each catch clause reports onFailure and prints the stack trace.
            // FileNotFoundException and MalformedURLException are subclasses of IOException, so
            // they must stay ahead of the IOException clause, or the code would not compile.
            generatePdfCallback.onFailure();
            e.printStackTrace();
        } catch (DocumentException e) {
            generatePdfCallback.onFailure();
            e.printStackTrace();
        } catch (MalformedURLException e) {
            generatePdfCallback.onFailure();
            e.printStackTrace();
        } catch (IOException e) {
            generatePdfCallback.onFailure();
            e.printStackTrace();
        } finally {
            // document.close() has already closed the stream on success; this releases the file
            // when an error stopped the export before that.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tests whether a table written at yPos, plus one spaceLine, would end below
     * document.bottomMargin(), which is 75 here. If so, it starts a new page and returns 785;
     * otherwise it returns yPos unchanged. It never moves the cursor past the table; callers
     * subtract the height after writing. For a 30-point row, yPos 120 gives 120 - 38 = 82 and
     * fits, while yPos 100 gives 62 < 75 and starts a new page.
     */
    public static int checkNewPage(Document document, int yPos, PdfPTable table) {
        if ((int) (yPos - (table.getTotalHeight() + spaceLine)) < document.bottomMargin()) {
            document.newPage();
            // 785 is 30 points below the 815 where the first page's header starts. The header is
            // not drawn again on later pages, so continued content begins near the top.
            yPos = 785;
        }
        return yPos;
    }

    /**
     * Opens the finished PDF in whatever installed app handles application/pdf, using a content
     * URI instead of a raw file path.
     */
    public static void viewPdf(File file, Context context) {

        // The authority must match a FileProvider declared in the manifest whose paths include the
        // cache directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(context, "ralvefen.kidneyfoundation.fileprovider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        // The read grant lets the viewer open the content URI without any storage permission.
        // NO_HISTORY removes the viewer from the back stack once the user leaves it. setFlags
        // replaces any flags set earlier on the intent.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
        // If no installed app handles application/pdf, startActivity throws
        // ActivityNotFoundException. That is a runtime exception, so it is not among the
        // exceptions generatePdf catches.
        context.startActivity(intent);
    }
}
