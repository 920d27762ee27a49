/*
 * Top-level wrapper that DataService.getKmlFile returns, holding one Kml root.
 */
package my.dtv.com.mydtvfinder.models.kml;

public class KMLObject {
	Kml KmlObject;
	public Kml getKml() {
		return KmlObject;
	}
	public void setKml(Kml kmlObject) {
		KmlObject = kmlObject;
	}
}
