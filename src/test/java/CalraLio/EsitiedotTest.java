/*
 * Tests the Esitiedot command with one course, K, whose prerequisite A can be replaced by A2.
 * Student s1 has only X and student s2 has A2. The tests check the text that main prints, the
 * usage and error output for missing arguments, and the per-student rows returned by
 * tarkistaEsitiedot.
 */
package CalraLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

public class EsitiedotTest {

	@Before
	public void alusta() throws Exception {
		// A on pakollinen esitieto; sen voi korvata kurssilla A2.
		Kanta.alusta("insert into esitieto values ('K','A','pakollinen')",
			"insert into vastaavuudet values ('A','A2',1)",
			"insert into suoritukset values ('s1','X','3',sysdate,0,1,2)",
			"insert into suoritukset values ('s2','A2','5',sysdate,0,1,2)");
	}

	private static String aja(String... args) throws Exception {
		return Kanta.tuloste(Esitiedot.class,args);
	}

	@Test
	public void kaynnistysTulostaaPuuttuvat() throws Exception {
		// s1 lacks A, so the output lists the alternative [A2] with the level pakollinen. The
		// trailing newline is part of the expected text.
		assertEquals("Nämä näyttäisi puuttuvan[[s1, [[A2], pakollinen]]]\n",aja("s1","K"));
	}

	@Test
	public void kaynnistysIlmanArgumentteja() throws Exception {
		assertTrue(aja().startsWith("Paketin käyttö tapahtuu kutsumalla"));
		// A student with no course argument is expected to produce output starting with the
		// "virhe: " prefix, not the usage text.
		assertTrue(aja("s1").startsWith("virhe: "));
	}

	@Test
	public void useaOpiskelija() throws Exception {
		Iterator rivit = Esitiedot.tarkistaEsitiedot(Arrays.asList("s1","s2"),"K").iterator();
		assertEquals("[s1, [[A2], pakollinen]]",rivit.next().toString());
		// s2 has A2, which stands in for A, so its list of missing prerequisites is empty. The
		// rows come back in the order the students were given.
		assertEquals("[s2, []]",rivit.next().toString());
	}
}
