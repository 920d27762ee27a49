/*
 * Wraps a single NAME string behind a getter and setter; toString prints it, showing null when it
 * is unset.
 */
package my.dtv.com.mydtvfinder.models;

public class RemoteButtonNames {
    private String NAME;

    public String getNAME ()
    {
        return NAME;
    }

    public void setNAME (String NAME)
    {
        this.NAME = NAME;
    }

    @Override
    public String toString() {
        return "ClassPojo [NAME = " + NAME + "]";
    }
}
