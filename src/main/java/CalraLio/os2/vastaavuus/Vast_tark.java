/*
 * Decides, for one course code, which groups of other courses could still stand in for it, using
 * equivalence rows fetched through Kyselyt and the student's completed course codes.
 * onkoSuoritettu walks each row and collects the row's uncompleted courses. It stops with an empty
 * result once a whole row is completed; otherwise any group holding a course whose validity time
 * has passed is replaced by the course itself. The three-argument overload does the same through a
 * given YhteysSailio, and mitkaVastaa reports, per row, which completed courses it contains. kopio
 * snapshots the reused working sets before they are cleared, and main runs fixed cases against the
 * database and prints Ok or the mismatch.
 */
package CalraLio.os2.vastaavuus;

import CalraLio.opintosu.tietokanta.YhteysSailio;
import CalraLio.os2.ljk.Kyselyt;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Has only static methods and keeps no fields, so each call builds its own working sets and calls
 * share no state.
 */
public class Vast_tark{
/**
Kopioi ryhman
@param[in] ryhma Kopioitava ryhma.
@return Kopioitu ryhma.
 */
public static Collection kopio(Collection ryhma){
    // The copy is a HashSet whatever kind of collection ryhma is, so duplicates collapse and order
    // is lost; the elements are the same references, not copies of them.
    Collection kopio=new HashSet();
    for(Object k:ryhma){
        kopio.add(k);
    }
    return kopio;
}
/**
Tarkistaa onko kurssi suoritettu jonkin vastaavuuden kautta.

@param[in] k Tarkistettava kurssi.
@param[in] suoritukset Kurssit, joita opiskelija on suorittanut.
@return Kurssiryhmat, joilla kyseisen kurssin voi viela suorittaa. Jos jokin vastaavuus on suoritettu kokonaan, palauttaa tyhjan joukon.
@throws Exception
*/
public static Collection onkoSuoritettu(String k,Collection suoritukset) throws Exception{
    Collection hakemisto; // Kaikki kurssin vastaavuudet.
    Collection vast_ryhma = new HashSet(); // Kasiteltavan rivin kurssit, joita ei ole suoritettu.
    Collection rtmp = new HashSet(); // Kunkin rivin suorittamattomat kurssit omana ryhmanaan.
    Collection rivi = new ArrayList(); // Kasiteltava hakemiston rivi.
    Collection tmp = new HashSet(); // Kokoaa palautettavan ryhman ennen kopiointia.
    Collection tulos = new HashSet(); // Palautettava arvo. Sisaltaa kurssiryhmat, joilla kyseisen kurssin voi korvata.
    int osumat=0; // Osumien maara.
    int vast_loytyi=0;
    int valmis=0; // Tarkistuksen tilanne: { 0=jatka tarkistusta, 1=lopeta tarkistus }
    // Haetaan kurssiin liittyvat vastaavuudet.
    try{
	// Any failure of the query is turned into a plain Exception with a fixed message, and the
	// caught exception is not attached to it.
	hakemisto=Kyselyt.haeVastaavuudet(k);
    }catch(Exception e){
	throw new Exception("Vastaavuuksien haku ep\u00e4onnistui.");
    }
    if(hakemisto.size()==0){ // Jos vastaavuuksia ei loytynyt, kurssi itse on suoritettava.
	rtmp.add(k);
	// The result is then {{k}}; vast_loytyi stays 0, so the row loop and the validity check below
	// are both skipped and this is what gets returned.
	tulos.add(kopio(rtmp));
    }
    else{
	vast_loytyi=1;
    }
    Iterator hakemiston_rivi=hakemisto.iterator();
    // valmis ends the scan after the first fully completed row, so later rows are never read.
    while(hakemiston_rivi.hasNext() && valmis==0 && vast_loytyi!=0){ // Kaydaan lapi hakemiston vastaavuudet/rivit.
	// Rows must be ArrayLists of Strings, otherwise these casts throw ClassCastException outside
	// the try above.
	rivi=(ArrayList)hakemiston_rivi.next();
	int rivin_koko=rivi.size();
	Iterator rivin_alkio=rivi.iterator();
	while(rivin_alkio.hasNext() && valmis==0){
	    String alkio = (String) rivin_alkio.next(); 

	    Iterator suoritettu=suoritukset.iterator(); // Onko kurssi suoritettu.
	    // osumat accumulates over the whole row, so comparing it with its value before this
	    // element tells whether this element matched at least once.
	    int tmp_osumat = osumat;
	    while(suoritettu.hasNext()){
		if(alkio.equals(suoritettu.next())){
		    ++osumat;
		}
	    }
	    if(tmp_osumat==osumat){ // Ei suoritettu. Kurssi pitaa suorittaa.
		vast_ryhma.add(alkio);
	    }
	    // Checked after every element so the inner loop exits as soon as the row is complete. A
	    // row with no elements never enters this loop and so never sets valmis. Example: for row
	    // [581327-6, 581328] with both completed, osumat goes 1 then 2, which equals size 2, so
	    // valmis becomes 1.
	    if(osumat==rivin_koko){ // Koko vastaavuus suoritettu.
		valmis=1;
	    }
	}
	// A snapshot is stored because vast_ryhma is cleared and reused for the next row; rtmp is a
	// HashSet, so rows with the same uncompleted courses end up as one group. With only 581327-6
	// completed, the example row yields {581328}.
	rtmp.add(kopio(vast_ryhma));
	vast_ryhma.clear();
	// Reset per row because the completion test compares against this row's size.
	osumat=0;
    }
    // Skipped when a row was fully completed, which leaves tulos empty and tells callers the
    // course counts as done; also skipped when no rows were found, since tulos already holds {k}.
    if(valmis==0 && vast_loytyi!=0){
	Timestamp aika; // Ajan tallennukseen.
	int ok = 0;
	Iterator tulos_itr = rtmp.iterator();
	while(tulos_itr.hasNext()){ // Kaydaan lapi kurssiryhmat.
	    ok=0;
	    // Groups in rtmp are the HashSets made by kopio, which is why this cast holds.
	    Iterator rivin_alkio=((HashSet) tulos_itr.next()).iterator();
	    while(rivin_alkio.hasNext()){ // Kaydaan lapi rivin kurssit.
		    String tmp_kurssi = (String) rivin_alkio.next();

		    // One query per course, so a group of n courses costs n lookups.
		    aika = Kyselyt.haeVoimassa(tmp_kurssi);
		    Date nyt = new Date();

		    // A null time means no end is recorded and the course stays usable; a time equal to or
		    // earlier than now counts as expired. The loop goes on, so the remaining courses of
		    // the group are still queried.
		    if(aika != null && !nyt.before(aika)) { // Vanhentunut ei kelpaa
			ok=1;
			continue;
		    }
		    tmp.add(tmp_kurssi);
	    }
	    if(ok!=0){ // Ryhmassa vanhentunut kurssi: ryhman tilalle itse kurssi.
		tmp.clear();
		tmp.add(k);
	    }
	    // tulos is a set of sets, so several groups that fell back to {k} are returned only once.
	    // Example: groups {A} with A expired and {B} with B valid give {{k}, {B}}.
	    tulos.add(kopio(tmp));
	    tmp.clear();
	}
    }
    return tulos;
}

/**
Tarkistaa onko kurssi suoritettu jonkin vastaavuuden kautta.
Sama kuin kaksiparametrinen versio, mutta kayttaa annettua tietokantayhteytta.

@param[in] k Tarkistettava kurssi.
@param[in] suoritukset Kurssit, joita opiskelija on suorittanut.
@param[in] yhteys Tietokantayhteys.
@return Kurssiryhmat, joilla kyseisen kurssin voi viela suorittaa. Jos jokin vastaavuus on suoritettu kokonaan, palauttaa tyhjan joukon.
@throws Exception
*/
public static Collection onkoSuoritettu(String k,Collection suoritukset,YhteysSailio yhteys) throws Exception{
    Collection hakemisto; // Kaikki kurssin vastaavuudet.
    Collection vast_ryhma = new HashSet(); // Kasiteltavan rivin kurssit, joita ei ole suoritettu.
    Collection rtmp = new HashSet(); // Kunkin rivin suorittamattomat kurssit omana ryhmanaan.
    Collection rivi = new ArrayList(); // Kasiteltava hakemiston rivi.
    Collection tmp = new HashSet(); // Kokoaa palautettavan ryhman ennen kopiointia.
    Collection tulos = new HashSet(); // Palautettava arvo. Sisaltaa kurssiryhmat, joilla kyseisen kurssin voi korvata.
    int osumat=0; // Osumien maara.
    int vast_loytyi=0;
    int valmis=0; // Tarkistuksen tilanne: { 0=jatka tarkistusta, 1=lopeta tarkistus }
    // Haetaan kurssiin liittyvat vastaavuudet.
    try{
	// Same flow as the two-argument version; both database calls, this one and the validity lookup
	// below, go through yhteys.
	hakemisto=Kyselyt.haeVastaavuudet(k,yhteys);
    }catch(Exception e){
	throw new Exception("Vastaavuuksien haku ep\u00e4onnistui.");
    }
    // With no rows the result is {{k}} and nothing else below runs.
    if(hakemisto.size()==0){ // Jos vastaavuuksia ei loytynyt, kurssi itse on suoritettava.
	rtmp.add(k);
	tulos.add(kopio(rtmp));
    }
    else{
	vast_loytyi=1;
    }
    Iterator hakemiston_rivi=hakemisto.iterator();
    // As before, the first fully completed row stops the scan and leads to an empty result.
    while(hakemiston_rivi.hasNext() && valmis==0 && vast_loytyi!=0){ // Kaydaan lapi hakemiston vastaavuudet/rivit.
	rivi=(ArrayList)hakemiston_rivi.next();
	int rivin_koko=rivi.size();
	Iterator rivin_alkio=rivi.iterator();
	while(rivin_alkio.hasNext() && valmis==0){
	    String alkio = (String) rivin_alkio.next(); 

	    Iterator suoritettu=suoritukset.iterator(); // Onko kurssi suoritettu.
	    int tmp_osumat = osumat;
	    while(suoritettu.hasNext()){
		if(alkio.equals(suoritettu.next())){
		    ++osumat;
		}
	    }
	    if(tmp_osumat==osumat){ // Ei suoritettu. Kurssi pitaa suorittaa.
		vast_ryhma.add(alkio);
	    }
	    // Only rows with at least one element can set valmis here.
	    if(osumat==rivin_koko){ // Koko vastaavuus suoritettu.
		valmis=1;
	    }
	}

	// Snapshot first, since vast_ryhma and osumat are reset for the next row.
	rtmp.add(kopio(vast_ryhma));
	vast_ryhma.clear();
	osumat=0;
    }
    // Runs only when rows exist and none was completed in full.
    if(valmis==0 && vast_loytyi!=0){
	Timestamp aika; // Ajan tallennukseen.
	int ok = 0;
	Iterator tulos_itr = rtmp.iterator();
	while(tulos_itr.hasNext()){ // Kaydaan lapi kurssiryhmat.
	    ok=0;
	    Iterator rivin_alkio=((HashSet) tulos_itr.next()).iterator();
	    while(rivin_alkio.hasNext()){ // Kaydaan lapi rivin kurssit.
		    String tmp_kurssi = (String) rivin_alkio.next();

		    // A null validity time keeps the course; a time not after now marks the group as
		    // expired.
		    aika = Kyselyt.haeVoimassa(tmp_kurssi,yhteys);
		    Date nyt = new Date();

		    if(aika != null && !nyt.before(aika)) { // Vanhentunut ei kelpaa
			ok=1;
			continue;
		    }
		    tmp.add(tmp_kurssi);
	    }
	    if(ok!=0){ // Ryhmassa vanhentunut kurssi: ryhman tilalle itse kurssi.
		tmp.clear();
		tmp.add(k);
	    }
	    // Duplicate {k} groups merge because tulos is a HashSet.
	    tulos.add(kopio(tmp));
	    tmp.clear();
	}
    }
    return tulos;
}

/**
Tarkistaa mitka suoritetut kurssit kuuluvat tarkistettavan kurssin vastaavuuksiin.

@param[in] k Tarkistettava kurssi.
@param[in] suoritukset Kurssit, joita opiskelija on suorittanut.
@return Jokaisesta vastaavuudesta joukko siihen kuuluvia suoritettuja kursseja.
@throws Exception
*/
public static Collection mitkaVastaa(String k,Collection suoritukset) throws Exception{
    Collection hakemisto = new HashSet(); // Kaikki kurssin vastaavuudet.
    Collection tmp = new HashSet(); // Palautettava arvo.
    Collection ryhma = new HashSet();
    Collection lista = new ArrayList();
    // Haetaan kurssiin liittyvat vastaavuudet.
    try{
	// Unlike onkoSuoritettu, an empty query result is returned as an empty set rather than {{k}}.
	hakemisto=Kyselyt.haeVastaavuudet(k);
    }catch(Exception e){
	throw new Exception("Vastaavuksien haku ep\u00e4onnistui.");
    }
    Iterator hakemiston_rivi=hakemisto.iterator();
    // Every row is scanned: there is no early stop and no validity check.
    while(hakemiston_rivi.hasNext()){ // Kaydaan lapi hakemiston vastaavuudet/rivit.
	lista=(ArrayList)hakemiston_rivi.next();
	Iterator rivin_alkio = lista.iterator();
	while(rivin_alkio.hasNext()){
	    String alkio = (String) rivin_alkio.next();
	    Iterator suoritetut = suoritukset.iterator();
	    while(suoritetut.hasNext()){
		// Elements of suoritukset must be Strings here, or the cast throws.
		String suoritus = (String) suoritetut.next();
		if(alkio.equals(suoritus)){
		    // ryhma is a set, so a course listed twice in suoritukset is still recorded once.
		    ryhma.add(alkio);
		}
	    }
	}
	// Snapshot before clearing; since tmp is a HashSet, rows with the same completed courses,
	// including several rows with none, collapse into one set.
	tmp.add(kopio(ryhma));
	ryhma.clear();
    }
    return tmp;
}

/**
Testi ohjelma.
@param args Ohjelman parametrit.
@throws Exception
 */
public static void main(String[] args) throws Exception{
    // Each case calls the two-argument onkoSuoritettu, so the outcomes depend on the equivalence
    // and validity data in the database; this one set is cleared and refilled per case.
    Collection suoritukset = new HashSet();
    int pass = 0; 
    System.out.println("");
    System.out.println("Kurssilla yksi vastaavuus:");
	
    System.out.println("");
    System.out.println(" Vastaavuudessa yksi kurssi:");
    System.out.print("  Ei suoritusta: ");
    suoritukset.add("5");
    suoritukset.add("581-6");
    suoritukset.add("544");
    Collection tulos1 = onkoSuoritettu("58162-2",suoritukset);
    Iterator i_t = tulos1.iterator();
    while(i_t.hasNext()){
	Collection ryhma = (HashSet)i_t.next();
	Iterator t_iter = ryhma.iterator();
	// Passes only when exactly one group with exactly one course comes back.
	if(tulos1.size()==1 && ryhma.size()==1){
	    if(t_iter.next().equals("581329-2")){
		pass=1;
	    }
	}
    }
    if(pass!=0){
	System.out.println("Ok.");
    }else{
	i_t=tulos1.iterator();
	System.out.println("Ei oikein");
	while(i_t.hasNext()){
	    Iterator t_iter = ((HashSet)i_t.next()).iterator();
	    System.out.println("Piti olla: 581329-2");
	    while(t_iter.hasNext()){
		System.out.println("Oli:");
		System.out.println("" + t_iter.next());
	    }
	}
    }

    // pass is reset before each case so an earlier Ok does not carry over.
    pass=0;
    System.out.print("  Suoritus l\u00f6ytyy: ");
    suoritukset.clear();
    suoritukset.add("581329-2");
    suoritukset.add("581-6");
    suoritukset.add("544");
    Collection tulos2 = onkoSuoritettu("58162-2",suoritukset);
    // An empty result means some row was fully completed.
    if(tulos2.size()==0){
	pass=1;
    }
    if(pass!=0){
	System.out.println("Ok.");
    }
    else{
	i_t=tulos2.iterator();
	System.out.println("Ei oikein");
	while(i_t.hasNext()){
	    Iterator t_iter =((HashSet)i_t.next()).iterator();
	    System.out.println("Piti olla: Tyhj\u00e4");
	    while(t_iter.hasNext()){
		System.out.println("Oli:");
		System.out.println("" + t_iter.next());
	    }
	}
    }


    pass=0;
    System.out.println("");
    System.out.println(" Vastaavuudessa kaksi kurssia:");
    System.out.print("  Ei suoritusta: ");

    suoritukset.clear();
    suoritukset.add("581");
    suoritukset.add("581-6");
    suoritukset.add("544");
    Collection tulos3 = onkoSuoritettu("58125-7",suoritukset);
    i_t = tulos3.iterator();
    while(i_t.hasNext()){
	Collection ryhma = (HashSet)i_t.next();
	Iterator t_iter = ryhma.iterator();
	// HashSet order is unspecified, so both orders of the two expected courses are accepted below.
	if(tulos3.size()==1 && ryhma.size()==2){
	    String tmp = (String) t_iter.next();
	    String tmp2= (String) t_iter.next();
	    if(tmp.equals("581327-6") && tmp2.equals("581328")){
		pass=1;
	    }
	    if(tmp2.equals("581327-6") && tmp.equals("581328")){
		pass=1;
	    }
	}
    }
    if(pass!=0){
	System.out.println("Ok.");
    }else{
	i_t=tulos3.iterator();
	System.out.println("Ei oikein");
	while(i_t.hasNext()){
	    Iterator t_iter = ((HashSet)i_t.next()).iterator();
	    System.out.println("Piti olla: 581327-6 ja 581328");
	    while(t_iter.hasNext()){
		System.out.println("Oli:");
		System.out.println("" + t_iter.next());
	    }
	}
    }


    pass=0;
    System.out.print("  Yksi suoritus: ");

    suoritukset.clear();
    suoritukset.add("581327-6");
    suoritukset.add("581-6");
    suoritukset.add("544");
    Collection tulos4 = onkoSuoritettu("58125-7",suoritukset);
    i_t = tulos4.iterator();
    while(i_t.hasNext()){
	Collection ryhma = (HashSet)i_t.next();
	Iterator t_iter = ryhma.iterator();
	if(tulos4.size()==1 && ryhma.size()==1){
	    String tmp = (String) t_iter.next();
	    if(tmp.equals("581328")){
		pass=1;
	    }
	}
    }
    if(pass!=0){
	System.out.println("Ok.");
    }else{
	i_t=tulos4.iterator();
	System.out.println("Ei oikein");
	while(i_t.hasNext()){
	    Iterator t_iter = ((HashSet)i_t.next()).iterator();
	    System.out.println("Piti olla: 581328");
	    while(t_iter.hasNext()){
		System.out.println("Oli:");
		System.out.println("" + t_iter.next());
	    }
	}
    }

    pass=0;
    System.out.print("  Molemmat suoritukset: ");

    suoritukset.clear();
    suoritukset.add("581327-6");
    suoritukset.add("581328");
    suoritukset.add("544");
    Collection tulos5 = onkoSuoritettu("58125-7",suoritukset);
    // Both courses of the only row are completed, so the scan stops and the result should be
    // empty.
    if(tulos5.size()==0){
	pass=1;
    }
    
    if(pass!=0){
	System.out.println("Ok.");
    }
    else{
	i_t=tulos5.iterator();
	System.out.println("Ei oikein");
	while(i_t.hasNext()){
	    Iterator t_iter =((HashSet)i_t.next()).iterator();
	    System.out.println("Piti olla: Tyhj\u00e4");
	    while(t_iter.hasNext()){
		System.out.println("Oli:");
		System.out.println("" + t_iter.next());
	    }
	}
    }
    
    pass=0;
    System.out.println("");
    System.out.println("Kurssilla on kaksi eri vastaavuutta");
    System.out.println("");

    System.out.print("  Ei suoritusta: ");
    suoritukset.clear();
    suoritukset.add("581");
    suoritukset.add("581-6");
    suoritukset.add("544");

    Collection tulos6 = onkoSuoritettu("581258-1",suoritukset);
    i_t = tulos6.iterator();
    // Which of the two groups comes first is unspecified, so both size arrangements are checked.
    if(tulos6.size()==2){
	Collection ryhma1 = (HashSet)i_t.next();
	Collection ryhma2 = (HashSet)i_t.next();
	Iterator i_ryhma2 = ryhma2.iterator();
	Iterator i_ryhma1 = ryhma1.iterator();
	if(ryhma1.size()==2 && ryhma2.size()==1){
	    String tmp  = (String) i_ryhma1.next();
	    String tmp2 = (String) i_ryhma1.next();
	    String tmp3 = (String) i_ryhma2.next(); 

	    if((tmp.equals("581325-0") && tmp2.equals("581326-3")) || 
	       (tmp.equals("581326-3") && tmp2.equals("581325-0"))){
		if(tmp3.equals("58122-6")){
		    pass=1;
		}
	    }
	}
	if(ryhma1.size()==1 && ryhma2.size()==2){
	    String tmp  = (String) i_ryhma1.next();
	    String tmp2 = (String) i_ryhma2.next();
	    String tmp3 = (String) i_ryhma2.next(); 

	    if((tmp3.equals("581325-0") && tmp2.equals("581326-3")) ||
	       (tmp3.equals("581326-3") && tmp2.equals("581325-0"))){
		if(tmp.equals("58122-6")){
		    pass=1;
		}
	    }
	}
    }
    if(pass!=0){
	System.out.println("Ok.");
    }else{
	i_t=tulos6.iterator();
	System.out.println("Ei oikein");
	System.out.println("Piti olla: (581325-0, 581326-3) ja (58122-6)");
	System.out.println("Oli:");
	while(i_t.hasNext()){
	    Iterator t_iter = ((HashSet)i_t.next()).iterator();
	    while(t_iter.hasNext()){
		System.out.println(""+ t_iter.next());
	    }
	    if(i_t.hasNext()){
		System.out.println("ja");
	    }
	}
    }

    pass=0;
    System.out.print("  Yksi suoritus, vastaavuudessa, jossa kaksi kurssia: ");

    suoritukset.clear();
    suoritukset.add("581325-0");
    suoritukset.add("581-6");
    suoritukset.add("544");

    Collection tulos9 = onkoSuoritettu("581258-1",suoritukset);
    i_t = tulos9.iterator();
    // One course of the two-course row is completed, so that group shrinks to one course and two
    // one-course groups are expected.
    if(tulos9.size()==2){
	Collection ryhma1 = (HashSet)i_t.next();
	Collection ryhma2 = (HashSet)i_t.next();
	Iterator i_ryhma2 = ryhma2.iterator();
	Iterator i_ryhma1 = ryhma1.iterator();
	if(ryhma1.size()==1 && ryhma2.size()==1){
	    String tmp  = (String) i_ryhma1.next();
	    String tmp2 = (String) i_ryhma2.next();

	    if((tmp.equals("581326-3") && tmp2.equals("58122-6")) || 
	       (tmp.equals("58122-6") && tmp2.equals("581326-3"))){
		pass=1;
	    }
	}
    }
    if(pass!=0){
	System.out.println("Ok.");
    }else{
	i_t=tulos9.iterator();
	System.out.println("Ei oikein");
	System.out.println("Piti olla: 581326-3 ja 58122-6");
	System.out.println("Oli:");
	while(i_t.hasNext()){
	    Iterator t_iter = ((HashSet)i_t.next()).iterator();
	    while(t_iter.hasNext()){
		System.out.println(""+ t_iter.next());
	    }
	    if(i_t.hasNext()){
		System.out.println("ja");
	    }
	}
    }

    pass=0;
    System.out.print("  Suoritus l\u00f6ytyy: vastaavuudesta, jossa yksi kurssi: ");

    suoritukset.clear();
    suoritukset.add("58122-6");
    suoritukset.add("581-6");
    suoritukset.add("544");
    
    // Completing the one-course row sets valmis, so the result is empty whether or not the
    // two-course row was scanned first.
    Collection tulos12 = onkoSuoritettu("581258-1",suoritukset);
    i_t = tulos12.iterator();
    if(tulos12.size()==0){
	pass=1;
    }    
    if(pass!=0){
	System.out.println("Ok.");
    }
    else{
	i_t=tulos12.iterator();
	System.out.println("Ei oikein");
	System.out.println("Piti olla: Tyhj\u00e4");
	System.out.println("Oli:");
	while(i_t.hasNext()){
	    Iterator t_iter = ((HashSet)i_t.next()).iterator();
	    while(t_iter.hasNext()){
		System.out.println(""+ t_iter.next());
	    }
	}
    }
    pass=0;
    System.out.print("  Suoritus l\u00f6ytyy: vastaavuudesta, jossa kaksi kurssia: ");

    suoritukset.clear();
    suoritukset.add("581325-0");
    suoritukset.add("581326-3");
    suoritukset.add("544");

    Collection tulos13 = onkoSuoritettu("581258-1",suoritukset);
    i_t = tulos13.iterator();
    if(tulos13.size()==0){
	pass=1;
    }
    if(pass!=0){
	System.out.println("Ok.");
    }
    else{
	i_t=tulos13.iterator();
	System.out.println("Ei oikein");
	System.out.println("Piti olla: Tyhj\u00e4");
	System.out.println("Oli:");
	while(i_t.hasNext()){
	    Iterator t_iter = ((HashSet)i_t.next()).iterator();
	    while(t_iter.hasNext()){
		System.out.println(""+ t_iter.next());
	    }
	}
    }
    System.out.println("");
    System.out.println("Voimassaolo testi: ");
    System.out.println("");
    System.out.print(" Vastaava kurssi ole en\u00e4\u00e4 voimassa: ");
    pass=0;
    suoritukset.clear();
    suoritukset.add("5842");
    suoritukset.add("65");
    suoritukset.add("544");

    // Expects the course itself in place of a group that contains an expired course, alongside a
    // group that is still valid.
    Collection tulos14 = onkoSuoritettu("580211-9",suoritukset);
    i_t = tulos14.iterator();
    // Both groups must hold exactly one course; their order is checked both ways.
    if(tulos14.size()==2){
	Collection ryhma1 = (HashSet)i_t.next();
	Collection ryhma2 = (HashSet)i_t.next();
	Iterator i_ryhma2 = ryhma2.iterator();
	Iterator i_ryhma1 = ryhma1.iterator();
	if(ryhma1.size()==1 && ryhma2.size()==1){
	    String tmp  = (String) i_ryhma1.next();
	    String tmp2 = (String) i_ryhma2.next();

	    if((tmp.equals("580211-9") && tmp2.equals("581242-6")) || 
	       (tmp2.equals("580211-9") && tmp.equals("581242-6"))){
		pass=1;
	    }
	}
    }
    if(pass!=0){
	System.out.println("Ok.");
    }else{
	i_t=tulos14.iterator();
	System.out.println("Ei oikein");
	System.out.println("Piti olla: 580211-9 ja 581242-6");
	System.out.println("Oli:");
	while(i_t.hasNext()){
	    Iterator t_iter = ((HashSet)i_t.next()).iterator();
	    while(t_iter.hasNext()){
			System.out.println(""+ t_iter.next());
	    }
	}
    }
}
}
