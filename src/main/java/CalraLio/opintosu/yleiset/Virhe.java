package CalraLio.opintosu.yleiset;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *Kirjoittaa virhekuvauksia virhelokiin.
 */
public class Virhe {
	
	public static final String OLEMATON_VIRHE_ILMOITUS="Annettu virhe oli null. Virhekuvausta ei voida tehdä.";
	
	/**
	 *Antaa annettuun poikkeukseen liittyvän stack tracen merkkijonona.
	 *<p>
	 *Jos annettu virhe oli null, palautetaan merkkijonossa tieto tästä.
	 */
	public static String annaStackTrace(Throwable virhe) {
		
		if (virhe == null)
			return OLEMATON_VIRHE_ILMOITUS;

		// printStackTrace writes into the in-memory buffer, which is then returned as text.
		StringWriter sw = new StringWriter();
           	virhe.printStackTrace(new PrintWriter(sw));
           	sw.flush();
           	return sw.toString();
	}


	/**
	 *Kirjoittaa annetusta poikkeuksesta ja selostuksesta lokiin.
	 *Metodi on synkronoitu, jotta useamman säikeen virheloggaus-
	 *pyynnössä rivit eivät mene sekaisin.
	 *@param virhe Käsiteltävä poikkeus. Jos null, loggaus
	 *tapahtuu ilman poikkeuksen stack tracea.
	 *@param kuvaus Tapahtuneesta poikkeuksesta annettu selostus.
	 *@exception RuntimeException Lokille ei voida kirjoittaa. Tarkista
	 *asetusten kirjoitusoikeudet tiedostoon/hakemistoon.
	 *@see CalraLio.opintosu.yleiset.Asetukset
	 */
	public synchronized static void lokiin(Throwable virhe,String kuvaus) {
		
		try {

			// The log file name is read again on every call. If virhe.loki is missing, opening the
			// null name fails and ends in the RuntimeException below.
			Asetukset asetukset = new Asetukset();
			String logFileName = asetukset.annaLokiTiedosto();

			// Opens in append mode, so earlier entries are kept, and flushes on every println.
			PrintWriter logFile = new PrintWriter (new FileOutputStream(logFileName,true),true);	
			String out;
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss,SSS");
			
			
			
			if (virhe != null) {
				out = annaStackTrace(virhe);
			} else {
				out = "";
			}
			
			// Each entry is one header line, [dd/MM/yyyy HH:mm:ss,SSS] virhekuvaus:"...", followed
			// by the stack trace when virhe is not null.
			out = "["+dateFormat.format(new Date())+"] " + "virhekuvaus:\""+kuvaus+"\"\n" + out;

			logFile.println(out);	
			logFile.close();

		} catch (Exception e) {
			
			// Logging failures are not swallowed: the caller gets an unchecked exception that
			// carries the stack trace of the failure.
			throw new RuntimeException(
				"Virhelokin tiedostoa ei pystytty avaamaan tai siihen ei pystytty kirjoittamaan: "+
				annaStackTrace(e));			
		}


	}
	

	/**
	 *Kirjoittaa lokiin virheen, jossa tapahtuu NullPointerException ja 
	 *kysyy stack tracen olemattomalle virheelle.
	 */
	public static void main(String [] argv) {
		
		System.out.println("Virhe-luokan testi\n\nTestataan kirjoittaa virhekuvaus lokiin.");
		try {
			String tyhjaOlio=null;
			
			//aiheuta virhe
			tyhjaOlio.equals("paliikkaa...");

		} catch (Exception e) {
			lokiin(e,"LOKITESTI: yritettiin käyttää tyhjää olioviittausta.");

			System.out.println("-Tarkista että testin ajo lisäsi lokiin virheilmoituksen jonka "+
				"kuvaus oli 'LOKITESTI: yritettiin käyttää tyhjää olioviittausta.' \n"+
				"Tarkista myös että "+
				"virheen syyn kuvauksessa (stacktracessa) todetaan "+
				"tapahtuneen NullPointerException main metodissa.");
		}
		

	 	//kysy virhekuvaus olemattomalle virheelle.			
		System.out.println("\nTestataan pyytää virhekuvaus olemattomalle virheelle, pitäisi palauttaa"+
			" luokan vakion (OLEMATON_VIRHE_ILMOITUS).");
			

		if (! annaStackTrace(null).equals(OLEMATON_VIRHE_ILMOITUS))			
			System.out.println("VIRHE: annaStacktrace toimii väärin null parametrilla.");
		else
			System.out.println("Palautti luokan vakion (OLEMATON_VIRHE_ILMOITUS)");
			
		System.out.println("Valmis.");
		
	}	

}
