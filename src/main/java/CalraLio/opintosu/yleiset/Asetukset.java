package CalraLio.opintosu.yleiset;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;

/**
 *Luokka vastaa käytettyjen asetusten hakemisesta 
 *konfigurointitiedostosta.
 *<p>
 *Käytettävän konfiguraatiotiedoston nimi määritellään
 *ennalta luokassa.
 */
public class Asetukset {
	

	/** Asetustiedoston nimi. */
	public final static String KONFIGUROINTI_TIEDOSTO = "opintosu.properties";

	
	public final static String AVAIN_JDBC_DRIVER  = "jdbc.driver";
	public final static String AVAIN_JDBC_URL  = "jdbc.url";
	public final static String AVAIN_JDBC_USER = "jdbc.user";
	public final static String AVAIN_JDBC_PASSWORD = "jdbc.password";
	public final static String AVAIN_VIRHELOKI = "virhe.loki";
	public final static String AVAIN_POHJAKEHAKEMISTO = "pohjake.hakemisto";
	public final static String AVAIN_HTMLHAKEMISTO = "html.hakemisto";
	public final static String AVAIN_TALLENNUSHAKEMISTO = "tallennus.hakemisto";
	public final static String AVAIN_ERAANTYMISKUUKAUSI = "eraantymis.kuukausi";
	public final static String AVAIN_ERAANTYMISPAIVA = "eraantymis.paiva";
	private Properties asetukset;

	public final static String AVAIN_ERIKOISKURSSIHAKEMISTO="erikoiskurssi.hakemisto";

	/**
	 *Konstruktori. 
	 *<p>
	 *Lataa konfigurointi tiedoston luotavaan olioon.
	 */
	public Asetukset() {
		// The Properties object exists before load, so if loading fails and the failure is logged,
		// the instance is still usable but empty, and every getter returns null.
		asetukset = new Properties();
		// The name is resolved as a class-path resource relative to this class's package, and the
		// stream is closed after loading.
		try (InputStream in = Asetukset.class.getResourceAsStream(KONFIGUROINTI_TIEDOSTO)) {
			asetukset.load(in);
		} catch (Throwable e) {
			// An instance that Virhe.lokiin creates for itself does not log again. Without the
			// file it has no log file name either, so lokiin then throws its RuntimeException.
			if (!Thread.holdsLock(Virhe.class))
				Virhe.lokiin(e,"Todennäköisesti asetustiedosto ei latautunut.\n");
		}
	}

	
	/**
	 *Antaa parametrina annetun avaimen arvon.
	 *<p>
	 *Palauttaa null, jos haetun avaimen arvoa
	 *ei löydy. 
	 */
	public String anna(String avain) {
		// Returns null for a missing key, and for every key if the file did not load.
		return asetukset.getProperty(avain);
	}
	
	/**
	 *Antaa pohjakehakemiston nimen.
	 */
	public String annaPohjakeHakemisto() {
		return asetukset.getProperty(AVAIN_POHJAKEHAKEMISTO);
	}

	public String annaLokiTiedosto() {
		return asetukset.getProperty(AVAIN_VIRHELOKI);
	}

	public Date annaEraantymisPaiva() {
		// Uses the current year in the default time zone.
		return annaEraantymisPaiva(new GregorianCalendar().get(Calendar.YEAR));
	}
	
	/**
	 *Antaa kurssin erääntymispäivämäärän annetulle vuodelle.
	 *<p>
	 *Kuukausi ja päivämäärä luetaan asetustiedostosta. Jos niitä
	 *ei voida lukea, palautetaan vuoden 1. marraskuuta.
	 */
	public Date annaEraantymisPaiva(int vuosi) {
		Calendar date = new GregorianCalendar();
 		// The 1 November default is set first so that it stays whenever reading the keys below
 		// fails. Hour, minute, second and millisecond are zeroed here, and the three-argument set
 		// below leaves them as they are.
 		date.set(vuosi,Calendar.NOVEMBER,1,0,0,0);
 		date.set(Calendar.MILLISECOND,0);
 		
 		try {
 			// The file holds a 1-based month and Calendar counts from 0, so kuukausi=12, paiva=31
 			// becomes set(vuosi, 11, 31). A missing key gives parseInt a null and ends up in the
 			// catch. The calendar is lenient, so a day such as 31 in month 11 rolls over into the
 			// next month instead of failing.
 			date.set(vuosi,Integer.parseInt(asetukset.getProperty(AVAIN_ERAANTYMISKUUKAUSI))-1,
 				Integer.parseInt(asetukset.getProperty(AVAIN_ERAANTYMISPAIVA)));
 		} catch (Exception e) {
 			
 			Virhe.lokiin(e,"Asetustiedoston avaimissa (eraantymis.kuukausi,eraantymis.paiva) "+
 					"on vika jonka takia erääntymispäivää ei pystytä päättelemään. "+
 					"Tarkista että "+
 					"A)avaimet löytyvät asetustiedostosta "+
 					"B) ne ovat numeroita. "+
 					"C) Että numeroista muodostuva päivä on mahdollinen."); 					
 		}
 					
		return date.getTime();
	}
	
	/**
	 *Antaa TVP-lomakkeen HTMLHakemiston nimen.
	 */
	public String annaHTMLHakemisto() {
		return asetukset.getProperty(AVAIN_HTMLHAKEMISTO);
	}

	/**
	 *Antaa tallennushakemiston nimen.
	 */
	public String annaTallennusHakemisto() {
		return asetukset.getProperty(AVAIN_TALLENNUSHAKEMISTO);
	}

	/**
   *Antaa erikoiskurssihakemiston nimen.
   */
  public String annaErikoiskurssiHakemisto() {
    return asetukset.getProperty(AVAIN_ERIKOISKURSSIHAKEMISTO);
  }


	/**
	 *Tulostaa konfigurointitiedostossa olevat asetukset konsoliin.
	 */
	public static void main(String [] argv) {

		Asetukset a = new Asetukset();
		Enumeration avaimet = a.asetukset.keys();
		
		System.out.println("Asetukset-luokan testi\n\n");
		System.out.println("Tulostetaan ensin kaikki tiedostosta löytyvät asetukset:\n");
		while (avaimet.hasMoreElements()) {  
			String avain = (String)avaimet.nextElement();
			String asetus  = a.asetukset.getProperty(avain);

			System.out.println(avain+"="+asetus);
		}

		System.out.println("\n\nHaetaan nyt asetuksia luokan metodeilla. \nTarkista tulosteesta"+
			" vastaako arvo yllä tulostettuja asetuksia.\n");
		
		if (a.annaPohjakeHakemisto()==null)
			System.out.println("VIRHE! Pohjakehakemisto on NULL!");
		else
			System.out.println("-Pohjakehakemisto on "+a.annaPohjakeHakemisto());
			
		if (a.annaLokiTiedosto()==null)
			System.out.println("VIRHE! LokiTiedosto on NULL!");
		else
			System.out.println("-Lokitiedosto on "+a.annaLokiTiedosto());
		
		System.out.println("-erääntymispäivä tälle vuodelle on "+a.annaEraantymisPaiva());
		System.out.println("-erääntymispäivä vuodelle 1999 on "+a.annaEraantymisPaiva(1999));
		
		if (a.annaTallennusHakemisto()==null)
			System.out.println("VIRHE! Tallennushakemisto on NULL!");
		else
			System.out.println("-Tallennushakemisto on "+a.annaTallennusHakemisto());
			
		if (a.annaHTMLHakemisto()==null)
			System.out.println("VIRHE! HTMLhakemisto on NULL!");
		else
			System.out.println("-HTMLHakemisto on "+a.annaHTMLHakemisto());

		System.out.println("-jdbc ajuri on "+a.anna(AVAIN_JDBC_DRIVER));
		System.out.println("-jdbc osoite on "+a.anna(AVAIN_JDBC_URL));
		System.out.println("-jdbc käyttäjä on "+a.anna(AVAIN_JDBC_USER));
		System.out.println("-jdbc salasana on "+a.anna(AVAIN_JDBC_PASSWORD));

		System.out.println("\n\nTesti valmis.");
		
	}

}
