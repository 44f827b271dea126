package CalraLio.os2.etv;

import CalraLio.opintosu.tietokanta.YhteysSailio;
import CalraLio.os2.ljk.EsitietoKurssit;
import CalraLio.os2.ljk.Kyselyt;
import CalraLio.os2.vastaavuus.Vast_tark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 *Testaa esitietovaatimukset sille kurssille jolle 
 *halutaan lisätä. 
 *<p>
 *Tarkastuksen voi tehdä joko ilman yhteyssäiliötä tai
 *annetun yhteyssäiliön avulla.
 *@see EsitietoKurssit
 */
public class Esitietovaatimus {
	/**
	 * These collections are instance state and are never cleared, so a second tarkasta call on the
	 * same object starts with the earlier level sets and results. Only esitiedot is replaced on
	 * each call. main builds a new instance before each test.
	 */
	private Collection esitiedot = new ArrayList();
	private Collection puuttuvat = new HashSet();
	private Collection pakolliset = new HashSet();
	private Collection suositeltavat = new HashSet();
	private Collection hallittavat = new HashSet();
	
	
	/**
	 *Tarkastaa opiskelijan suoritettujen kurssien perusteella
	 *ettei uudella kurssilla ole puuttuvia esitietovaatimuksia.
	 *@param suoritetut opiskelijan suorittamat kurssit merkkijonoina.
	 *@param koodi Kurssi jolle halutaan ilmoittautua.
	 *@return Jos kokonaisuudessaan esitietovaatimukset eivät täyty, niin
	 *puuttuvat kurssit. Koskee myös esitietojen 'hallittava', 'suositus'.<p>
	 *          Palauttaa tyhjän kokoelman, jos esitietoja ei ole, tai ne täyttyvät kokonaisuudessaan.
	 */
	public Collection tarkasta(Collection suoritetut,String koodi) throws Exception {
		
		esitiedot = Kyselyt.haeEsitiedot(koodi);

		// With no prerequisites the method returns at once. puuttuvat is empty here only on a
		// fresh instance.
		if (esitiedot.size()==0)	
			return puuttuvat;

		//jaetaan esitiedot kolmeen
		//joukkoon pakollisiin, suositeltaviin,
		//ja hallittaviin.	

		Iterator i = esitiedot.iterator();			
		while (i.hasNext()) {
			EsitietoKurssit e = (EsitietoKurssit)i.next();	
	
			String taso = e.annaTaso();		
			// Only the exact strings "pakollinen" and "hallittava" are recognised. Any other level
			// is counted as a recommendation, and a null level throws NullPointerException.
			if (taso.equals("pakollinen"))
				pakolliset.add(e);
			else if (taso.equals("hallittava"))
				hallittavat.add(e);	
			else
				suositeltavat.add(e);	
		}

		//tarkista pakolliset
		if (!suoritetut.containsAll(pakolliset)) {
			
			// suoritetut holds course codes as strings, so each prerequisite is checked by its
			// code.
			i = pakolliset.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				String ekoodi = e.annaKurssikoodi();
				
				if (!suoritetut.contains(ekoodi)) {
					//opiskelija ei ole suorittanut tätä kurssia,
					//tarkistetaan vastaavuudet
			
					Collection suoritetut_korvaavat = Vast_tark.onkoSuoritettu(ekoodi,suoritetut);
					// An entry is added only for each code that Vast_tark.onkoSuoritettu returns.
					// An empty result adds nothing for this prerequisite.
					Iterator ikorvaavat = suoritetut_korvaavat.iterator();
	
					if (suoritetut_korvaavat.size()>0) {
					
						while (ikorvaavat.hasNext()) {
							String on_koodi = ikorvaavat.next().toString();
							// The level tag comes from the branch, not from e: pakollinen here,
							// hallittava and suositus in the later loops.
							EsitietoKurssit es = new EsitietoKurssit(on_koodi,"pakollinen");
							puuttuvat.add(es);
						}

					}
				}
			}
		}

		//tarkista hallittavat
		if (!suoritetut.containsAll(hallittavat)) {
			
			i = hallittavat.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				String ekoodi = e.annaKurssikoodi();
				if (!suoritetut.contains(ekoodi)) {
					//opiskelija ei ole suorittanut tätä kurssia,
					//tarkistetaan vastaavuudet
					Collection suoritetut_korvaavat = Vast_tark.onkoSuoritettu(ekoodi,suoritetut);
					Iterator ikorvaavat = suoritetut_korvaavat.iterator();
	
					if (suoritetut_korvaavat.size()>0) {
					
						while (ikorvaavat.hasNext()) {
							String on_koodi = ikorvaavat.next().toString();
							EsitietoKurssit es = new EsitietoKurssit(on_koodi,"hallittava");
							puuttuvat.add(es);
						}

					}
				}
			}
		}
	
		
		//tarkista suositeltavat
		if (!suoritetut.containsAll(suositeltavat)) {
			
			i = suositeltavat.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				String ekoodi = e.annaKurssikoodi();
				if (!suoritetut.contains(ekoodi)) {
					//opiskelija ei ole suorittanut tätä kurssia,
					//tarkistetaan vastaavuudet
					Collection suoritetut_korvaavat = Vast_tark.onkoSuoritettu(ekoodi,suoritetut);
					Iterator ikorvaavat = suoritetut_korvaavat.iterator();
	
					if (suoritetut_korvaavat.size()>0) {
					
						while (ikorvaavat.hasNext()) {
							String on_koodi = ikorvaavat.next().toString();
							// Recommended prerequisites are tagged "suositus" whatever level
							// string they were read with.
							EsitietoKurssit es = new EsitietoKurssit(on_koodi,"suositus");
							puuttuvat.add(es);
						}

					}
				}
			}
		}
	
		//palauta puuttuvat esitiedot (myös "suositus"/"hallittava" tasoiset)
		return puuttuvat;
	}


	/**
	 *Tarkastaa opintosuoritusten perusteella ettei uudella
	 *valittavalla kurssilla ole puuttuvia esitietoja.
	 *@param suoritetut Opiskelijan suorittamien kurssien koodit.
	 *@param koodi Koodi kurssille jonka esitietovaatimuksia halutaan testata.
	 *@return Jos kokonaisuudessaan esitietovaatimukset eivät täyty, niin
	 *puuttuvat kurssit. Koskee myös esitietojen 'hallittava', 'suositus'.<p>
	 *          Palauttaa tyhjän kokoelman, jos esitietoja ei ole, tai ne täyttyvät kokonaisuudessaan.
	 *@param sailio Avoin yhteys tietokantaan.
	 *Metodi ei sulje annettua yhteyttä.
	 *@throws Exception Samat kuin esitietokyselymetodeilla.
	 */
	public Collection tarkasta(Collection suoritetut,String koodi,YhteysSailio sailio) throws Exception {
		
		// Same checks as the two-argument version, but both the prerequisite query and Vast_tark
		// use the given sailio, which is left open.
		esitiedot = Kyselyt.haeEsitiedot(koodi,sailio);

		if (esitiedot.size()==0)	
			return puuttuvat;

		//jaetaan esitiedot kolmeen
		//joukkoon pakollisiin, suositeltaviin,
		//ja hallittaviin.	

		Iterator i = esitiedot.iterator();			
		while (i.hasNext()) {
			EsitietoKurssit e = (EsitietoKurssit)i.next();	
	
			String taso = e.annaTaso();		
			if (taso.equals("pakollinen"))
				pakolliset.add(e);
			else if (taso.equals("hallittava"))
				hallittavat.add(e);	
			else
				suositeltavat.add(e);	
		}

		//tarkista pakolliset
		if (!suoritetut.containsAll(pakolliset)) {
			
			i = pakolliset.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				String ekoodi = e.annaKurssikoodi();
				
				if (!suoritetut.contains(ekoodi)) {
					//opiskelija ei ole suorittanut tätä kurssia,
					//tarkistetaan vastaavuudet
			
					Collection suoritetut_korvaavat = Vast_tark.onkoSuoritettu(ekoodi,suoritetut,sailio);
					// Correspondences are looked up through the same sailio as the prerequisites.
					Iterator ikorvaavat = suoritetut_korvaavat.iterator();
	
					if (suoritetut_korvaavat.size()>0) {
					
						while (ikorvaavat.hasNext()) {
							String on_koodi = ikorvaavat.next().toString();
							EsitietoKurssit es = new EsitietoKurssit(on_koodi,"pakollinen");
							puuttuvat.add(es);
						}

					}
				}
			}
		}

		//tarkista hallittavat
		if (!suoritetut.containsAll(hallittavat)) {
			
			i = hallittavat.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				String ekoodi = e.annaKurssikoodi();
				if (!suoritetut.contains(ekoodi)) {
					//opiskelija ei ole suorittanut tätä kurssia,
					//tarkistetaan vastaavuudet
					Collection suoritetut_korvaavat = Vast_tark.onkoSuoritettu(ekoodi,suoritetut,sailio);
					Iterator ikorvaavat = suoritetut_korvaavat.iterator();
	
					if (suoritetut_korvaavat.size()>0) {
					
						while (ikorvaavat.hasNext()) {
							String on_koodi = ikorvaavat.next().toString();
							EsitietoKurssit es = new EsitietoKurssit(on_koodi,"hallittava");
							puuttuvat.add(es);
						}

					}
				}
			}
		}
	
		
		//tarkista suositeltavat
		if (!suoritetut.containsAll(suositeltavat)) {
			
			i = suositeltavat.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				String ekoodi = e.annaKurssikoodi();
				if (!suoritetut.contains(ekoodi)) {
					//opiskelija ei ole suorittanut tätä kurssia,
					//tarkistetaan vastaavuudet
					Collection suoritetut_korvaavat = Vast_tark.onkoSuoritettu(ekoodi,suoritetut,sailio);
					Iterator ikorvaavat = suoritetut_korvaavat.iterator();
	
					if (suoritetut_korvaavat.size()>0) {
					
						while (ikorvaavat.hasNext()) {
							String on_koodi = ikorvaavat.next().toString();
							EsitietoKurssit es = new EsitietoKurssit(on_koodi,"suositus");
							puuttuvat.add(es);
						}

					}
				}
			}
		}
	
		//palauta puuttuvat esitiedot (myös "suositus"/"hallittava" tasoiset)
		return puuttuvat;
	}

	/**
	 * Manual test that prints, for four course codes, the prerequisites reported missing against
	 * fixed sets of completed courses.
	 */
	public static void main(String [] argv) throws Exception {
		
		Collection suoritetut = new HashSet();
		Collection puuttuvat = new HashSet();
		Esitietovaatimus esi = new Esitietovaatimus();
		
		
		System.out.println("*****Testi 1.*****\n");
		
		suoritetut.add("581326-3");
		suoritetut.add("581258");
		suoritetut.add("581327-6");
		
		//KOODI 58160-8
		puuttuvat = esi.tarkasta(suoritetut,"58160-8");
		
		if (puuttuvat.size()==0)
			System.out.println("Esitietovaatimukset kunnossa.");
		else { 	
			System.out.println("Esitietovaatimukset eivät täyty! Puuttuvat kurssit: ");
			
			Iterator i = puuttuvat.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				System.out.println("Koodi :"+e.annaKurssikoodi()+
					", Vaatimus : "+e.annaTaso());
			}
				
		}
		

		// A fresh instance is needed because tarkasta keeps its sets between calls.
		esi = new Esitietovaatimus();
		suoritetut.clear();
		puuttuvat.clear();

		System.out.println("\n*****Testi 2.*****\n");
		
		//TEST 2

		suoritetut.add("581327-6");
		suoritetut.add("581328");
		suoritetut.add("58160-8");
		
		//KOODI 581329-2
		
		
		puuttuvat = esi.tarkasta(suoritetut,"581329-2");
		
		if (puuttuvat.size()==0)
			System.out.println("Esitietovaatimukset kunnossa.");
		else { 	
			System.out.println("Esitietovaatimukset eivät täyty! Puuttuvat kurssit: ");
			
			Iterator i = puuttuvat.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				System.out.println("Koodi :"+e.annaKurssikoodi()+
					", Vaatimus : "+e.annaTaso());
			}
				
		}
	
		esi = new Esitietovaatimus();
		suoritetut.clear();
		puuttuvat.clear();
		
		System.out.println("\n*****Testi 3.*****\n");

		//TEST 3

		suoritetut.add("581325-0");
		suoritetut.add("581330-2");
		suoritetut.add("581327-6");
		
		//KOODI 581326-3
		
		puuttuvat = esi.tarkasta(suoritetut,"581326-3");
		
		if (puuttuvat.size()==0)
			System.out.println("Esitietovaatimukset kunnossa.");
		else { 	
			System.out.println("Esitietovaatimukset eivät täyty! Puuttuvat kurssit: ");
				
			Iterator i = puuttuvat.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				System.out.println("Koodi :"+e.annaKurssikoodi()+
					", Vaatimus : "+e.annaTaso());
			}
				
		}

		esi = new Esitietovaatimus();
		suoritetut.clear();
		puuttuvat.clear();

		System.out.println("\n*****Testi 4.*****\n");
			
		//KOODI 58160-8
		puuttuvat = esi.tarkasta(suoritetut,"58160-8");
		
		if (puuttuvat.size()==0)
			System.out.println("Esitietovaatimukset kunnossa.");
		else { 	
			System.out.println("Esitietovaatimukset eivät täyty! Puuttuvat kurssit: ");
			
			Iterator i = puuttuvat.iterator();
			while (i.hasNext()) {
				EsitietoKurssit e = (EsitietoKurssit)i.next();
				System.out.println("Koodi :"+e.annaKurssikoodi()+
					", Vaatimus : "+e.annaTaso());
			}
				
		}

	}
	
}
