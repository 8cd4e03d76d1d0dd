/*
 * Holds one overview row's label and image resource id, as read by SpeisekartenOverviewAdapter.
 */
package de.evvilia.e2n.plan.b;

public class SpeisenOverview {

	private int imageId;
	private String produkt;

	public String getProdukt() {
		return produkt;
	}

	public void setProdukt(String produkt) {
		this.produkt = produkt;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

}
