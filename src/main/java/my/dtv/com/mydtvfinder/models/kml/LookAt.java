package my.dtv.com.mydtvfinder.models.kml;

/**
 * The KML LookAt element of a Document: where the camera looks from.
 */
public class LookAt {
	private String longitude;
	private String latitude;
	private String range;

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getRange() {
		return range;
	}
}
