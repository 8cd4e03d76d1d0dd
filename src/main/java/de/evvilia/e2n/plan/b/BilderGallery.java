/*
 * Carries one picture gallery as four strings, event name, display date, the same date unformatted
 * and a preview image, through plain accessors.
 */
package de.evvilia.e2n.plan.b;

public class BilderGallery {

	private String eventName;
	private String eventDate;
	/**
	 * The gallery tests compare this unformatted value with the date under which the gallery's
	 * picture addresses are saved and read.
	 */
	private String eventDateUnformated;
	private String thumbNail;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getEventDateUnformated() {
		return eventDateUnformated;
	}

	public void setEventDateUnformated(String eventDateUnformated) {
		this.eventDateUnformated = eventDateUnformated;
	}

	public String getThumbNail() {
		return thumbNail;
	}

	public void setThumbNail(String thumbNail) {
		this.thumbNail = thumbNail;
	}
}
