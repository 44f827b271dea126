package CalraLio.opintosu.tietokanta;

import CalraLio.opintosu.yleiset.Asetukset;
import CalraLio.opintosu.yleiset.Virhe;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 *Säiliö, joka pitää sisällään yhden tietokantayhteyden.
 *<p>
 *Yhteyden tiedot luetaan asetustiedoston avaimista
 *jdbc.driver, jdbc.url, jdbc.user ja jdbc.password.
 *@see CalraLio.opintosu.yleiset.Asetukset
 */
public class YhteysSailio {

	private Connection yhteys;

	private YhteysSailio(Connection yhteys) {
		this.yhteys = yhteys;
	}

	/**
	 *Avaa uuden yhteyden asetustiedoston jdbc-avainten mukaan.
	 *@exception Exception Ajuria ei löytynyt tai yhteyttä ei saatu.
	 */
	public static YhteysSailio avaaTestiYhteys() throws Exception {
		Asetukset a = new Asetukset();

		Class.forName(a.anna(Asetukset.AVAIN_JDBC_DRIVER));
		return new YhteysSailio(DriverManager.getConnection(a.anna(Asetukset.AVAIN_JDBC_URL),
			a.anna(Asetukset.AVAIN_JDBC_USER),a.anna(Asetukset.AVAIN_JDBC_PASSWORD)));
	}

	/**
	 *Sulkee säiliön yhteyden. Jo suljetun säiliön
	 *sulkeminen uudelleen ei tee mitään.
	 */
	public static void suljeTestiYhteys(YhteysSailio sailio) {
		if (sailio == null || sailio.connectionNull())
			return;

		try {
			sailio.yhteys.close();
		} catch (SQLException e) {
			Virhe.lokiin(e,"Tietokantayhteyden sulkeminen epäonnistui.");
		}
		sailio.yhteys = null;
	}

	/**
	 *Valmistelee annetun SQL-lauseen säiliön yhteydessä.
	 *@return Valmisteltu lause, tai null, jos valmistelu ei onnistunut.
	 */
	public PreparedStatement annaPreparedStatement(String lause) {
		try {
			return yhteys.prepareStatement(lause);
		} catch (SQLException e) {
			Virhe.lokiin(e,"Lauseen valmistelu epäonnistui: "+lause);
			return null;
		}
	}

	/**
	 *Kertoo, onko säiliö ilman yhteyttä.
	 */
	public boolean connectionNull() {
		return yhteys == null;
	}

	Connection annaYhteys() {
		return yhteys;
	}
}
