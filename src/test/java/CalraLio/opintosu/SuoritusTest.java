/*
 * Tests Suoritus against freshly emptied tables. Each test gets its own connection, which is
 * closed afterwards. The tests cover adding, fetching and removing major-subject, substituted and
 * minor-subject completions. They also check that a duplicate insert is logged and stored only
 * once, and that main's self-test prints its rows and leaves none behind.
 */
package CalraLio.opintosu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CalraLio.Kanta;
import CalraLio.opintosu.suunnittelu.Suoritus;
import CalraLio.opintosu.tietokanta.YhteysSailio;

import java.util.Hashtable;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SuoritusTest {

	private YhteysSailio sailio;

	@Before
	public void alusta() throws Exception {
		Kanta.alusta();
		sailio = YhteysSailio.avaaTestiYhteys();
	}

	@After
	public void sulje() {
		YhteysSailio.suljeTestiYhteys(sailio);
	}

	@Test
	public void lisaaHaePoista() throws Exception {
		Suoritus.lisaaPaaAineSuoritus("P1",4,"t",sailio);
		Suoritus.lisaaKorvattuSuoritus("P2","t",sailio);
		Suoritus.lisaaSivuAineSuoritus("S1","t","Sivukurssi",2,sailio);

		Hashtable paa = Suoritus.haePaaAineSuoritukset("t",sailio);
		// Copying the keys into a TreeSet sorts them, so the check does not depend on Hashtable
		// iteration order.
		assertEquals("[P1, P2]",new TreeSet(paa.keySet()).toString());
		Suoritus p1 = (Suoritus)paa.get("P1");
		assertEquals(4.0,p1.opintoviikot(),0.0);
		assertEquals(false,p1.korvattu());
		// A completion added through lisaaKorvattuSuoritus reports korvattu as true.
		assertEquals(true,((Suoritus)paa.get("P2")).korvattu());

		Suoritus s1 = (Suoritus)Suoritus.haeSivuAineSuoritukset("t",sailio).get("S1");
		assertEquals("Sivukurssi",s1.annaKurssinNimi());
		assertEquals(2.0,s1.opintoviikot(),0.0);

		Suoritus.poistaPaaAineSuoritus("P1","t",sailio);
		Suoritus.poistaPaaAineSuoritus("P2","t",sailio);
		// Minor-subject rows are deleted by their numeric id. The id is read back with annaId and
		// parsed, because it is stored as a String.
		Suoritus.poistaSivuAineSuoritus(Integer.parseInt(s1.annaId()),"t",sailio);
		assertTrue(Suoritus.haePaaAineSuoritukset("t",sailio).isEmpty());
		assertTrue(Suoritus.haeSivuAineSuoritukset("t",sailio).isEmpty());
	}

	@Test
	public void kaksoissuoritusLokiin() throws Exception {
		Suoritus.lisaaPaaAineSuoritus("P1",4,"tupla",sailio);
		// The second identical insert must not throw. It is expected to write a message to the
		// error log, and the fetch below must still find only one row.
		Suoritus.lisaaPaaAineSuoritus("P1",4,"tupla",sailio);

		assertTrue(Kanta.loki().contains("suoritetun kurssin. Tätä ei pitäisi päästää käymään. "+
			"Tietty kannattaa myös tarkistaa viiteavaimet;  tunnus 'tupla'"));
		assertEquals(1,Suoritus.haePaaAineSuoritukset("tupla",sailio).size());
	}

	@Test
	public void mainLisaaHakeeJaPoistaa() throws Exception {
		String tuloste = Kanta.tuloste(Suoritus.class,"x");

		// (?s) lets .* span lines. Each [^\n]* skips one field whose value varies between runs,
		// and \d+ matches the generated minor-subject id.
		assertTrue(tuloste,tuloste.matches("(?s).*sivuaineena.\n"+
			"null, 58300312, [^\n]*, null, false, false, 4.0, null\n"+
			"\\d+, testi70, [^\n]*, null, false, false, 2.0, testikurssi\n.*"+
			"korvattuna.\nnull, 58300312, [^\n]*, true, false, 0.0, null\n.*Testi valmis.\n"));
		// After main finishes, no completions remain for its student ttesti.
		assertTrue(Suoritus.haeSivuAineSuoritukset("ttesti",sailio).isEmpty());
		assertTrue(Suoritus.haePaaAineSuoritukset("ttesti",sailio).isEmpty());
	}
}
