/*
 * Pairs a STATION_URL string with a STATION_ID string, both required by the only constructor and
 * replaceable by setters.
 */
package my.dtv.com.mydtvfinder.models;

public class TvShowsNew {

    /**
     * The constructor is declared before the fields it assigns, which Java allows. Both parameters
     * are Strings, so swapping URL and ID still compiles.
     */
    public TvShowsNew(String STATION_URL, String STATION_ID) {
        this.STATION_URL = STATION_URL;
        this.STATION_ID = STATION_ID;
    }

    private String STATION_URL;
    private String STATION_ID;

    public String getSTATION_URL ()
    {
        return STATION_URL;
    }

    public void setSTATION_URL (String STATION_URL)
    {
        this.STATION_URL = STATION_URL;
    }

    public String getSTATION_ID ()
    {
        return STATION_ID;
    }

    public void setSTATION_ID (String STATION_ID)
    {
        this.STATION_ID = STATION_ID;
    }

    @Override
    public String toString() {
        return "ClassPojo [STATION_URL = " + STATION_URL + ", STATION_ID = " + STATION_ID + "]";
    }
}
