/*
 * Carries eleven display values for a station, two floats, two ints and seven strings, that
 * callers read back through getters. The full constructor fills them all at once in declaration
 * order; the empty one leaves them at Java defaults so setters can fill them one at a time. No
 * method converts, formats or validates anything, so each getter returns exactly what was last
 * stored. The fields are package-private, so classes in this package can also write them without
 * going through the setters.
 */
package my.dtv.com.mydtvfinder.models;

public class BottomSheetViewModel {

    float iconRotationValue;
    float bearingOffsetValue;
    String stationDistanceText;
    int stationSignalStrengthIcon;
    String stationIdText;
    String stationNumberText;
    String stationCityText;
    String stationOwnerText;
    String stationLicenseText;
    String stationLocationText;
    int stationIcon;


    /**
     * Every float and int starts at 0 and every String at null, so reading a getter before its
     * setter returns those defaults rather than failing.
     */
    public BottomSheetViewModel(){}

    /**
     * Seven of the parameters are Strings and two are ints, so passing, say, the city text where
     * the owner text belongs compiles silently and shows the wrong label.
     */
    public BottomSheetViewModel(float iconRotationValue, float bearingOffsetValue, String stationDistanceText, int stationSignalStrengthIcon, String stationIdText, String stationNumberText, String stationCityText, String stationOwnerText, String stationLicenseText, String stationLocationText, int stationIcon) {
        this.iconRotationValue = iconRotationValue;
        this.bearingOffsetValue = bearingOffsetValue;
        this.stationDistanceText = stationDistanceText;
        this.stationSignalStrengthIcon = stationSignalStrengthIcon;
        this.stationIdText = stationIdText;
        this.stationNumberText = stationNumberText;
        this.stationCityText = stationCityText;
        this.stationOwnerText = stationOwnerText;
        this.stationLicenseText = stationLicenseText;
        this.stationLocationText = stationLocationText;
        this.stationIcon = stationIcon;
    }

    public float getIconRotationValue() {
        return iconRotationValue;
    }

    /**
     * The value is stored as given with no wrapping, so 370 stays 370 rather than becoming 10.
     */
    public void setIconRotationValue(float iconRotationValue) {
        this.iconRotationValue = iconRotationValue;
    }

    public float getBearingOffsetValue() {
        return bearingOffsetValue;
    }

    public void setBearingOffsetValue(float bearingOffsetValue) {
        this.bearingOffsetValue = bearingOffsetValue;
    }

    public String getStationDistanceText() {
        return stationDistanceText;
    }

    public void setStationDistanceText(String stationDistanceText) {
        this.stationDistanceText = stationDistanceText;
    }

    public int getStationSignalStrengthIcon() {
        return stationSignalStrengthIcon;
    }

    public void setStationSignalStrengthIcon(int stationSignalStrengthIcon) {
        this.stationSignalStrengthIcon = stationSignalStrengthIcon;
    }

    public String getStationIdText() {
        return stationIdText;
    }

    public void setStationIdText(String stationIdText) {
        this.stationIdText = stationIdText;
    }

    public String getStationNumberText() {
        return stationNumberText;
    }

    public void setStationNumberText(String stationNumberText) {
        this.stationNumberText = stationNumberText;
    }

    public String getStationCityText() {
        return stationCityText;
    }

    public void setStationCityText(String stationCityText) {
        this.stationCityText = stationCityText;
    }

    public String getStationOwnerText() {
        return stationOwnerText;
    }

    public void setStationOwnerText(String stationOwnerText) {
        this.stationOwnerText = stationOwnerText;
    }

    public String getStationLicenseText() {
        return stationLicenseText;
    }

    public void setStationLicenseText(String stationLicenseText) {
        this.stationLicenseText = stationLicenseText;
    }

    public String getStationLocationText() {
        return stationLocationText;
    }

    public void setStationLocationText(String stationLocationText) {
        this.stationLocationText = stationLocationText;
    }

    public int getStationIcon() {
        return stationIcon;
    }

    public void setStationIcon(int stationIcon) {
        this.stationIcon = stationIcon;
    }
}
