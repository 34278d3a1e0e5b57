/*
 * Checks the language lookup in two ways. The manager is rebuilt under a Spanish and then a French
 * default locale to see which bundle it picks. Every key the main sources ask for must have a text
 * in both properties files. That second test scans source text rather than running code, so keys
 * built at run time are added by hand.
 */
package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class LanguagesManagerTest {

	/** The manager as the game first makes it on a device set to locale. */
	private static LanguagesManager managerFor(Locale locale) throws Exception {
		// No application runs here, so Gdx.files is set by hand for the bundle to find its files.
		Gdx.files = new LwjglFiles();
		Locale.setDefault(locale);
		Field instance = LanguagesManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes getInstance run the constructor again, which reads
		// the locale just set.
		instance.set(null, null);
		return LanguagesManager.getInstance();
	}

	@Test
	public void textsFollowTheDeviceLanguageWithEnglishOtherwise() throws Exception {
		Locale device = Locale.getDefault();
		try {
			assertEquals("Música", managerFor(new Locale("es", "ES")).getString("MUSIC"));
			assertEquals("Music", managerFor(Locale.FRANCE).getString("MUSIC"));
		} finally {
			// The JVM's default locale is put back so that later tests see the machine's own.
			Locale.setDefault(device);
		}
	}

	@Test
	public void everyKeyTheCodeAsksForHasATextInBothLanguages() throws Exception {
		Set<String> keys = new TreeSet<String>();
		// Matches only calls with a string literal argument: getString("MUSIC") captures MUSIC,
		// while keys passed in variables are missed.
		Pattern literal = Pattern.compile("getString\\(\"([^\"]+)\"\\)");
		// Files.list is not recursive, so only the files directly in this package folder are
		// scanned.
		try (Stream<Path> sources = Files.list(Paths.get("src/main/java/fja/geodiversion/pacoscapes"))) {
			for (Path source : (Iterable<Path>) sources::iterator) {
				Matcher m = literal.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
				while (m.find()) keys.add(m.group(1));
			}
		}
		// Keys the HUD builds from the level number.
		for (int level = 1; level <= 4; level++) keys.add("LEVEL" + level + "_DESC");
		for (int lesson = -5; lesson <= -1; lesson++) {
			// Negative lesson numbers give keys such as LEVEL-3, LEVEL-3_DESC and LEVEL-3_DESC_EX.
			keys.add("LEVEL" + lesson);
			keys.add("LEVEL" + lesson + "_DESC");
			keys.add("LEVEL" + lesson + "_DESC_EX");
		}
		// Guards against an empty scan, for example from a wrong working folder, which would let
		// the loop below pass with no keys.
		assertTrue(keys.contains("CONFIG_GAMES") && keys.contains("wheels_ok"));
		for (String file : new String[] {"strings.properties", "strings_es.properties"}) {
			Properties texts = new Properties();
			texts.load(new InputStreamReader(Files.newInputStream(Paths.get("src/main/assets/data/i18n", file)), StandardCharsets.UTF_8));
			// A key counts as present only when its text is not blank after trimming; the message
			// names the file and the key.
			for (String key : keys) assertTrue(file + " lacks " + key, texts.getProperty(key, "").trim().length() > 0);
		}
	}
}
