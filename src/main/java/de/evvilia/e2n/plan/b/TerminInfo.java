/*
 * Carries one event as four strings, name, description, flyer address and date, set and read
 * through plain accessors and shown row by row by the event adapter.
 */
package de.evvilia.e2n.plan.b;

public class TerminInfo {

	private String name;
	private String beschreibung;
	private String flyer;
	private String datum;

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

	public String getFlyer() {
		return flyer;
	}

	public void setFlyer(String flyer) {
		this.flyer = flyer;
	}

	public String getDatum() {
		return datum;
	}

	public void setDatum(String datum) {
		this.datum = datum;
	}
}
