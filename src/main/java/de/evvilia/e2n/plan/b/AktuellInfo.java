/*
 * Carries one news entry as three strings, text, flyer and date, through plain accessors; the
 * flyer stays null when the entry has none.
 */
package de.evvilia.e2n.plan.b;

public class AktuellInfo {

	private String text;
	private String flyer;
	private String datum;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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
