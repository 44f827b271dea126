/*
 * Holds one course completion record and provides static methods that read, add and delete a
 * student's major (pääaine) and minor (sivuaine) completions in two tables. Reads build an SQL
 * string, pass it to TKApu.select and turn the column-wise result into a Hashtable keyed by course
 * code with Suoritus values. Writes go through TKApu.update, using either a built string or a
 * PreparedStatement taken from the same YhteysSailio. A row count other than 1 is logged through
 * Virhe.lokiin and never thrown. The caller owns the YhteysSailio for every method, and main runs
 * them in a fixed add, read and delete order against a test connection.
 */
package CalraLio.opintosu.suunnittelu;

import CalraLio.opintosu.tietokanta.TKApu;
import CalraLio.opintosu.tietokanta.YhteysSailio;
import CalraLio.opintosu.yleiset.Virhe;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Suoritus {

  //perustiedot
  String id;
  /**
   * For minor records this holds sivuaine_id as a decimal string. Records read from the major
   * table leave it null.
   */
  String kurssikoodi;
  Date hyvaksytty;
  String arvosana;
  /**
   * True only when the stored value is 1. Minor records are always built with false.
   */
  boolean korvattu;
  boolean oodista;
  double opintoviikot;
  /**
   * Filled only for minor records. Major reads leave it null because their query does not select a
   * name.
   */
  String kurssinNimi;

  public Suoritus(String id,String kurssikoodi, Date hyvaksytty,
      String arvosana, boolean korvattu, boolean oodista,
      double opintoviikot, String kurssinNimi)
  {
    this.id = id;
    this.kurssikoodi = kurssikoodi;
    this.hyvaksytty = hyvaksytty;
    this.arvosana = arvosana;
    this.korvattu = korvattu;
    this.oodista = oodista;
    this.opintoviikot = opintoviikot;
    this.kurssinNimi = kurssinNimi;
  }

  public String annaId()
  {
    return this.id;
  }

  public String annaKurssikoodi()
  {
    return this.kurssikoodi;
  }

  public Date hyvaksytty()
  {
    return this.hyvaksytty;
  }

  public String arvosana()
  {
    return this.arvosana;
  }

  public boolean korvattu()
  {
    return this.korvattu;
  }

  public boolean oodista()
  {
    return this.oodista;
  }

  public double opintoviikot()
  {
    return this.opintoviikot;
  }

  public String annaKurssinNimi()
  {
    return this.kurssinNimi;
  }

  public String toString()
  {
    return (this.id + ", "+
            this.kurssikoodi + ", "+
            this.hyvaksytty + ", "+
            this.arvosana + ", "+
            this.korvattu + ", "+
            this.oodista + ", "+
            this.opintoviikot + ", "+
            this.kurssinNimi);
  }

  // kahdentaa heittomerkit, jotta arvon voi liittää SQL-merkkijonoon
  private static String lainaa(String arvo)
  {
    // A null value stays null. Otherwise each single quote is doubled, so ab'c becomes ab''c and
    // the value can sit between the quotes of the query.
    if (arvo == null)
      return null;
    return arvo.replace("'", "''");
  }

  /**
   * Hakee kurssit, joita opiskelija on suorittanut tai korvannut
   * @param tunnus jonka käyttäjän käyttäjätunnus
   * @param sailio Yhteyssailio
   * @return hajautustaulu, josta avaimena käytetään kurssikoodia
   * ja arvana Suoritus olioita
   */
  public static Hashtable haePaaAineSuoritukset(String tunnus,
      YhteysSailio sailio) throws Exception
  {
    Hashtable vastaus;
    String suoritushaku;

    // Only these six columns are read, so id and course name stay null on the resulting records.
    // The keys read back in luoPaaAineSuoritukset are these column names in upper case.
    suoritushaku = "select suoritukset.kurssikoodi,hyvaksymis_pvm, arvosana, korvattu, "+
      "oodi, suoritukset.opintoviikot " +
       "from suoritukset where suoritukset.tunnus='"+lainaa(tunnus)+"'";

    // Otetaan kurssit vektoriin
   vastaus = TKApu.select(suoritushaku,sailio);

   // Muodostetaan kurssit hajautustauluun, jotta etsiminen olisi suhteellisen nopeaa
   if (vastaus == null)
     return new Hashtable();
   else
     return luoPaaAineSuoritukset(vastaus);
  }

  private static Hashtable luoPaaAineSuoritukset(Hashtable hakutulos)
  {
    Vector vektori, vektori2;
    Enumeration e1, e2, e3, e4, e5, e6;

    // The six column vectors are walked in lockstep, one row per step. The loop is driven by the
    // course code enumeration, so every vector must be at least that long. A column key missing
    // from the result makes the matching .elements() call throw a NullPointerException.
    vektori = (Vector) hakutulos.get("KURSSIKOODI");
    vektori2 = (Vector) hakutulos.get("HYVAKSYMIS_PVM");
    e3 = ((Vector) hakutulos.get("ARVOSANA")).elements();
    e4 = ((Vector) hakutulos.get("KORVATTU")).elements();
    e5 = ((Vector) hakutulos.get("OODI")).elements();
    e6 = ((Vector) hakutulos.get("OPINTOVIIKOT")).elements();

    e1 = vektori.elements();
    e2 = vektori2.elements();
    Hashtable tulokset=new Hashtable(100);

    while (e1.hasMoreElements())
    {
      String kurssikoodi;
      Date hyvKk;
      String arvosana;
      boolean korvattu;
      boolean oodista;
      double opintoviikot;

      kurssikoodi = (String)e1.nextElement();
      hyvKk = (Date)e2.nextElement();
      arvosana = (String)e3.nextElement();
      korvattu = annaBoolean( e4.nextElement() );
      oodista = annaBoolean( e5.nextElement() );
      opintoviikot = annaDouble( e6.nextElement() );

      Suoritus suoritus = new Suoritus(null, kurssikoodi, hyvKk,
          arvosana, korvattu, oodista, opintoviikot, null);
      // The key is the course code. If a student has two rows for the same code, the row read last
      // replaces the earlier one.
      tulokset.put(kurssikoodi, suoritus);
    }

    return tulokset;
  }

  /**
   * Hakee kurssit, joita opiskelija on suorittanut sivuaineena
   * @param tunnus jonka käyttäjän käyttäjätunnus
   * @param sailio Yhteyssailio
   * @return hajautustaulu, josta avaimena käytetään kurssikoodia
   * ja arvana Suoritus olioita
   */
  public static Hashtable haeSivuAineSuoritukset(String tunnus,
      YhteysSailio sailio) throws Exception
  {
    Hashtable vastaus;
    String suoritushaku;

    suoritushaku = "select sivuaine_id, kurssikoodi,hyvaksymis_pvm, arvosana, oodi," +
      "nimi, opintoviikot from suoritukset_sivuaine where " +
      "tunnus='"+lainaa(tunnus)+"'";

    // Otetaan kurssit vektoriin
   vastaus = TKApu.select(suoritushaku,sailio);

   // Muodostetaan kurssit hajautustauluun, jotta etsiminen olisi suhteellisen nopeaa
   if (vastaus == null)
     return new Hashtable();
   else
     return luoSivuAineSuoritukset(vastaus);
  }

  private static Hashtable luoSivuAineSuoritukset(Hashtable hakutulos)
  {
    Vector vektori1, vektori2, vektori3, vektori4, vektori5, vektori6, vektori7;
    Enumeration e1,e2,e3,e4,e5,e6, e7;

    // This is the same column-wise layout as the major read, with seven columns instead of six.
    vektori1 = (Vector) hakutulos.get("SIVUAINE_ID");
    vektori2 = (Vector) hakutulos.get("KURSSIKOODI");
    vektori3 = (Vector) hakutulos.get("HYVAKSYMIS_PVM");
    vektori4 = (Vector) hakutulos.get("ARVOSANA");
    vektori5 = (Vector) hakutulos.get("OODI");
    vektori6 = (Vector) hakutulos.get("NIMI");
    vektori7 = (Vector) hakutulos.get("OPINTOVIIKOT");

    e1 = vektori1.elements();
    e2 = vektori2.elements();
    e3 = vektori3.elements();
    e4 = vektori4.elements();
    e5 = vektori5.elements();
    e6 = vektori6.elements();
    e7 = vektori7.elements();
    Hashtable tulokset=new Hashtable(100);

    // The loop is driven by e2 (course codes), not e1, so every other enumeration must have at
    // least as many elements as the course code column.
    while (e2.hasMoreElements())
    {
      // sivuaine_id arrives as a BigDecimal and is turned into an int and then a string, so 42
      // becomes "42". A null value becomes "0" through annaInt.
      String sivuaine_id;
      String kurssikoodi;
      Date hyvKk;
      String arvosana;
      boolean oodista;
      String kurssinNimi;
      double opintoviikot;

      // Haetaan kurssit listalta
      sivuaine_id = "" + annaInt( e1.nextElement() );
      kurssikoodi = (String)e2.nextElement();
      hyvKk = (Date)e3.nextElement();
      arvosana = (String)e4.nextElement();
      oodista = annaBoolean( e5.nextElement() );
      kurssinNimi = (String)e6.nextElement();
      opintoviikot = annaDouble(e7.nextElement());

      // luodaan kurssiolio
      Suoritus suoritus = new Suoritus(sivuaine_id, kurssikoodi, hyvKk,
          arvosana, false, oodista, opintoviikot, kurssinNimi);

      // lisätään kurssi hajautustauluun
      tulokset.put(kurssikoodi, suoritus);
    }

    return tulokset;
  }

  /**
   * The value must be a BigDecimal or null, or the cast throws. Null gives false. The result is
   * true only when intValue() is 1, and because intValue() drops the fraction, 1.7 also gives true
   * while 2 gives false.
   */
  private static boolean annaBoolean(Object arvo)
  {
    boolean retu = false;
    BigDecimal bd=(BigDecimal)arvo;

    if (bd != null) {
      if (bd.intValue() == 1)
        retu = true;
    }

    return retu;
  }

  /**
   * A null database value becomes 0.0, so a missing credit amount cannot be told apart from zero
   * credits.
   */
  private static double annaDouble(Object arvo) {
    double retu = 0;
    BigDecimal bd=(BigDecimal)arvo;

    if (bd != null) {
      retu = bd.doubleValue();
    }
    return retu;
  }

  /**
   * A null value gives 0. Any fraction is dropped, so 3.9 gives 3.
   */
  private static int annaInt(Object arvo) {
    int retu = 0;
    BigDecimal bd=(BigDecimal)arvo;

    if (bd != null)
      retu = bd.intValue();

    return retu;
  }

  /**
   * Deletes every major row that matches both the user and the course code. Matching no row is not
   * reported.
   */
  public static void poistaPaaAineSuoritus(String kurssikoodi,
      String tunnus, YhteysSailio sailio) {
    TKApu.update("delete from suoritukset where tunnus='"+lainaa(tunnus)+"' and "+
        "kurssikoodi='"+lainaa(kurssikoodi)+"'",sailio);
  }

  /**
   * sivuaine_id is placed unquoted as a number. With -1, as main may pass, the delete simply
   * matches nothing.
   */
  public static void poistaSivuAineSuoritus(int sivuaine_id,
      String tunnus, YhteysSailio sailio) {
    TKApu.update("delete from suoritukset_sivuaine where tunnus='"+
        lainaa(tunnus)+"' and "+"sivuaine_id="+sivuaine_id,sailio);
  }

  public static void lisaaPaaAineSuoritus(String kurssikoodi,
      double opintoviikot, String tunnus, YhteysSailio sailio) throws Exception {
    PreparedStatement suoritushaku = null;
    int i = 0;
    String lause;

    // There is no column list, so the values must follow the table's own column order. The three
    // placeholders take the user, the course code and the credits, and the remaining values are
    // fixed literals with sysdate as the current database time.
    lause = "insert into suoritukset "+
      "values (?,?,null,sysdate,0,0,?)";

    suoritushaku = sailio.annaPreparedStatement(lause);

    suoritushaku.setString(1,tunnus);
    suoritushaku.setString(2,kurssikoodi);
    suoritushaku.setDouble(3,opintoviikot);

    // TKApu.update returns a row count. Any value other than 1 only leads to a log entry, so the
    // caller receives no signal of a failed insert.
    i=TKApu.update(suoritushaku,sailio);

    if (i != 1)
      Virhe.lokiin(null,"jos eheysrajoitetta rikottiin, niin "+
          "joku todennäköisesti yritti merkitä suoritetuksi jo "+
          "suoritetun kurssin. Tätä ei pitäisi päästää käymään. "+
          "Tietty kannattaa myös tarkistaa viiteavaimet; "+
          " tunnus '"+tunnus+"' on olemassa henkilo taulussa"+
          " ja kurssikoodi '"+kurssikoodi+"' löytyy Opintojakso taulusta.");
  }

  public static void lisaaSivuAineSuoritus(String kurssikoodi, String tunnus,
      String kurssinNimi, double opintoviikot, YhteysSailio sailio)
  throws Exception {

    PreparedStatement suoritushaku = null;
    int i = 0;

    String lause;

    // The second value comes from the database sequence, so the caller never supplies the minor
    // record's id. The only way to learn it is to read the rows back, as main does before
    // deleting.
    lause = "insert into suoritukset_sivuaine "+
      "values (?, seq_suoritus_sivuaine_id.NEXTVAL,?,?,?,sysdate,0,null)";

    suoritushaku = sailio.annaPreparedStatement(lause);

    suoritushaku.setString(1,tunnus);
    suoritushaku.setString(2,kurssikoodi);
    suoritushaku.setString(3,kurssinNimi);
    suoritushaku.setDouble(4,opintoviikot);

    i=TKApu.update(suoritushaku,sailio);
    if (i != 1)
      Virhe.lokiin(null,"jos eheysrajoitetta rikottiin, niin joku "+
          "todennäköisesti yritti merkitä suoritetuksi jo suoritetun "+
          "kurssin. Tätä ei pitäisi päästää käymään. Tietty kannattaa "+
          "myös tarkistaa viiteavain, eli onhan tunnus '"+tunnus+
          "' olemassa henkilo taulussa.");
  }

  /**
   * Unlike the major insert, this builds the SQL as a string with quoted, escaped values instead
   * of a PreparedStatement. Its fifth value is 1, which haePaaAineSuoritukset later reads as
   * korvattu = true.
   */
  public static void lisaaKorvattuSuoritus (String kurssikoodi,
      String tunnus, YhteysSailio sailio) {
    int i=TKApu.update("insert into suoritukset values('"+lainaa(tunnus)+"','"+
        lainaa(kurssikoodi)+"',null,sysdate,1,0,0)",sailio);

    if (i != 1)
      Virhe.lokiin(null,"jos eheysrajoitetta rikottiin, niin joku todennäköisesti "+
          "yritti merkitä korvatuksi jo suoritetun kurssin. Tätä ei pitäisi päästää "+
          "käymään. Tietty kannattaa myös tarkistaa viiteavain, eli onhan tunnus '"+
          tunnus+"' olemassa henkilo taulussa.");
  }

  public static void main (String [] param)
  {
    try
    {
      // Whatever is passed on the command line, the test always runs for this user. With an empty
      // argument array, this assignment throws, and the exception is printed by the catch block.
      param[0]="ttesti"; // vain testauskäyttöön

      System.out.println("Suoritus luokan testi");
      YhteysSailio sailio = YhteysSailio.avaaTestiYhteys();

      System.out.println("haePaaAineSuoritukset('"+param[0]+"') pitäisi tulostaa henkilön kaikki "+
          "pääainesuoritukset");
      Enumeration koko = Suoritus.haePaaAineSuoritukset(param[0],sailio).elements();
      while (koko.hasMoreElements())
      {
        Suoritus s = (Suoritus)koko.nextElement();
        System.out.println(s);
      }

      System.out.println("haeSivuAineSuoritukset('"+param[0]+"') pitäisi tulostaa henkilön "+
          "kaikki sivuainesuoritukset");
      koko = Suoritus.haeSivuAineSuoritukset(param[0],sailio).elements();
      while (koko.hasMoreElements())
      {
        Suoritus s = (Suoritus)koko.nextElement();
        System.out.println(s);
      }

      // Any leftover row for this course is removed first, so that the insert below can succeed
      // with a count of 1.
      Suoritus.poistaPaaAineSuoritus("58300312","ttesti",sailio);


      System.out.println("\nLisätään pääainesuoritus kurssikoodilla 58300312");
      Suoritus.lisaaPaaAineSuoritus("58300312", 4, param[0], sailio);

      System.out.println("Lisätään sivuainesuoritus kurssikoodilla " +
          "testi70 (testikurssi, 2 opintoviikkoa).");
      Suoritus.lisaaSivuAineSuoritus("testi70", param[0], "testikurssi", 2, sailio);

      // If no minor row with code testi70 is found, this stays -1 and is passed unchanged to the
      // delete.
      int sivuaine_id = -1;

      System.out.println("Haetaan lisätyt suoritukset.");
      System.out.println("Alla pitäisi näkyä kaksi kurssin suoritusta, jokin "+
          "pääainekurssi ja testikurssi sivuaineena.");
      koko = Suoritus.haePaaAineSuoritukset(param[0],sailio).elements();
      while (koko.hasMoreElements())
      {
        Suoritus s = (Suoritus)koko.nextElement();
        if (s.annaKurssikoodi().equals("58300312"))
          System.out.println(s);
      }

      koko = Suoritus.haeSivuAineSuoritukset(param[0],sailio).elements();
      while (koko.hasMoreElements())
      {
        Suoritus s = (Suoritus)koko.nextElement();
        if (s.annaKurssikoodi().equals("testi70"))
        {
          System.out.println(s);
          // The id is parsed from the string that luoSivuAineSuoritukset built, which is needed
          // because the sequence chose it during the insert.
          sivuaine_id = Integer.parseInt(s.annaId());
        }
      }

      System.out.println("\nPoistetaan äsken lisätyt suoritukset: "+
           "pääainesuoritus 58300312 ja sivuainesuoritus testi70.");
      Suoritus.poistaPaaAineSuoritus("58300312",param[0],sailio);
      Suoritus.poistaSivuAineSuoritus(sivuaine_id,param[0],sailio);

      System.out.println("Lisätään korvattusuoritus samalla kurssikoodilla kuin "+
          "aikaisemminkin " + "58300312");
      // This reuses the same course code after its earlier delete, so the new row is the replaced
      // form of the same course.
      Suoritus.lisaaKorvattuSuoritus("58300312",param[0],sailio);

      System.out.println("alla pitäisi näkyä sama pääainekurssi kuin aikaisemmin "+
          "mutta nyt korvattuna.");
      koko = Suoritus.haePaaAineSuoritukset(param[0],sailio).elements();
      while (koko.hasMoreElements())
      {
        Suoritus s = (Suoritus)koko.nextElement();
        // The record is printed only when it is this course and its fifth value was read back as
        // 1.
        if (s.annaKurssikoodi().equals("58300312"))
          if (s.korvattu())
            System.out.println(s);
      }

      System.out.println("Poistetaan korvatun kurssin suoritusmerkintä.");
      Suoritus.poistaPaaAineSuoritus("58300312",param[0],sailio);

      System.out.println("\nYritetään hakea äsken poistettuja suorituksia, mitään " +
          "ei pitäisi enää löytyä.");
      // After the deletes above, neither loop should find a matching record, so nothing is
      // expected to be printed here.
      koko = Suoritus.haePaaAineSuoritukset(param[0],sailio).elements();
      while (koko.hasMoreElements())
      {
        Suoritus s = (Suoritus)koko.nextElement();
        if (s.annaKurssikoodi().equals("58300312"))
          System.out.println(s);
      }

      koko = Suoritus.haeSivuAineSuoritukset(param[0],sailio).elements();
      while (koko.hasMoreElements())
      {
        Suoritus s = (Suoritus)koko.nextElement();
        if (s.annaKurssikoodi().equals("testi70"))
          {
            System.out.println(s);
            sivuaine_id = Integer.parseInt(s.annaId());
          }
      }

      System.out.println("\nTesti valmis.");

      YhteysSailio.suljeTestiYhteys(sailio);
    }
    catch (Exception e) {
      System.out.println(Virhe.annaStackTrace(e));
    }
  }
}
