/*
 * Holds one TVStation string, null until setTVStation runs, and prints it from toString with the
 * ClassPojo prefix.
 */
package my.dtv.com.mydtvfinder.models;

public class TVShowStation {
    private String TVStation;

    public String getTVStation ()
    {
        return TVStation;
    }

    public void setTVStation (String TVStation)
    {
        this.TVStation = TVStation;
    }

    @Override
    public String toString() {
        return "ClassPojo [TVStation = " + TVStation + "]";
    }
}
