/*
 * Carries one menu row as four strings, name, description, price and category; the database helper
 * saves both food and drinks in this shape and groups them by category when reading.
 */
package de.evvilia.e2n.plan.b;

public class Speisen {

	private String name;
	private String beschreibung;
	private String preis;
	private String kategory;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBeschreibung() {
		return beschreibung;
	}

	public void setBeschreibung(String beschreibung) {
		this.beschreibung = beschreibung;
	}

	public String getPreis() {
		return preis;
	}

	public void setPreis(String preis) {
		this.preis = preis;
	}

	public String getKategory() {
		return kategory;
	}

	public void setKategory(String kategory) {
		this.kategory = kategory;
	}
}
