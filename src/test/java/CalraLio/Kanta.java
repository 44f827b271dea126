/*
 * Sets up the test database. alusta opens a connection, runs the schema script only on the first
 * call, empties every table in TAULUT, inserts the given rows and closes the connection. tuloste
 * captures what a class's main method prints, and loki reads the test error log.
 */
package CalraLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CalraLio.opintosu.tietokanta.TKApu;
import CalraLio.opintosu.tietokanta.YhteysSailio;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 *Testien muistikanta: luo taulut tietokanta.sql:stä kerran,
 *tyhjentää ne ja lisää annetut rivit.
 */
public class Kanta {

	/**
	 * alusta empties every table in this list. Rows in a table left out of the list survive from
	 * one test to the next.
	 */
	private static final String[] TAULUT = {"suoritukset","suoritukset_sivuaine","esitieto",
		"vastaavuudet","opintojakso","pakolliset_kurssit","opintokokonaisuus","suuntautuminen",
		"tutkintovaatimus"};
	/**
	 * This flag is static, so the schema script runs once per loaded class. It is set even when
	 * the script returns -1, because TKApu.update logs a failure instead of throwing.
	 */
	private static boolean luotu = false;

	public static void alusta(String... rivit) throws Exception {
		YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
		if (!luotu) {
			TKApu.update("runscript from 'classpath:/CalraLio/opintosu/tietokanta/tietokanta.sql'",sailio);
			luotu = true;
		}
		for (String taulu : TAULUT)
			assertTrue(TKApu.update("delete from "+taulu,sailio) != -1);
		for (String rivi : rivit)
			assertEquals(rivi,1,TKApu.update(rivi,sailio));
		YhteysSailio.suljeTestiYhteys(sailio);
	}

	/** Ajaa luokan main-metodin ja antaa sen tulosteen. */
	public static String tuloste(Class luokka, String... args) throws Exception {
		PrintStream vanha = System.out;
		ByteArrayOutputStream tuloste = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tuloste,true,"UTF-8"));
		try {
			// The cast to Object passes args as the single String[] parameter instead of spreading
			// it as varargs. Exceptions from main arrive wrapped in InvocationTargetException.
			luokka.getMethod("main",String[].class).invoke(null,(Object)args);
		} finally {
			// System.out is restored even when main throws, so later output is not captured by
			// mistake.
			System.setOut(vanha);
		}
		return tuloste.toString("UTF-8");
	}

	/** Antaa testiasetusten virhelokin sisällön. */
	public static String loki() throws Exception {
		return new String(Files.readAllBytes(Paths.get("target/virhe-testi.log")),StandardCharsets.UTF_8);
	}
}
