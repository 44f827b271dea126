package CalraLio.opintosu.tietokanta;

import CalraLio.opintosu.yleiset.Virhe;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 *Apumetodit kyselyjen ja päivitysten ajamiseen yhteyssäiliön kautta.
 *<p>
 *Kyselyn tulos annetaan hajautustauluna, jossa avaimena on sarakkeen
 *nimi sellaisena kuin tietokanta sen antaa ja arvona Vector sarakkeen
 *arvoista rivien järjestyksessä.
 */
public class TKApu {

	/**
	 *Ajaa valmistellun kyselyn.
	 *@return Sarakkeet hajautustauluna, tai null, jos kysely ei antanut rivejä.
	 */
	public static Hashtable select(PreparedStatement lause, YhteysSailio sailio) throws SQLException {
		ResultSet rs = lause.executeQuery();
		try {
			return sarakkeiksi(rs);
		} finally {
			rs.close();
		}
	}

	/**
	 *Ajaa annetun kyselyn.
	 *@return Sarakkeet hajautustauluna, tai null, jos kysely ei antanut rivejä.
	 */
	public static Hashtable select(String lause, YhteysSailio sailio) throws SQLException {
		Statement st = sailio.annaYhteys().createStatement();
		try {
			return sarakkeiksi(st.executeQuery(lause));
		} finally {
			st.close();
		}
	}

	private static Hashtable sarakkeiksi(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		Vector[] arvot = new Vector[n];
		Hashtable tulos = new Hashtable();

		for (int i = 0; i < n; i++) {
			arvot[i] = new Vector();
			tulos.put(md.getColumnLabel(i+1),arvot[i]);
		}

		if (!rs.next())
			return null;

		do {
			for (int i = 0; i < n; i++)
				arvot[i].add(rs.getObject(i+1));
		} while (rs.next());

		return tulos;
	}

	/**
	 *Antaa kyselyn tuloksen sarakkeiden nimet samassa järjestyksessä,
	 *jossa sarakkeet antaa sarakkeet-metodi.
	 */
	public static String[] sarakeNimet(Hashtable tulos) {
		return (String[])tulos.keySet().toArray(new String[0]);
	}

	/**
	 *Antaa kyselyn tuloksen sarakkeet samassa järjestyksessä
	 *kuin sarakeNimet-metodi niiden nimet.
	 */
	public static Vector[] sarakkeet(Hashtable tulos) {
		String[] nimet = sarakeNimet(tulos);
		Vector[] sarakkeet = new Vector[nimet.length];

		for (int i = 0; i < nimet.length; i++)
			sarakkeet[i] = (Vector)tulos.get(nimet[i]);

		return sarakkeet;
	}

	/**
	 *Ajaa valmistellun päivityslauseen.
	 *@return Muuttuneiden rivien määrä, tai -1, jos lause epäonnistui.
	 *Epäonnistuminen kirjataan virhelokiin.
	 */
	public static int update(PreparedStatement lause, YhteysSailio sailio) {
		try {
			return lause.executeUpdate();
		} catch (SQLException e) {
			Virhe.lokiin(e,"Päivitys epäonnistui.");
			return -1;
		}
	}

	/**
	 *Ajaa annetun päivityslauseen.
	 *@return Muuttuneiden rivien määrä, tai -1, jos lause epäonnistui.
	 *Epäonnistuminen kirjataan virhelokiin.
	 */
	public static int update(String lause, YhteysSailio sailio) {
		try {
			Statement st = sailio.annaYhteys().createStatement();
			try {
				return st.executeUpdate(lause);
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			Virhe.lokiin(e,"Päivitys epäonnistui: "+lause);
			return -1;
		}
	}
}
