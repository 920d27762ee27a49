/*
 * Holds one station string in the field Station behind a plain getter and setter, and prints it
 * from toString.
 */
package my.dtv.com.mydtvfinder.models;

public class AffiliateModel {


    private String Station;

    public String getStation ()
    {
        return Station;
    }

    public void setStation (String Station)
    {
        this.Station = Station;
    }

    @Override
    public String toString() {
        return "ClassPojo [Station = " + Station + "]";
    }
}
