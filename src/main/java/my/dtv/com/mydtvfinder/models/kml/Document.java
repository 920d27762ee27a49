/*
 * Holds the document part of a parsed KML file: its name, its open value and its LookAt view, plus
 * Placemark and Style lists that start empty and hold untyped elements.
 */
package my.dtv.com.mydtvfinder.models.kml;

import java.util.ArrayList;

public class Document {
	
    private String name;
    private String open;
    LookAt LookAtObject;
    ArrayList<Object> Placemark = new ArrayList<Object>();
    ArrayList<Object> Style = new ArrayList<Object>();
    
	public String getName() {
		return name;
	}
	public String getOpen() {
		return open;
	}
	public LookAt getLookAt() {
		return LookAtObject;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOpen(String open) {
		this.open = open;
	}
	public void setLookAt(LookAt lookAtObject) {
		LookAtObject = lookAtObject;
	}

}
