package CalraLio;

import CalraLio.opintosu.suunnittelu.Suoritus;
import CalraLio.opintosu.tietokanta.YhteysSailio;
import CalraLio.os2.etv.Esitietovaatimus;
import CalraLio.os2.ljk.EsitietoKurssit;
import CalraLio.os2.vastaavuus.Vast_tark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/** 
 *  Esitietojen tarkistuspalikka
 */

public class Esitiedot {
  /** 
   * tarkastaa opiskelijan esitiedot
   *
   * @param tunnus käyttäjän tunnus
   * @param kurssikoodi tarkasteltavan kurssin kurssikoodi
   * @param sailio käytössä oleva yhteys
   * @return kurssit, joiden suorituksia puuttuu
   * @exception Exception, jos tulee dbasevirhettä, kannattaa printata se ulos
   */

   private static Collection tarkistaEsitieto(String tunnus,String kurssikoodi,
                                              YhteysSailio sailio )
   throws Exception {
     Esitietovaatimus vaatimus = new Esitietovaatimus();
  
     // hae käyttäjän suoritukset
     Hashtable opsuoritukset = Suoritus.haePaaAineSuoritukset(tunnus,sailio);
     // hae kurssin esitietovaatimukset
     Collection esitieto = vaatimus.tarkasta(opsuoritukset.keySet(),
                                             kurssikoodi,sailio);

     if(!(esitieto.isEmpty() || opsuoritukset.isEmpty())) {

       // Käydään esitietokurssit läpi ja poistetaan listasta ne,
       // jotka opiskelija on jo suorittanut.
         Iterator iter=esitieto.iterator();

         while (iter.hasNext()) {
           // Olion kurssikoodin haku
           EsitietoKurssit olio = (EsitietoKurssit)iter.next();
           Collection t = Vast_tark.
            onkoSuoritettu(olio.annaKurssikoodi(),opsuoritukset.keySet(),sailio);

           if ((t!=null) && (t.isEmpty()))
             iter.remove();
         }
       }

       return esitieto;
   }

  /** kuormitettu metodi avaa itse yhteyden
   * 
   */

   public static Collection tarkistaEsitiedot(Collection opiskelijat,
       String kurssikoodi) throws Exception {

     // otetaan tietokantayhteys
     YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
     Collection results;
     try {
       // käsitellään opiskelijat
       results = tarkistaEsitiedot(opiskelijat,kurssikoodi,sailio);
     } finally {
       YhteysSailio.suljeTestiYhteys(sailio);
     }
     return results;

   }

  /** pääfunktio, jolla tarkastetaan esitietosäännöt
   *  
   * @param opiskelijat tarkasteltavat opiskelijat, tässä kokoelma merkkijonoja. 
   *                  merkkijono on käyttäjän käyttäjätunnus
   * @param kurssikoodi tarkasteltavan kurssin koodi
   * @param sailio käytettävä yhteys
   * 
   * @returns Collection, jossa on käyttäjän käyttäjätunnus (String) ja joukko Collectioneita, jotka sisältävät
   *          kursseja, joiden suorituksia puuttuu (os2.ljk.EsitietoKurssit)
   *          
   *@exception Exception, jos tietokannassa tapahtui virhe
   */

   public static Collection tarkistaEsitiedot(Collection opiskelijat,
                   String kurssikoodi, YhteysSailio sailio) throws Exception {

     Collection tulokset = new ArrayList();

     for(Iterator iter = opiskelijat.iterator();iter.hasNext();)
     {
       String tunnus = (String)iter.next();
       Collection esitieto = tarkistaEsitieto(tunnus,kurssikoodi,sailio);

       Collection rivi = new ArrayList();
       rivi.add(tunnus);
       rivi.add(esitieto);

       tulokset.add(rivi);
     }

     return tulokset;

   }

  /** main-metodi tekee tietokannasta kyselyn ja tulostaa sen
   */

   public static void main(String[] args) {

      if (args.length==0)
        System.out.println("Paketin käyttö tapahtuu kutsumalla\n" +
                       "Esitiedot.tarkistaEsitiedot(Collection opiskelijat, String kurssi) tai\n" +
                       "Esitiedot.tarkistaEsitiedot(Collection opiskelijat, String kurssi,\n" +
                       "YhteysSailio yhteys) -metodeja, jossa\n\n" +
                       "\tOpiskelijat on Collection, joka sisältää opiskelijoiden\n" +
                       "\tkäyttäjätunnukset (String-olioita)\n\n" +
                       "\tkurssi on tarkasteltavan kurssin kurssikoodi (String-olio) siten, kuin\n" +
                       "\tse on ILMOssa (tarkisteella tai ilman)\n\n" +
                       "\tYhteys on Desmondin käyttämä tietokantayhteyspalikka (ei pakollinen,\n" +
                       "\tmetodi kuormitettu).\n\n" +
                       "Metodi palauttaa collectionin, jossa on Collectioneita, jotka sisältävät\n" +
                       "opiskelijan käyttäjätunnuksen (String) sekä puuttuvat esitiedot\n" +
                       "(os2.ljk.EsitietoKurssit-olioina).\n\n" +
                       "Palikan toimintaa voi testata seuraavasti:\n" +
                       "\tjava -classpath Desmond.jar:/opt/jdbc/classes12_01.zip " +
                       "Esitiedot ktunnus kurssikoodi\n" +
                       "esimerkiksi\n" +
                       "\tjava -classpath Desmond.jar:/opt/jdbc/classes12_01.zip  " +
                       "Esitiedot okayttaja 581390-4\n");

      else
        try {
          YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();
          Collection opiskelija = new ArrayList();
          opiskelija.add(args[0]);

          Collection r = Esitiedot.tarkistaEsitiedot(opiskelija, args[1],sailio);
          System.out.println("Nämä näyttäisi puuttuvan" + r);
          YhteysSailio.suljeTestiYhteys(sailio);


        } catch (Exception e) {
          System.out.println("virhe: " + e);

        }
  }
}
