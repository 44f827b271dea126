/*
 * Tests Esitietovaatimus.tarkasta when K has four prerequisites at different levels and only D has
 * been completed.
 */
package CalraLio.os2;

import static org.junit.Assert.assertEquals;

import CalraLio.Kanta;
import CalraLio.os2.etv.Esitietovaatimus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

import org.junit.Test;

public class EsitietovaatimusTest {

	/**
	 * Turns each element into its string form and sorts the strings, so results can be compared
	 * regardless of order.
	 */
	private static TreeSet tekstit(Iterable c) {
		TreeSet t = new TreeSet();
		for (Iterator i = c.iterator(); i.hasNext();)
			t.add(i.next().toString());
		return t;
	}

	@Test
	public void tasot() throws Exception {
		Kanta.alusta("insert into esitieto values ('K','A','pakollinen')",
			"insert into esitieto values ('K','B','hallittava')",
			"insert into esitieto values ('K','C','valinnainen')",
			"insert into esitieto values ('K','D','pakollinen')");

		// D is completed, so it is dropped from the result. The level valinnainen is expected to
		// appear as suositus.
		assertEquals(new TreeSet(Arrays.asList("[A], pakollinen","[B], hallittava","[C], suositus")),
			tekstit(new Esitietovaatimus().tarkasta(new HashSet(Arrays.asList("D")),"K")));
	}
}
