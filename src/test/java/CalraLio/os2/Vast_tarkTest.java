/*
 * Tests Vast_tark when K can be replaced either by the group {A1, A2} or by B1 alone, and A2 stays
 * valid for a year. onkoSuoritettu returns, for each group, the courses still missing. mitkaVastaa
 * returns the completed courses that match.
 */
package CalraLio.os2;

import static org.junit.Assert.assertEquals;

import CalraLio.Kanta;
import CalraLio.opintosu.tietokanta.YhteysSailio;
import CalraLio.os2.vastaavuus.Vast_tark;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

public class Vast_tarkTest {

	@Before
	public void alusta() throws Exception {
		// Kurssin K voi korvata ryhmällä {A1,A2} tai kurssilla B1.
		Kanta.alusta("insert into vastaavuudet values ('K','A1',1)",
			"insert into vastaavuudet values ('K','A2',1)",
			"insert into vastaavuudet values ('K','B1',2)",
			"insert into opintojakso values ('A2',2,sysdate+365)");
	}

	private static HashSet joukko(Object... alkiot) {
		return new HashSet(Arrays.asList(alkiot));
	}

	@Test
	public void onkoSuoritettuJaMitkaVastaa() throws Exception {
		// With A1 done, group 1 still needs A2 and group 2 still needs B1. X is not in any group
		// and is ignored.
		assertEquals(joukko(joukko("A2"),joukko("B1")),Vast_tark.onkoSuoritettu("K",joukko("A1","X")));
		// For each group, only the completed courses that belong to it are returned. X matches
		// neither group.
		assertEquals(joukko(joukko("A1"),joukko("B1")),Vast_tark.mitkaVastaa("K",joukko("A1","B1","X")));
	}

	@Test
	public void vastaavuussaannot() throws Exception {
		// ei vastaavuuksia
		assertEquals(joukko(joukko("L")),Vast_tark.onkoSuoritettu("L",joukko("K")));
		// kokonaan suoritettu vastaavuus
		assertEquals(joukko(),Vast_tark.onkoSuoritettu("K",joukko("A1","A2")));
		// A single completed group is enough, and the result is then empty.
		assertEquals(joukko(),Vast_tark.onkoSuoritettu("K",joukko("B1")));
	}

	@Test
	public void vanhentunutKurssiKorvautuuKurssillaItsellaan() throws Exception {
		// B1 is valid only until yesterday. The test expects that group to be replaced by K
		// itself, giving {A1} and {K} when nothing has been completed.
		Kanta.alusta("insert into vastaavuudet values ('K','A1',1)",
			"insert into vastaavuudet values ('K','B1',2)",
			"insert into opintojakso values ('B1',2,sysdate-1)");
		YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
		Collection tulos = Vast_tark.onkoSuoritettu("K",joukko(),sailio);
		YhteysSailio.suljeTestiYhteys(sailio);

		assertEquals(joukko(joukko("A1"),joukko("K")),tulos);
	}
}
