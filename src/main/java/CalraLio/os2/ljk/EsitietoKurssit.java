/*
 * Holds one prerequisite entry: a course code and a requirement level string, both set only by the
 * constructor and read back through getters.
 */
package CalraLio.os2.ljk;

public class EsitietoKurssit {
	
	private String kurssinKoodi;
	private String vaatimuksenTaso;
	
	public EsitietoKurssit(String kurssinKoodi, String vaatimuksenTaso) {
		this.kurssinKoodi = kurssinKoodi;
		this.vaatimuksenTaso = vaatimuksenTaso;
	}
	
	public String annaKurssikoodi() {
		return this.kurssinKoodi;
	}
	
	public String annaTaso() {
		return this.vaatimuksenTaso;
	}

	/**
	 * Joins code and level with a comma and space; a null field prints as "null".
	 */
	public String toString() {
		return (this.kurssinKoodi + ", " + this.vaatimuksenTaso);
	}
}
