/*
 * Holds a ZIP code with LAT and LNG as strings, filled only through setters because the implicit
 * constructor leaves all three null.
 */
package my.dtv.com.mydtvfinder.models;

public class ZipCodeModel {


    /**
     * Coordinates stay text, so a caller must parse them, for example with Double.parseDouble,
     * before using them as numbers, and a null or blank value makes that parse throw.
     */
    private String LAT,LNG;
    private String ZIP;

    public String getLAT ()
    {
        return LAT;
    }

    public void setLAT (String LAT)
    {
        this.LAT = LAT;
    }

    public String getZIP ()
    {
        return ZIP;
    }

    public void setZIP (String ZIP)
    {
        this.ZIP = ZIP;
    }
    public String getLNG ()
    {
        return LNG;
    }

    public void setLNG (String LNG)
    {
        this.LNG = LNG;
    }

    @Override
    public String toString() {
        return "ClassPojo [LAT = " + LAT + ", ZIP = " + ZIP + ", LNG = " + LNG + "]";
    }
}
