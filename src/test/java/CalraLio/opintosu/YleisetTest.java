/*
 * Tests the settings and error-log helpers. The tests read the due date from the test settings,
 * load Asetukset through a loader that hides the settings file so its main fails, and check the
 * format Virhe.lokiin writes.
 */
package CalraLio.opintosu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import CalraLio.Kanta;
import CalraLio.opintosu.yleiset.Asetukset;
import CalraLio.opintosu.yleiset.Virhe;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class YleisetTest {

	@Test
	public void eraantymisPaivaAsetuksista() {
		// testiasetuksissa eraantymis.kuukausi=12, eraantymis.paiva=15
		Calendar c = new GregorianCalendar();
		// The returned Date is split into fields with a Calendar. MONTH is zero-based, so it is
		// compared with the Calendar.DECEMBER constant.
		c.setTime(new Asetukset().annaEraantymisPaiva(2020));

		assertEquals(2020,c.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER,c.get(Calendar.MONTH));
		assertEquals(15,c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void puuttuvaAsetustiedostoEiKierraLokinKautta() throws Exception {
		// luokat ladataan erikseen niin, että asetustiedostoa ei löydy
		URL luokat = Asetukset.class.getProtectionDomain().getCodeSource().getLocation();
		// A null parent keeps this loader from delegating to the application loader, so Asetukset
		// is loaded anew and its static setup runs again. findResource hides every resource whose
		// name ends with the settings file name.
		ClassLoader lataaja = new URLClassLoader(new URL[] {luokat},null) {
			public URL findResource(String nimi) {
				return nimi.endsWith(Asetukset.KONFIGUROINTI_TIEDOSTO) ? null : super.findResource(nimi);
			}
		};
		try {
			// main of the separately loaded class is called with no arguments. Reaching fail means
			// no exception was thrown.
			Kanta.tuloste(lataaja.loadClass(Asetukset.class.getName()));
			fail();
		} catch (InvocationTargetException e) {
			// The exception from main arrives wrapped. Its cause's message must start with text
			// about the error-log file.
			assertTrue(e.getCause().toString(),e.getCause().getMessage().startsWith("Virhelokin tiedostoa"));
		}
	}

	@Test
	public void lokiinKirjoittaaKuvauksenJaPinon() throws Exception {
		Virhe.lokiin(new IllegalStateException("testipoikkeus"),"lokitesti");

		String loki = Kanta.loki();
		// The expected entry is a bracketed dd/mm/yyyy date with a time made of digits, colons and
		// commas, then the quoted description, then the exception and a stack frame from this test
		// class.
		assertTrue(loki.matches("(?s).*\\[\\d\\d/\\d\\d/\\d{4} [\\d:,]+\\] virhekuvaus:\"lokitesti\"\n"+
			"java.lang.IllegalStateException: testipoikkeus\n\tat CalraLio.opintosu.YleisetTest.*"));
	}
}
