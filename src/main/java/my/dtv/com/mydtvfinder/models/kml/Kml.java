/*
 * Kml root element: holds the Document child and the xmlns string, both null until their setters
 * run.
 */
package my.dtv.com.mydtvfinder.models.kml;

public class Kml {
	Document DocumentObject;

	public Document getDocument() {
		return DocumentObject;
	}

	public void setDocument(Document documentObject) {
		DocumentObject = documentObject;
	}

	private String _xmlns;

	public String get_xmlns() {
		return _xmlns;
	}

	public void set_xmlns(String __xmlns) {
		this._xmlns = __xmlns;
	}
}
