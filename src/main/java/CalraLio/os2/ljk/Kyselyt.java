package CalraLio.os2.ljk;

import CalraLio.opintosu.tietokanta.TKApu;
import CalraLio.opintosu.tietokanta.YhteysSailio;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static database lookups and deletes for course data. Overloads without a YhteysSailio open and
 * close their own test connection. Overloads that take one use it and never close it, so closing
 * stays with the caller. When they get no usable one, they open a test connection and close it.
 */
public class Kyselyt {
	
	// vastaavuuksien haku tietokannasta
	// välitetään parametrina hakuavain kurssikoodi, op.jakson koodi
	public static Collection haeVastaavuudet(String param ) throws Exception{
        // Returns one ArrayList per equivalence group. Rows are ordered by VASTAAVUUDEN_ID and
        // adjacent rows with the same ID form a group, so rows (A,1),(B,1),(C,2) give [[A,B],[C]].
        // No rows give an empty collection.
        Collection vastaavuudetColl = new ArrayList();
        Hashtable hash = null;
        
        int i;
        
        // YhteysSailio "sailio" yhdistää sovellusyhteyden
        // tietokantaan.
        YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();

        // valmistellaan sql-kysely
        PreparedStatement st = sailio.annaPreparedStatement("select VASTAAVA_KURSSIKOODI, VASTAAVUUDEN_ID " +
        		             "from vastaavuudet where KURSSIKOODI = ? order by VASTAAVUUDEN_ID");

        try {
        	// kyselyn muuttujaan parametrin asettelu
            st.setString(1, param);
            // varsinainen haku Tkapu-sailion kautta
            hash = TKApu.select(st, sailio);
            // sovellusyhteyden sulku
            YhteysSailio.suljeTestiYhteys(sailio);
        } catch (Exception e) {
            // Callers see only this message, and the original exception is not attached to it.
            throw new Exception("Tietokantahaku epäonnistui.");
        } finally {
            // varmistetaan että yhteys saadaan taatusti suljettua
            YhteysSailio.suljeTestiYhteys(sailio);
        }
        
        if (hash != null) {
            ArrayList vastaavuudet;
            // sarakkeiden nimillä selvitetään sarakkeiden järjestys
            String[] vastaavuudetNimet = null;
            // The order of the column names from TKApu decides which Vector holds the course code
            // and which holds the ID.
            vastaavuudetNimet = TKApu.sarakeNimet(hash);
            // hash-tietorakenteesta poimitaan sarakkeet
            Vector[] vastaavuudetArvot = TKApu.sarakkeet(hash);
            Object ryhmanId = null;
            // ArrayList-taulukko, jonka alkiot sisältävät ryhmien kurssikoodit
            ArrayList[] arr = new ArrayList[vastaavuudetArvot[0].size()];
            /* i = ArrayListin sisäkkäisen indeksin määrittely */
            i = 0;
           
            if (vastaavuudetArvot != null) {
            	// r muuttujien viittaaman sijainnin määrittely
            	int r;
            	for(r = 0; r < vastaavuudetArvot[0].size(); r++) {
            		Object apu0, apu1;
            		// This is the index of the final row. Reaching it flushes the open group,
            		// because no later ID change would do so.
            		int last = vastaavuudetArvot[0].size()-1;
            		// If the name does not match, the code column is taken to be the second one.
            		if( vastaavuudetNimet[0].compareTo("VASTAAVA_KURSSIKOODI") == 0) {
            			// haetaan vastaavuuden kurssikoodi
            			apu0 = vastaavuudetArvot[0].elementAt(r);
            			// haetaan vastaavuuden ID
            			apu1 = vastaavuudetArvot[1].elementAt(r);
            		}
            		else {
            			apu0 = vastaavuudetArvot[1].elementAt(r);
            			apu1 = vastaavuudetArvot[0].elementAt(r);
            		}
            		// tarkastellaan ryhmittelytietoa yhdistelmän ID:ssä
            		if (apu1.equals(ryhmanId) || (r == 0) ) {
            			if (r == 0) arr[i] = new ArrayList();
            			arr[i].add(apu0);
            			ryhmanId = apu1;
            			// Without this, a group that runs to the end of the result would never be
            			// added.
            			if (r == last) {
            				vastaavuudet = arr[i];
            				vastaavuudetColl.add(vastaavuudet);
            			}
            		}
            		// mikäli uusi ryhmä
            		else {
            			// talletetaan aikaisemman ryhmän tiedot valmiiksi kollektioon
            			vastaavuudet = arr[i];
            			vastaavuudetColl.add(vastaavuudet);
            			ryhmanId = apu1;
                		// luodaan tietoalkio uudelle ryhmälle
                		i = i+1;
                		// arr has one slot per row and i grows at most once per row after the
                		// first, so i stays inside the array.
                		arr[i] = new ArrayList();
                		arr[i].add(apu0);
                		if (r == last) {
                			vastaavuudet = arr[i];
                			vastaavuudetColl.add(vastaavuudet);
                		}
                	}
            	}    
            }
        }
		return vastaavuudetColl;
	}
    
	// transaktion sisäinen vastaavuuksien haku tietokannasta
	// välitetään parametrina transaktion avain YhteysSailio
	public static Collection haeVastaavuudet(String param, YhteysSailio sailio) throws Exception{
		// Does the same grouping as the one-argument version on the caller's connection. A test
		// connection is opened only when sailio is null or has no connection, and only that one is
		// closed here.
		Collection vastaavuudetColl = new ArrayList();
        Hashtable hash = null;
        
        int i;

        // yhteysolio "sailio" määrittely, yhteys ehitetään vain tarvittaessa
        YhteysSailio omaSailio = null;
        if(sailio == null || sailio.connectionNull())
        	sailio = omaSailio = YhteysSailio.avaaTestiYhteys();
        
        // valmistellaan sql-kysely
        PreparedStatement st = sailio.annaPreparedStatement("select VASTAAVA_KURSSIKOODI, VASTAAVUUDEN_ID " +
        		             "from vastaavuudet where KURSSIKOODI = ? order by VASTAAVUUDEN_ID");
        
        try {
        	// The caller's connection is not closed on either path, so a surrounding transaction can
        	// keep using it.
        	try {
        		// kyselyn parametrin asettelu, suoritus ja vastauksen haku
        		st.setString(1, param);
        		hash = TKApu.select(st, sailio);
        	} catch (Exception e) {
        		// Callers see only this message, and the original exception is not attached to it.
        		throw new Exception("Tietokantahaku epäonnistui.");
        	}
        } finally {
        	YhteysSailio.suljeTestiYhteys(omaSailio);
        }

        if (hash != null) {
        	ArrayList vastaavuudet;
            // sarakkeiden nimillä selvitetään sarakkeiden järjestys
            String[] vastaavuudetNimet = null;
            vastaavuudetNimet = TKApu.sarakeNimet(hash);
            // hash-tietorakenteesta poimitaan sarakkeet
            Vector[] vastaavuudetArvot = TKApu.sarakkeet(hash);
            Object ryhmanId = null;
            // ArrayList-taulukko, jonka alkiot sisältävät ryhmien kurssikoodit
            ArrayList[] arr = new ArrayList[vastaavuudetArvot[0].size()];
            /* i = ArrayListin sisäkkäisen indeksin määrittely */
            i = 0;
           
            if (vastaavuudetArvot != null) {
            	// r muuttujien viittaaman sijainnin määrittely
            	int r;
            	for(r = 0; r < vastaavuudetArvot[0].size(); r++) {
            		Object apu0, apu1;
            		int last = vastaavuudetArvot[0].size()-1;
            		if( vastaavuudetNimet[0].compareTo("VASTAAVA_KURSSIKOODI") == 0) {
            			// haetaan vastaavuuden kurssikoodi
            			apu0 = vastaavuudetArvot[0].elementAt(r);
            			// haetaan vastaavuuden ID
            			apu1 = vastaavuudetArvot[1].elementAt(r);
            		}
            		else {
            			apu0 = vastaavuudetArvot[1].elementAt(r);
            			apu1 = vastaavuudetArvot[0].elementAt(r);
            		}
            		// tarkastellaan ryhmittelytietoa yhdistelmän ID:ssä
            		if (apu1.equals(ryhmanId) || (r == 0) ) {
            			if (r == 0) arr[i] = new ArrayList();
            			arr[i].add(apu0);
            			ryhmanId = apu1;
            			if (r == last) {
            				vastaavuudet = arr[i];
            				vastaavuudetColl.add(vastaavuudet);
            			}
            		}
            		// mikäli uusi ryhmä
            		else {
            			// talletetaan aikaisemman ryhmän tiedot valmiiksi kollektioon
            			vastaavuudet = arr[i];
            			vastaavuudetColl.add(vastaavuudet);
            			ryhmanId = apu1;
                		// luodaan tietoalkio uudelle ryhmälle
            			i = i+1;
                		arr[i] = new ArrayList();
                		arr[i].add(apu0);
                		if (r == last) {
                			vastaavuudet = arr[i];
                			vastaavuudetColl.add(vastaavuudet);
                		}
                	}
            	}    
            }
        }
		return vastaavuudetColl;
	}
	
	// voimassaolon päättymisajan selvittäminen tietokannasta
	// välitetään parametrina op.jakson koodi
    public static Timestamp haeVoimassa(String param) throws Exception{
        // Returns null when the query gives no result. Otherwise it returns the end date from the
        // first row only.
        Timestamp voimassaPvm = null;
        Hashtable hash = null;
        Vector[] sar = null;

        // sovellusyhteys
        YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
        
        // valmistellaan sql-kysely
        PreparedStatement st = sailio.annaPreparedStatement("select VOIMASSAOLO_PAATTYMIS_PVM from opintojakso where KURSSIKOODI = ?");

        try {
        	// kyselyn parametrin asettelu
            st.setString(1, param);
            // varsinainen haku Tkapu-sailion kautta
            hash = TKApu.select(st, sailio);
            // sovellusyhteyden sulku
            YhteysSailio.suljeTestiYhteys(sailio);
        } catch (Exception e) {
            throw new Exception("Tietokantahaku epäonnistui.");
        } finally {
            // varmistetaan että yhteys saadaan keskeytyksettä suljettua
            YhteysSailio.suljeTestiYhteys(sailio);
        }

        if (hash != null) {
        	// hajautustaulusta saadaan koottua sarakkeet
            sar = TKApu.sarakkeet(hash);
            // The column value must be a Timestamp, or the cast throws ClassCastException.
            voimassaPvm = (Timestamp)sar[0].elementAt(0);
        }
		return voimassaPvm;
    }
    
	// transaktion sisäinen voimassaoloajan selvittäminen tietokannasta
	// välitetään transaktion yhteysolio parametrina
    public static Timestamp haeVoimassa(String param, YhteysSailio sailio) throws Exception{
        // Works like the one-argument version, but on the caller's connection, and does not close
        // it.
        Timestamp voimassaPvm = null;
         Hashtable hash = null;
        Vector[] sar = null;

        // sovellusyhteys, yhteys ehitetään vain tarvittaessa
        YhteysSailio omaSailio = null;
        if(sailio == null || sailio.connectionNull())
        	sailio = omaSailio = YhteysSailio.avaaTestiYhteys();
        
        // valmistellaan sql-kysely
        PreparedStatement st = sailio.annaPreparedStatement("select VOIMASSAOLO_PAATTYMIS_PVM from opintojakso where KURSSIKOODI = ?");        
        try {
        	try {
        		// kyselyn parametrin asettelu, suoritus ja vastauksen haku
        		st.setString(1, param);
        		hash = TKApu.select(st, sailio);
			} catch (Exception e) {
				throw new Exception("Tietokantahaku epäonnistui.");
			}
        } finally {
        	YhteysSailio.suljeTestiYhteys(omaSailio);
        }
        
        if (hash != null) {
   			sar = TKApu.sarakkeet(hash);
            // Only the first row is read. The value must be a Timestamp for the cast to succeed.
            voimassaPvm = (Timestamp)sar[0].elementAt(0);
        }
		return voimassaPvm;
    }
	
    // esitietojen haku tietokannasta
    // välitetään parametrina hakuavain (eli kurssikoodi, opintojakson koodi)
    public static Collection haeEsitiedot(String param ) throws Exception {
        // Returns one EsitietoKurssit per row, without grouping, in the order the database returns
        // them since the query has no ORDER BY. No rows give an empty collection.
        Collection esitiedotColl = new ArrayList();
        Hashtable hash = null;
        
        // sovellusyhteys
        YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();

        // The single parameter is the course code whose prerequisites are wanted.
        PreparedStatement st = sailio.annaPreparedStatement("select ESITIETO_KURSSIKOODI, ESITIEDON_TARKEYS " +
        		                                            "from esitieto where KURSSIKOODI = ?");
        // varalla toinen kysely, jos valmistelu ei onnistunut
        if (st == null) 
        	st = sailio.annaPreparedStatement("select ESITIETO_KURSSIKOODI, ESITIEDON_TARKEYS from esitieto " +
        			                          "where KURSSIKOODI like '5830%'");

        try {
            st.setString(1, param);
            hash = TKApu.select(st, sailio);
            // sovellusyhteyden sulku
            YhteysSailio.suljeTestiYhteys(sailio);
        } catch (Exception e) {
            throw new Exception("Tietokantahaku epäonnistui.");
        } finally {
            // varmistetaan että yhteys saadaan taatusti suljettua
            YhteysSailio.suljeTestiYhteys(sailio);
        }
        
        if (hash != null) {
            // esitiedot-taulukkoon merkataan nimet myöh. arvojen asettelua varten
            String[] esitiedotNimet = null;
            esitiedotNimet = TKApu.sarakeNimet(hash);
        	// hash-tietorakenteesta poimitaan sarakkeet
            Vector[] esitiedotArvot = TKApu.sarakkeet(hash);

            if (esitiedotArvot != null) {
            	/* r muuttujien viittaaman sijainnin määrittely */
    			int r = 0, s = 0;
    			Object apu0, apu1;
            	EsitietoKurssit[] esitiedot = new EsitietoKurssit[esitiedotArvot[0].size()];

    			for(r = 0; r < esitiedotArvot[0].size(); r++) {
            		// Column order is taken from the names TKApu reports. If the first name does
            		// not match, the code is assumed to be in the second column.
            		if( esitiedotNimet[0].compareTo("ESITIETO_KURSSIKOODI") == 0) {
            			// haetaan esitiedon kurssikoodi
            			apu0 = esitiedotArvot[0].elementAt(r);
            			// haetaan esitiedon tärkeys
            			apu1 = esitiedotArvot[1].elementAt(r);
            		}
            		else {
            			apu0 = esitiedotArvot[1].elementAt(r);
            			apu1 = esitiedotArvot[0].elementAt(r);
            		}
            		// Both values must be non-null, because toString on null throws
            		// NullPointerException. A non-text importance value is kept in its string
            		// form.
            		String esKurssi = apu0.toString();
            		String esTarkeys = apu1.toString();
            		esitiedot[s] = new EsitietoKurssit(esKurssi, esTarkeys);
            		esitiedotColl.add(esitiedot[s]);
            	}    
            }
        }
		return esitiedotColl;
    }
    
    // transaktion sisäinen esitietojen haku tietokannasta
	// välitetään parametrina transaktion avain YhteysSailio
    public static Collection haeEsitiedot(String param, YhteysSailio sailio) throws Exception {
        // Same mapping as the one-argument version on the caller's connection. A new test
        // connection is opened only when none is usable, and only that one is closed here.
        Collection esitiedotColl = new ArrayList();
        Hashtable hash = null;
        
        // r muuttujien viittaaman sijainnin määrittely
        int r, s=0;
        
        // yhteysolio, annetaan riippuen käytettävissä oleva olio tai annetaan uusi olio
        YhteysSailio omaSailio = null;
        if(sailio == null || sailio.connectionNull())
        	sailio = omaSailio = YhteysSailio.avaaTestiYhteys();

        PreparedStatement st = sailio.annaPreparedStatement("select ESITIETO_KURSSIKOODI, ESITIEDON_TARKEYS " +
        		                                            "from esitieto where KURSSIKOODI = ?");

        try {
			try {
				st.setString(1, param);
				hash = TKApu.select(st, sailio);
			} catch(Exception e) {
				// Unlike the other lookups, this rethrows the original exception unchanged.
				throw e;
			}
        } finally {
        	YhteysSailio.suljeTestiYhteys(omaSailio);
        }
        
        if (hash != null) {
            // esitiedot-taulukkoon merkataan nimet myöh. arvojen asettelua varten
        	String[] esitiedotNimet = null;
            esitiedotNimet = TKApu.sarakeNimet(hash);
            Vector[] esitiedotArvot = TKApu.sarakkeet(hash);

            Object apu0, apu1;
            if (esitiedotArvot != null) {
            	EsitietoKurssit[] esitiedot = new EsitietoKurssit[esitiedotArvot[0].size()];
            	for(r = 0; r < esitiedotArvot[0].size(); r++) {
            		if( esitiedotNimet[0].compareTo("ESITIETO_KURSSIKOODI") == 0) {
            			// haetaan esitiedon kurssikoodi
            			apu0 = esitiedotArvot[0].elementAt(r);
            			// haetaan esitiedon tärkeys
            			apu1 = esitiedotArvot[1].elementAt(r);
            		}
            		else {
            			apu0 = esitiedotArvot[1].elementAt(r);
            			apu1 = esitiedotArvot[0].elementAt(r);
            		}
            		String esKurssi = apu0.toString();
            		String esTarkeys = apu1.toString();
            		esitiedot[s] = new EsitietoKurssit(esKurssi, esTarkeys);
            		esitiedotColl.add(esitiedot[s]);
            	}    
            }
        }
		return esitiedotColl;
    }
	
    // poistaa kaikki rungosta (tutkintovaatimukset) poispäin linkittyvät
    // rivit tutkintoid:n kautta
    public static boolean poistaTutkintovaatimukset(String param1) throws Exception {
    	// Becomes false if any of the four deletes reports -1. Exceptions are rethrown with a
    	// generic message instead.
    	int poistoVirhe = 0;
    	
    	YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
    	
    	// pakolliset_kurssit must go first. Its subquery finds kokonaisuus_id through
    	// opintokokonaisuus rows, and those rows are deleted by the next statement.
    	PreparedStatement pst1 = sailio.annaPreparedStatement("delete from pakolliset_kurssit where " +
    			"kokonaisuus_id in (select kokonaisuus_id from opintokokonaisuus " +
    			"where tutkinto_id = ? )");
        PreparedStatement pst2 = sailio.annaPreparedStatement("delete from opintokokonaisuus where " +
        		"tutkinto_id = ?");
        PreparedStatement pst3 = sailio.annaPreparedStatement("delete from suuntautuminen where " +
        		"tutkinto_id = ?");
        // tutkintovaatimus is deleted last, after the rows that refer to it through tutkinto_id.
        PreparedStatement pst4 = sailio.annaPreparedStatement("delete from tutkintovaatimus where " +
    		"tutkinto_id = ?");
        
        try {
        	pst1.setString(1, param1);
        	pst2.setString(1, param1);
        	pst3.setString(1, param1);
        	pst4.setString(1, param1);

        	// The statements run one after another. A -1 from one of them does not stop the later
        	// ones, and it is only checked afterwards.
        	int r1 = TKApu.update(pst1, sailio);
        	int r2 = TKApu.update(pst2, sailio);
        	int r3 = TKApu.update(pst3, sailio);
        	int r4 = TKApu.update(pst4, sailio);
			// tarkistetaan rivien poistojen onnistuminen
			if (r1 == -1) poistoVirhe = 1;
			if (r2 == -1) poistoVirhe = 1;
			if (r3 == -1) poistoVirhe = 1;
			if (r4 == -1) poistoVirhe = 1;

			YhteysSailio.suljeTestiYhteys(sailio);
        } catch (Exception e) {
			throw new Exception("Tietokantaoperaatio epäonnistui.");
        } finally {
        	// sovellusyhteyden sulku
        	YhteysSailio.suljeTestiYhteys(sailio);
        }
        // Zero deleted rows still count as success, because only -1 marks a failure.
        if (poistoVirhe != 0) return false;
        	else return true;
    }

    // op.viikkojen määrän selvittäminen tietokannasta
    // välitetään parametrina hakuavain (eli kurssikoodi, opintojakson koodi)
    public static double haeOpintoviikot(String param) throws Exception {
        // Stays 0.0 when the query gives no result or the column value is null.
        double opviikot = 0.0;
        Hashtable hash = null;
        Object[] sarNim = null;
        Vector[] sar = null;

        // sovellusyhteys
        YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
        // valmistellaan sql-kysely
        PreparedStatement st = sailio.annaPreparedStatement("select OPINTOVIIKOT from opintojakso where KURSSIKOODI = ?");

        try {
            st.setString(1, param);
            hash = TKApu.select(st, sailio);
            // sovellusyhteyden sulku
            YhteysSailio.suljeTestiYhteys(sailio);
        } catch (Exception e) {
            throw new Exception("Tietokantahaku epäonnistui.");
        } finally {
            // varmistetaan että yhteys saadaan taatusti suljettua
            YhteysSailio.suljeTestiYhteys(sailio);
        }

			if (hash != null) {
				sar = TKApu.sarakkeet(hash);
			    // Only the first row is read.
			    Object o = sar[0].elementAt(0);
            
			    // The value is parsed from its string form, so any numeric column type works,
			    // while text that is not a number throws NumberFormatException.
			    if(o != null)
			    	opviikot = Double.parseDouble(o.toString());
		    }
        return opviikot;
    }
}
