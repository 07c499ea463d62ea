/*
 * Saves and reads app-wide values (user id, the recipe being edited, load flags, timestamps and a
 * video address) in one private SharedPreferences file named by APP_PREF. Every getter and setter
 * fetches that file into the shared static sp before using it, so no call depends on an earlier
 * one having set sp up. Each setter writes one key and calls commit, which writes to disk
 * synchronously and blocks the calling thread until it finishes. Getters return a fixed default
 * when the key is absent, and clearPreference removes every key at once.
 */
package ralvefen.kidneyfoundation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class Preferences {
	/**
	 * Every method assigns this before reading it, so the value left by an earlier call is never
	 * used.
	 */
	public static SharedPreferences sp;
	/**
	 * Name of the single file every method opens; changing it makes all values saved under the old
	 * name unreachable.
	 */
	public static final String APP_PREF = "KidneyFoundationAppPreferences";
	/**
	 * The keys are mutable statics; reassigning one at runtime sends later reads and writes to a
	 * different key.
	 */
	public static String KEY_USER = "User";
	public static String KEY_USER_ID = "userId";

	public static String KEY_RecipeId = "RecipeId";
	public static String KEY_RecipeName = "RecipeName";
	public static String KEY_NoOfPerson = "NoOfPerson";
	public static String KEY_RecipeSteps = "RecipeSteps";
	public static String KEY_IsRecipeInEditMode = "IsRecipeInEditMode";
	public static String KEY_LoadAppConfigStatus = "LoadAppConfigStatus";
	public static String KEY_loadXMLStatus = "loadXMLStatus";
	public static String KEY_TimeStampLocal = "TimeStampLocal";

	public static String KEY_IsNefroRecipe = "IsNefroRecipe";
	public static String KEY_ProfileUpdateDateTime = "profileUpdateDateTime";

	public static String KEY_VideoUrl = "VideoUrl";

	/**
	 * Returns false when the flag was never set or after clearPreference.
	 */
	public static boolean getIsNefroRecipe(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_IsNefroRecipe, false);
	}

	public static void setIsNefroRecipe(Context c, boolean value) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putBoolean(KEY_IsNefroRecipe, value);
		e.commit();
	}

	public static String getTimeStampLocal(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getString(KEY_TimeStampLocal, "");
	}

	public static void setTimeStampLocal(Context c, String timeStamp) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(KEY_TimeStampLocal, timeStamp);
		e.commit();
	}

	/**
	 * The person count is stored as text rather than a number.
	 */
	public static void setRecipeNoOfPerson(Context c, String NoOfPerson) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(KEY_NoOfPerson, NoOfPerson);
		e.commit();
	}

	public static String getRecipeNoOfPerson(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		// An unset count reads as the text "0", not as an empty string.
		return sp.getString(KEY_NoOfPerson, "0");
	}

	public static void setRecipeSteps(Context c, String recipeSteps) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(KEY_RecipeSteps, recipeSteps);
		e.commit();
	}

	/**
	 * Unlike most string getters here, an unset value reads as "0", so callers cannot tell it
	 * apart from steps saved as "0".
	 */
	public static String getRecipeSteps(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getString(KEY_RecipeSteps, "0");
	}

	/**
	 * Stored with putInt, so it must be read with getInt under the same key or the read throws a
	 * ClassCastException.
	 */
	public static void setRecipeId(Context c, int recipeId) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putInt(KEY_RecipeId, recipeId);
		e.commit();
	}

	public static int getRecipeId(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		// 0 is returned when no recipe id was saved.
		return sp.getInt(KEY_RecipeId, 0);
	}

	public static void setRecipeName(Context c, String RecipeName) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(KEY_RecipeName, RecipeName);
		e.commit();
	}

	public static String getRecipeName(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getString(KEY_RecipeName, "");
	}

	public static void saveUserId(Context c, String value) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(KEY_USER_ID, value);
		e.commit();
	}

	/**
	 * Empty string when no user id is stored, including after clearPreference.
	 */
	public static String getUserId(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getString(KEY_USER_ID, "");
	}

	public static void setIsRecipeInEditMode(Context c, boolean value) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putBoolean(KEY_IsRecipeInEditMode, value);
		e.commit();
	}

	/**
	 * Returns a boxed Boolean, but the value comes from getBoolean with a false default and so is
	 * never null.
	 */
	public static Boolean getIsRecipeInEditMode(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_IsRecipeInEditMode, false);
	}

	/**
	 * Written under KEY_LoadAppConfigStatus and read back by getloadConfigStatus, which defaults
	 * to false.
	 */
	public static void saveloadConfigStatus(Context c, boolean value) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putBoolean(KEY_LoadAppConfigStatus, value);
		e.commit();
	}

	public static Boolean getloadConfigStatus(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_LoadAppConfigStatus, false);
	}

	/**
	 * Written under KEY_loadXMLStatus and read back by getloadXMLStatus, which defaults to false.
	 */
	public static void saveloadXMLStatus(Context c, boolean value) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putBoolean(KEY_loadXMLStatus, value);
		e.commit();
	}

	public static Boolean getloadXMLStatus(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_loadXMLStatus, false);
	}

	/**
	 * Removes every key in this file, including the user id, the recipe fields and both load
	 * flags, so each getter afterwards returns its default.
	 */
	public static void clearPreference(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.clear();
		e.commit();
	}

	/**
	 * Returns the empty string when no profile update time is stored.
	 */
	public static String getKEY_ProfileUpdateDateTime(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getString(KEY_ProfileUpdateDateTime, "");
	}

	public static void setKEY_ProfileUpdateDateTime(Context c, String value) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(KEY_ProfileUpdateDateTime, value);
		e.commit();
	}

	/**
	 * Returns the empty string when no video address is stored.
	 */
	public static String getVideo_Url(Context c) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		return sp.getString(KEY_VideoUrl, "");
	}

	public static void setVideo_Url(Context c, String value) {
		sp = c.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(KEY_VideoUrl, value);
		e.commit();
	}


}
