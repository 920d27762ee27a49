/*
 * Wraps one lms_id string from the KML-by-station lookup; toString prints it in brackets.
 */
package my.dtv.com.mydtvfinder.models.kml;

public class LMS_ID {
	private String lms_id;

	public String getLms_id() {
		return lms_id;
	}

	public void setLms_id(String lms_id) {
		this.lms_id = lms_id;
	}

	@Override
	public String toString() {
		return "ClassPojo [lms_id = " + lms_id + "]";
	}
}
