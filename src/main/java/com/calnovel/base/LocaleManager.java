package com.calnovel.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language the user chose in the app's preferences and applies it to the resources.
 */
public class LocaleManager {

	private static final String PREFERENCES_NAME = "locale";
	private static final String LANGUAGE_KEY = "language";

	/**
	 * The stored language, or "" when none has been chosen yet.
	 */
	public static String getLanguage(Context context) {
		return getPreferences(context).getString(LANGUAGE_KEY, "");
	}

	/**
	 * Stores the language and applies it.
	 */
	public static void setNewLocale(Context context, String language) {
		getPreferences(context).edit().putString(LANGUAGE_KEY, language).apply();
		updateResources(context, language);
	}

	/**
	 * Applies the stored language.
	 */
	public static void setLocale(Context context) {
		updateResources(context, getLanguage(context));
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private static void updateResources(Context context, String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
