/*
 * Looks up display texts by key from one I18NBundle, which getInstance creates on its first call
 * and keeps in a static field for every later caller.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Gives the texts the screens draw in the device's language. The texts live in
 * data/i18n/strings.properties (English) and strings_es.properties (Spanish); any other
 * language falls back to English.
 */
public class LanguagesManager {

	private static LanguagesManager instance;

	private I18NBundle bundle;

	private LanguagesManager() {
		// The locale is read only here, so a default locale changed afterwards has no effect until
		// the instance is replaced; Gdx.files must already be set when this runs.
		bundle = I18NBundle.createBundle(Gdx.files.internal("data/i18n/strings"), Locale.getDefault());
	}

	public static LanguagesManager getInstance() {
		if (instance == null) {
			instance = new LanguagesManager();
		}
		return instance;
	}

	/**
	 * Returns the text under key in the device's language.
	 */
	public String getString(String key) {
		return bundle.get(key);
	}
}
