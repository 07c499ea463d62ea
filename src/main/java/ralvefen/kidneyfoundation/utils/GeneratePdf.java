/*
 * Builds a one-day diet report as an A4 PDF in the app cache and opens it in an external PDF
 * viewer. generatePdf reads the user's diary rows for the selected date from the Diet store and
 * sums phosphorus, potassium, sodium, water, protein, hydrates and kcal. In the same pass it keeps
 * running maxima of the phosphorus-protein ratio and, for diabetic users, of cg and ig. It then
 * lays out a header, a grid of totals coloured by GetColor against the stored user record, and a
 * striped table of foods. The finished file goes to viewPdf; the checked I/O and PDF errors caught
 * here are reported through the callback's onFailure.
 */
package ralvefen.kidneyfoundation.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;

/**
 * Static-only helper with no instance state; its only shared state is the static colours below,
 * which every generatePdf call reassigns.
 */
public class GeneratePdf {

     /**
      * These are package-visible and stay null until the first generatePdf call assigns them;
      * later calls overwrite them with the same RGB values.
      */
     static BaseColor baseColorRed, baseColorGreen, baseColorYellow;
     private static BaseColor baseColorText;

     /**
      * Runs entirely on the calling thread: file, database and PDF work all happen here. The
      * application object must be a FundacionRenalControllerTester, otherwise the cast on the next
      * line throws. selectedDate is written verbatim into the database filter, so it must match
      * the format stored in dateColumn. title is printed in the page header.
      */
     public static void generatePdf(Context context, int patient_id, String selectedDate, String title, final GeneratePdfCallback generatePdfCallback) {
          final FundacionRenalControllerTester controller = ((FundacionRenalControllerTester) context.getApplicationContext());
          baseColorRed = new BaseColor(255, 132, 103);
          baseColorGreen = new BaseColor(114, 180, 76);
          baseColorYellow = new BaseColor(245, 192, 82);
          baseColorText = new BaseColor(1,146,151);
          // The timestamp only makes names readable; createTempFile also inserts a random part
          // between prefix and ".pdf", so two reports made in the same second still get distinct
          // files.
          String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
          File file = null;
          try {
              // If the cache file cannot be created, the method reports failure and returns before
              // any document exists.
              file = File.createTempFile("history_" + timeStamp, ".pdf", context.getCacheDir());
          } catch (IOException e) {
               e.printStackTrace();
               generatePdfCallback.onFailure();
               return;
          }
          try {
               FileOutputStream fileOutputStream = new FileOutputStream(file);
               // Margins are left, right, top, bottom in points (0, 0, 10, 0), so tables at 100%
               // width run edge to edge across the page.
               Document document = new Document(PageSize.A4, 0, 0, 10, 0);
               // Binding the writer to the document and stream must happen before open; the writer
               // is what turns later add calls into bytes in the file.
               PdfWriter pdfWriter = PdfWriter.getInstance(document, fileOutputStream);

               // The document must be open before direct content is fetched or any element is
               // added.
               document.open();
               // Direct content draws at absolute coordinates outside the text flow. The
               // background is added once, so it lands only on the page that is current now, the
               // first one.
               PdfContentByte cb = pdfWriter.getDirectContent();
               BitmapDrawable background = (BitmapDrawable)context.getResources().getDrawable(R.drawable.renalcompressed);
               Bitmap bitmap = background.getBitmap();
               // transform it to PNG Bytearray
               ByteArrayOutputStream stream = new ByteArrayOutputStream();
               // PNG is lossless, so the quality argument has no effect; re-encoding turns the
               // Android Bitmap into bytes that iText's Image can parse.
               bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
               byte[] byteArray = stream.toByteArray();
               // and finally create the Image object
               Image backgroundImage = Image.getInstance(byteArray);
               backgroundImage.setAlignment(Image.TEXTWRAP);
               // The image is stretched to the portrait A4 page, 595 points wide and 842 tall.
               backgroundImage.scaleAbsolute(PageSize.A4);
               // PDF coordinates start at the bottom-left corner, so (0, 0) plus the full-page
               // scale covers the whole page.
               backgroundImage.setAbsolutePosition(0, 0);
               cb.addImage(backgroundImage);

               // The logo goes through the same Bitmap-to-PNG conversion, but it flows inside the
               // header cell instead of being drawn at a fixed position.
               BitmapDrawable logo = (BitmapDrawable) context.getResources().getDrawable(R.drawable.logo);
               Bitmap logoBitmap = logo.getBitmap();
               ByteArrayOutputStream streamLogo = new ByteArrayOutputStream();
               logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, streamLogo);
               byte[] logoByteArray= streamLogo.toByteArray();
               Image imageLogo = Image.getInstance(logoByteArray);
               imageLogo.setAlignment(Image.ALIGN_CENTER);

               Font fontTitle = new Font(Font.FontFamily.HELVETICA, 30, Font.NORMAL,new BaseColor(1,146,151));
               Paragraph titleText = new Paragraph("TOTALES", fontTitle);
               titleText.setAlignment(Element.ALIGN_CENTER);

               // A single column stacks the logo cell above the title cell.
               PdfPTable tableHeader = new PdfPTable(1);
               tableHeader.setWidthPercentage(100);
               tableHeader.setSpacingBefore(0f);
               tableHeader.setSpacingAfter(0f);

               PdfPCell imageHeader = new PdfPCell();
               imageHeader.setBorder(Rectangle.NO_BORDER);
               imageHeader.setVerticalAlignment(Element.ALIGN_MIDDLE);
               imageHeader.addElement(imageLogo);
               tableHeader.addCell(imageHeader);

               PdfPCell titleHeader  = new PdfPCell();
               titleHeader.setBorder(Rectangle.NO_BORDER);
               Paragraph paragraphTitle = new Paragraph();
               paragraphTitle.add(Chunk.NEWLINE);
               // The localized caption is printed in red and the caller's title in the text
               // colour; the extra newlines add vertical space between them.
               paragraphTitle.add(new Phrase(context.getString(R.string.Control_diario)+"\n", new Font(Font.FontFamily.HELVETICA, 30, Font.NORMAL, BaseColor.RED)));
               paragraphTitle.add(Chunk.NEWLINE);
               paragraphTitle.add(new Phrase(title+"\n\n", new Font(Font.FontFamily.HELVETICA, 30, Font.NORMAL, baseColorText)));
               titleHeader.addElement(paragraphTitle);
               tableHeader.addCell(titleHeader);

               // The three columns are equal; the header cell takes one and the totals cell spans
               // two, so the totals get two thirds of the width.
               PdfPTable tableMain = new PdfPTable(3);
               tableMain.setWidthPercentage(100);
               tableMain.setSpacingBefore(5f);
               tableMain.setSpacingAfter(5f);

               PdfPCell headerSection = new PdfPCell();
               headerSection.addElement(tableHeader);

               PdfPCell totalSection = new PdfPCell();
               PdfPTable tableTotals;
               // The store is opened before the query and closed right after the loop; listTotal
               // stays in memory and is used again for the food table.
               Diet dietDatabase = new Diet(context);
               dietDatabase.open();

               // For example, selectedDate "X" yields the filter dateColumn= 'X' and typeColumn=
               // 'controlDiary', so only diary rows of that exact date are returned.
               ArrayList<Diet> listTotal = dietDatabase.getListOfDiet("dateColumn= '" + selectedDate + "' and typeColumn= 'controlDiary'");
               double phosphorusTotal = 0.0, potassiumTotal = 0.0, sodiumTotal = 0.0, waterTotal = 0.0;
               // -1 marks that no candidate has been seen yet, and only a strictly greater value
               // replaces it. Ratios 0.2, 0.5, 0.4 leave maxRatio at 0.5; if no row qualifies it
               // stays -1 and prints as "-".
               double maxgc = -1.0, maxRatio = -1, maxIG = -1.0;
               double proteinTotal = 0, hydratesTotal = 0, kcalTotal = 0;
               // Every row adds to the sums, while each maximum only considers the rows its
               // condition admits.
               for (int i = 0; i < listTotal.size(); i++) {
                    phosphorusTotal += listTotal.get(i).getPhosphorus();
                    potassiumTotal += listTotal.get(i).getPotasium();
                    sodiumTotal += listTotal.get(i).getSodium();
                    waterTotal += listTotal.get(i).getWater();

                    // The name picked by system language is the one passed to the category lookup,
                    // so the lookup has to recognise names in both languages.
                    String food = listTotal.get(i).getElement();
                    if(CheckSystemLanguage.isSystemLanguageEnglish()){
                         food = listTotal.get(i).getElementEnglish();
                    }

                    // Only foods whose category passes checkCategoriesForRatioProtein can raise
                    // the ratio maximum; other foods still count toward every sum.
                    if (Utils.checkCategoriesForRatioProtein(Utils.getCategoryForFamilyFood(context,food)))
                         if (listTotal.get(i).getRatioppro() > maxRatio)
                              maxRatio = listTotal.get(i).getRatioppro();

                    // cg and ig are tracked only for diabetic users; for anyone else they stay -1
                    // and their cells below are never added.
                    if (controller.isDiabetic())
                         if (listTotal.get(i).getCg() > maxgc)
                              maxgc = listTotal.get(i).getCg();

                    if (controller.isDiabetic())
                         if (listTotal.get(i).getIg() > maxIG)
                              maxIG = listTotal.get(i).getIg();

                    proteinTotal += listTotal.get(i).getProtein();
                    hydratesTotal += listTotal.get(i).getHydrates();
                    kcalTotal += listTotal.get(i).getKcal();
               }
               dietDatabase.close();

               // The title spans all five columns. Phosphorus, potassium, sodium, water and ratio
               // then fill the next row. The row after it holds cg, ig, protein, hydrates and kcal
               // for diabetic users, but only protein, hydrates and kcal otherwise.
               tableTotals = new PdfPTable(5);
               tableTotals.setWidthPercentage(100);
               tableTotals.setSpacingBefore(10f);
               tableTotals.setSpacingAfter(10f);

               PdfPCell totalTitle = new PdfPCell();
               totalTitle.setBorder(Rectangle.NO_BORDER);
               totalTitle.setColspan(5);
               totalTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
               Paragraph paragraphTotalTitle = new Paragraph();
               paragraphTotalTitle.setAlignment(Element.ALIGN_CENTER);
               paragraphTotalTitle.add(new Phrase(context.getString(R.string.totales), new Font(Font.FontFamily.HELVETICA, 25, Font.BOLD, baseColorText)));
               totalTitle.addElement(paragraphTotalTitle);
               totalTitle.addElement(Chunk.NEWLINE);
               tableTotals.addCell(totalTitle);

                // The user record, looked up by the stored user id, supplies the per-user limits
                // that GetColor compares against and the water limit in consumo.
                User userDatabase = new User(context);
                userDatabase.open();
                User u = userDatabase.getUserInfoById(Preferences.getUserId(context));
                u.close();

               PdfPCell phosphorus = new PdfPCell();
               phosphorus.setVerticalAlignment(Element.ALIGN_MIDDLE);
               Paragraph paragraphPhosphorus = new Paragraph();
               paragraphPhosphorus.setAlignment(Element.ALIGN_CENTER);
               // Values use "%.1f" with the default locale, so 123.456 prints as "123.5", or
               // "123,5" where the locale uses a decimal comma. The colour int from GetColor
               // becomes the value's colour, while the limit from Constants is printed as it
               // stands.
               paragraphPhosphorus.add(new Phrase(String.format("%.1f", phosphorusTotal) + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(GetColor.getTotalIndicatorLimitColor("phosphorus", phosphorusTotal, context, u)))));
               paragraphPhosphorus.add(new Phrase(context.getString(R.string.Fósforos)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               paragraphPhosphorus.add(new Phrase("max." + Constants.kMaxPhosphorus, new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, baseColorRed)));
               phosphorus.addElement(paragraphPhosphorus);
               tableTotals.addCell(phosphorus);

               PdfPCell potassium = new PdfPCell();
               Paragraph paragraphPotassium = new Paragraph();
               potassium.setVerticalAlignment(Element.ALIGN_MIDDLE);
               paragraphPotassium.setAlignment(Element.ALIGN_CENTER);
               // Potassium follows the same pattern as phosphorus, with its own GetColor key and
               // limit constant.
               paragraphPotassium.add(new Phrase(String.format("%.1f", potassiumTotal) + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(GetColor.getTotalIndicatorLimitColor("potassium", potassiumTotal, context, u)))));
               paragraphPotassium.add(new Phrase(context.getString(R.string.Potasium)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               paragraphPotassium.add(new Phrase("max." + Constants.kMaxPotassium, new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, baseColorRed)));
               potassium.addElement(paragraphPotassium);
               tableTotals.addCell(potassium);

               PdfPCell sodium = new PdfPCell();
               Paragraph paragraphSodium = new Paragraph();
               sodium.setVerticalAlignment(Element.ALIGN_MIDDLE);
               paragraphSodium.setAlignment(Element.ALIGN_CENTER);
               paragraphSodium.add(new Phrase(String.format("%.1f", sodiumTotal) + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(GetColor.getTotalIndicatorLimitColor("sodium", sodiumTotal, context, u)))));
               paragraphSodium.add(new Phrase(context.getString(R.string.Sodio)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               paragraphSodium.add(new Phrase("max." + Constants.kMaxSodium, new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, baseColorRed)));
               sodium.addElement(paragraphSodium);
               tableTotals.addCell(sodium);

               // The water limit comes from the user's consumo field rather than from Constants;
               // "" or "0" means no limit, which gives a black value and "..." in place of "max.".
               String consumo = u.getConsumo();
               BaseColor color;
               String max_string;
               if (consumo.equals("") || consumo.equals("0")) {
                    color = BaseColor.BLACK;
                    max_string = "...";
               } else {
                    // With consumo "1500", a waterTotal of 1200 or exactly 1500 is green because
                    // the test is >=, while 1600 is red.
                    double maxW = Double.parseDouble(consumo);
                    max_string =  "max." + consumo;
                    if(maxW >= waterTotal)
                         color = baseColorGreen;
                    else
                         color = baseColorRed;
               }
               PdfPCell water = new PdfPCell();
               Paragraph paragraphWater = new Paragraph();
               water.setVerticalAlignment(Element.ALIGN_MIDDLE);
               paragraphWater.setAlignment(Element.ALIGN_CENTER);
               paragraphWater.add(new Phrase(String.format("%.1f", waterTotal) + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, color)));
               paragraphWater.add(new Phrase(context.getString(R.string.Agua)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               paragraphWater.add(new Phrase(max_string, new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, baseColorRed)));
               water.addElement(paragraphWater);
               tableTotals.addCell(water);

               PdfPCell ratioCell = new PdfPCell();
               Paragraph paragraphRatio = new Paragraph();
               ratioCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               paragraphRatio.setAlignment(Element.ALIGN_CENTER);
               // When no food qualified, "-" is printed, but the colour is still computed from -1.
               // Otherwise the raw double is concatenated without "%.1f", so 0.25 prints as "0.25"
               // and 12 as "12.0".
               if (maxRatio == -1) {
                    paragraphRatio.add(new Phrase("-" + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(GetColor.getTotalIndicatorLimitColor("ratio-phosphorus-proteins", maxRatio, context, u)))));
               } else {
                    paragraphRatio.add(new Phrase(maxRatio + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(GetColor.getTotalIndicatorLimitColor("ratio-phosphorus-proteins", maxRatio, context, u)))));
               }
               paragraphRatio.add(new Phrase(context.getString(R.string.Ratio_PPro)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               paragraphRatio.add(new Phrase("max." + Constants.kMaxRatioPPro, new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, baseColorRed)));
               ratioCell.addElement(paragraphRatio);
               ratioCell.setHorizontalAlignment(Element.ALIGN_CENTER);
               ratioCell.setPadding(5);
               tableTotals.addCell(ratioCell);

               // The cg cell is always built, but it is filled and added to the table only for
               // diabetic users, which keeps the row count described above.
               PdfPCell maxgcCell = new PdfPCell();
               Paragraph paragraphMaxgc = new Paragraph();
               maxgcCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               paragraphMaxgc.setAlignment(Element.ALIGN_CENTER);
               // For a diabetic user with no rows for the date, the maxima are still -1.0 and
               // print as "-", like the ratio.
               if (controller.isDiabetic()) {
                    paragraphMaxgc.add(new Phrase((maxgc == -1 ? "-" : String.format("%.1f", maxgc)) + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(GetColor.getTotalIndicatorLimitColor("gc", maxgc, context, u)))));
                    paragraphMaxgc.add(new Phrase(context.getString(R.string.cg)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
                    paragraphMaxgc.add(new Phrase("max." + Constants.kMaxCG, new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, baseColorRed)));
                    maxgcCell.addElement(paragraphMaxgc);
                    tableTotals.addCell(maxgcCell);
               }

               // The ig cell follows the same rule: it is added only when the user is diabetic.
               PdfPCell maxIGCell = new PdfPCell();
               Paragraph paragraphMaxIG = new Paragraph();
               maxIGCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               paragraphMaxIG.setAlignment(Element.ALIGN_CENTER);
               if (controller.isDiabetic()) {
                    paragraphMaxIG.add(new Phrase((maxIG == -1 ? "-" : String.format("%.1f", maxIG)) + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(GetColor.getTotalIndicatorLimitColor("ig", maxIG, context, u)))));
                    paragraphMaxIG.add(new Phrase(context.getString(R.string.IG)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
                    paragraphMaxIG.add(new Phrase("max." + Constants.kMaxIG, new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, baseColorRed)));
                    maxIGCell.addElement(paragraphMaxIG);
                    tableTotals.addCell(maxIGCell);
               }

               PdfPCell proteinCell = new PdfPCell();
               Paragraph paragraphProtein = new Paragraph();
               proteinCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               paragraphProtein.setAlignment(Element.ALIGN_CENTER);
               paragraphProtein.add(new Phrase(String.format("%.1f", proteinTotal) + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(GetColor.getTotalIndicatorLimitColor("protein", proteinTotal, context, u)))));
               paragraphProtein.add(new Phrase(context.getString(R.string.protein)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               // This limit is formatted with "%.1f", unlike the phosphorus, potassium and sodium
               // limits, so it always shows one decimal.
               paragraphProtein.add(new Phrase("max." + String.format("%.1f", Constants.kMaxProtien), new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, baseColorRed)));
               proteinCell.addElement(paragraphProtein);
               tableTotals.addCell(proteinCell);

               PdfPCell hydratesCell = new PdfPCell();
               Paragraph paragraphHydrates = new Paragraph();
               hydratesCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               paragraphHydrates.setAlignment(Element.ALIGN_CENTER);
               // Hydrates have no limit: the value stays black, "..." replaces the "max." label,
               // and GetColor is not consulted.
               paragraphHydrates.add(new Phrase(String.format("%.1f", hydratesTotal) + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               paragraphHydrates.add(new Phrase(context.getString(R.string.hydratos)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               paragraphHydrates.add(new Phrase("...", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               hydratesCell.addElement(paragraphHydrates);
               tableTotals.addCell(hydratesCell);

               PdfPCell kcalCell = new PdfPCell();
               Paragraph paragraphKcal = new Paragraph();
               kcalCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               kcalCell.setPadding(10);
               paragraphKcal.setAlignment(Element.ALIGN_CENTER);
               paragraphKcal.add(new Phrase(String.format("%.1f", kcalTotal) + "\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(GetColor.getTotalIndicatorLimitColor("energy", kcalTotal, context, u)))));
               paragraphKcal.add(new Phrase(context.getString(R.string.Kcal)+"\n", new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK)));
               paragraphKcal.add(new Phrase("max." + String.format("%.1f", Constants.kMaxKCal), new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, baseColorRed)));
               kcalCell.addElement(paragraphKcal);
               tableTotals.addCell(kcalCell);

               totalSection.addElement(tableTotals);
               // Removing the borders keeps the outer layout table from drawing frames around the
               // header and totals.
               headerSection.setBorder(Rectangle.NO_BORDER);
               totalSection.setBorder(Rectangle.NO_BORDER);
               totalSection.setColspan(2);
               tableMain.addCell(headerSection);
               tableMain.addCell(totalSection);
               // Two blank lines push the main table down below the 10-point top margin.
               document.add(Chunk.NEWLINE);
               document.add(Chunk.NEWLINE);
               document.add(tableMain);

               PdfPCell foodHeaderCell, techniqueHeaderCell, portionHeaderCell;
               PdfPTable tableFoods;

               // The two columns hold a food name and its portion; each header and each row
               // supplies exactly two cells.
               tableFoods = new PdfPTable(2);
               tableFoods.setWidthPercentage(90);
               tableFoods.setSpacingBefore(10f);
               tableFoods.setSpacingAfter(10f);

               foodHeaderCell = new PdfPCell();
               foodHeaderCell.setPadding(10);
               foodHeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               foodHeaderCell.setBorder(Rectangle.NO_BORDER);
               Paragraph paragraphHeader = new Paragraph();
               paragraphHeader.add(new Phrase(context.getString(R.string.alimento)+"\n", new Font(Font.FontFamily.HELVETICA, 25, Font.BOLD, baseColorText)));
               foodHeaderCell.addElement(paragraphHeader);
               tableFoods.addCell(foodHeaderCell);

               techniqueHeaderCell = new PdfPCell();
               techniqueHeaderCell.setPadding(10);
               techniqueHeaderCell.setBorder(Rectangle.NO_BORDER);
               techniqueHeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               Paragraph paragraphTech = new Paragraph();
               paragraphTech.add(new Phrase(context.getString(R.string.tecnica)+"\n", new Font(Font.FontFamily.HELVETICA, 25, Font.BOLD, baseColorText)));
               techniqueHeaderCell.addElement(paragraphTech);

               portionHeaderCell = new PdfPCell();
               portionHeaderCell.setPadding(10);
               portionHeaderCell.setBorder(Rectangle.NO_BORDER);
               portionHeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               Paragraph paragraph = new Paragraph();
               paragraph.add(new Phrase(context.getString(R.string.racion)+"\n", new Font(Font.FontFamily.HELVETICA, 25, Font.BOLD, baseColorText)));
               portionHeaderCell.addElement(paragraph);
               tableFoods.addCell(portionHeaderCell);

               PdfPCell technique, portion, food;
               // This light fill is used to stripe alternating rows of the food table.
               BaseColor tableColor = new BaseColor(244,247,238);
               // There is one row per diary entry, in the order the query returned them; an empty
               // list leaves only the header row.
               for(int i=0; i < listTotal.size(); i++){
                (food = new PdfPCell()).setPadding(10);
                food.setBorder(Rectangle.NO_BORDER);
                food.setVerticalAlignment(Element.ALIGN_MIDDLE);
               Paragraph paragraphFood = new Paragraph();
               if(CheckSystemLanguage.isSystemLanguageEnglish()){
                    paragraphFood.add(new Phrase(listTotal.get(i).getElementEnglish()+"\n", new Font(Font.FontFamily.HELVETICA, 20, Font.NORMAL, baseColorText)));
               }else{
                    paragraphFood.add(new Phrase(listTotal.get(i).getElement()+"\n", new Font(Font.FontFamily.HELVETICA, 20, Font.NORMAL, baseColorText)));
               }
               food.addElement(paragraphFood);

                (technique = new PdfPCell()).setPadding(10);
                technique.setBorder(Rectangle.NO_BORDER);
                technique.setVerticalAlignment(Element.ALIGN_MIDDLE);
                Paragraph paragraphTechnique = new Paragraph();
                if(CheckSystemLanguage.isSystemLanguageEnglish()){
                    paragraphTechnique.add(new Phrase(listTotal.get(i).getTechniqueEnglish()+"\n", new Font(Font.FontFamily.HELVETICA, 20, Font.NORMAL, baseColorText)));
                }else{
                    paragraphTechnique.add(new Phrase(listTotal.get(i).getTechnique()+"\n", new Font(Font.FontFamily.HELVETICA, 20, Font.NORMAL, baseColorText)));
                }


                (portion = new PdfPCell()).setPadding(10);
                portion.setBorder(Rectangle.NO_BORDER);
                portion.setVerticalAlignment(Element.ALIGN_MIDDLE);
                Paragraph paragraphPortion = new Paragraph();
                // The portion cell shows the getGram value as text, with no number formatting.
                paragraphPortion.add(new Phrase(listTotal.get(i).getGram()+"\n", new Font(Font.FontFamily.HELVETICA, 20, Font.NORMAL, baseColorText)));
                portion.addElement(paragraphPortion);

                // Rows with an even index (0, 2, 4) are shaded and rows 1, 3, 5 stay unfilled,
                // which produces the stripes; both cells of a row get the same fill.
                if(i == 0 || i % 2 == 0){
                 food.setBackgroundColor(tableColor);
                 portion.setBackgroundColor(tableColor);
                }

                // Adding exactly two cells per iteration completes one row of the two-column table
                // each time.
                tableFoods.addCell(food);
                tableFoods.addCell(portion);
               }

               document.add(Chunk.NEWLINE);
               document.add(tableFoods);
               // Closing writes the end of the PDF and closes the writer's stream; it must come
               // before viewPdf so the viewer receives a complete file.
               document.close();
               viewPdf(file, context);
          } catch (FileNotFoundException e) {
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
          }
     }

     public static void viewPdf(File pdfDoc, Context context) {
          // Get the file URI
          Uri pdfUri = FileProvider.getUriForFile(context,"ralvefen.kidneyfoundation.fileprovider",pdfDoc);
          Intent target = new Intent(Intent.ACTION_VIEW);
          target.setDataAndType(pdfUri, "application/pdf");
          // The read grant lets the receiving viewer open the content URI without storage
          // permission of its own. NO_HISTORY drops the viewer from the back stack once the user
          // leaves it. setFlags replaces any flags already on the intent.
          target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
          context.startActivity(target);
     }
}
