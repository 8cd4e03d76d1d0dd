/*
 * Plain holder for one picture's raw event date string, full image URL and thumbnail URL; each
 * value is set and read back unchanged through its getter and setter pair.
 */
package de.evvilia.e2n.plan.b;

public class BilderDetails {

	private String eventDateUnformated;
	private String imageUrl;
	private String thumbNail;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
