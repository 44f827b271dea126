/*
 * Tests the Kyselyt lookups, both without a connection container and with a given one. The lookups
 * cover substitution groups, prerequisites, validity date and credits, along with the empty
 * results for an unknown course and the deletion of a degree requirement together with the rows
 * that depend on it.
 */
package CalraLio.os2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import CalraLio.Kanta;
import CalraLio.opintosu.tietokanta.TKApu;
import CalraLio.opintosu.tietokanta.YhteysSailio;
import CalraLio.os2.ljk.Kyselyt;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class KyselytTest {

	@Before
	public void alusta() throws Exception {
		// The substitution rows are inserted out of group order. The expected result is grouped by
		// the third column, in the order 1, 2, 3, with the courses of each group sorted.
		Kanta.alusta("insert into vastaavuudet values ('K','B1',2)",
			"insert into vastaavuudet values ('K','A1',1)",
			"insert into vastaavuudet values ('K','C1',3)",
			"insert into vastaavuudet values ('K','A2',1)",
			"insert into vastaavuudet values ('K','C2',3)",
			"insert into esitieto values ('K','E','hallittava')",
			"insert into opintojakso values ('K',2.5,date '2030-06-30')");
	}

	@Test
	public void haut() throws Exception {
		String ryhmat = "[[A1, A2], [B1], [C1, C2]]";
		assertEquals(ryhmat,Kyselyt.haeVastaavuudet("K").toString());
		assertEquals("[E, hallittava]",Kyselyt.haeEsitiedot("K").toString());
		// A date column comes back as a Timestamp at midnight of that day.
		assertEquals(Timestamp.valueOf("2030-06-30 00:00:00"),Kyselyt.haeVoimassa("K"));
		assertEquals(2.5,Kyselyt.haeOpintoviikot("K"),0.0);

		YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
		assertEquals(ryhmat,Kyselyt.haeVastaavuudet("K",sailio).toString());
		assertEquals("[E, hallittava]",Kyselyt.haeEsitiedot("K",sailio).toString());
		assertEquals(Timestamp.valueOf("2030-06-30 00:00:00"),Kyselyt.haeVoimassa("K",sailio));
		YhteysSailio.suljeTestiYhteys(sailio);
	}

	@Test
	public void ilmanYhteyttaAvattuYhteysSuljetaan() throws Exception {
		// Counting the sessions before and after shows whether calls that are given a null
		// container close the connections they open themselves.
		String istunnot = "select count(*) from information_schema.sessions";
		YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
		String ennen = TKApu.select(istunnot,sailio).toString();

		// With a null container, Kyselyt must open a connection of its own and still return the
		// same groups.
		assertEquals("[[A1, A2], [B1], [C1, C2]]",Kyselyt.haeVastaavuudet("K",null).toString());
		assertEquals("[E, hallittava]",Kyselyt.haeEsitiedot("K",null).toString());
		assertEquals(Timestamp.valueOf("2030-06-30 00:00:00"),Kyselyt.haeVoimassa("K",null));
		// The unchanged session count means every connection opened by the three calls above has
		// been closed.
		assertEquals(ennen,TKApu.select(istunnot,sailio).toString());
		YhteysSailio.suljeTestiYhteys(sailio);
	}

	@Test
	public void puuttuvaKurssi() throws Exception {
		// An unknown course gives empty collections, a null date and 0.0 credits rather than an
		// exception.
		assertTrue(Kyselyt.haeVastaavuudet("L").isEmpty());
		assertTrue(Kyselyt.haeEsitiedot("L").isEmpty());
		assertNull(Kyselyt.haeVoimassa("L"));
		assertEquals(0.0,Kyselyt.haeOpintoviikot("L"),0.0);
	}

	@Test
	public void poistaTutkintovaatimukset() throws Exception {
		// Degree 1 owns suuntautuminen 1, kokonaisuus 10 and the mandatory course rows of
		// kokonaisuus 10. Degree 2 owns only kokonaisuus 20 and its row.
		Kanta.alusta("insert into tutkintovaatimus values (1)",
			"insert into tutkintovaatimus values (2)",
			"insert into suuntautuminen values (1)",
			"insert into opintokokonaisuus values (10,1)",
			"insert into opintokokonaisuus values (20,2)",
			"insert into pakolliset_kurssit values (10)",
			"insert into pakolliset_kurssit values (20)");

		// Deleting degree 1 is expected to remove all the rows that depend on it while keeping
		// every row of degree 2.
		assertTrue(Kyselyt.poistaTutkintovaatimukset("1"));

		YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
		// Column labels come back in upper case because TKApu keys the result by the label the
		// database gives.
		assertEquals("{TUTKINTO_ID=[2]}",TKApu.select("select tutkinto_id from tutkintovaatimus",sailio).toString());
		// TKApu.select returns null when there are no rows, so null here means the table is empty.
		assertNull(TKApu.select("select * from suuntautuminen",sailio));
		assertEquals("{KOKONAISUUS_ID=[20]}",TKApu.select("select kokonaisuus_id from opintokokonaisuus",sailio).toString());
		assertEquals("{KOKONAISUUS_ID=[20]}",TKApu.select("select * from pakolliset_kurssit",sailio).toString());
		YhteysSailio.suljeTestiYhteys(sailio);

		// The id "x" is not numeric, and the call is expected to report failure with false.
		assertFalse(Kyselyt.poistaTutkintovaatimukset("x"));
	}
}
