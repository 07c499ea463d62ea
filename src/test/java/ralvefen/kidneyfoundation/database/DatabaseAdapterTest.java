/*
 * Checks the upgrade from schema version 4. The test writes the database file by hand, as that
 * install leaves it, with the user and recipe tables and a diet table lacking the portion column,
 * and stamps it version 4. Opening the file through NefroRecipe must then bring it up to date, so
 * that a recipe insert returns a row id above zero.
 */
package ralvefen.kidneyfoundation.database;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The app's database as an install of an earlier version leaves it, opened by this version. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void anInstallOfVersionFourGetsTheTableOfTheFoundationsRecipes() {
        File file = context.getDatabasePath(DatabaseAdapter.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL(DatabaseAdapter.DB_TABLE_USER);
        // Dropping ",portion text" from the current statement gives the diet table as it was
        // before that column existed.
        old.execSQL(DatabaseAdapter.DB_TABLE_DIET.replace(",portion text", ""));
        old.execSQL(DatabaseAdapter.DB_TABLE_RECIPE);
        old.setVersion(4);
        old.close();

        NefroRecipe recipe = new NefroRecipe(context);
        recipe.setRecipeName("Lentejas estofadas");
        recipe.setRecipeNumberOfPerson("4");
        recipe.open();
        assertTrue(recipe.insert(recipe) > 0);
        recipe.close();
    }
}
