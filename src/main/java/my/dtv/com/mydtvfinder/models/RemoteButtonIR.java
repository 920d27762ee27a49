/*
 * Wraps a single IR string with a getter, a setter and a toString that prints it after the
 * ClassPojo prefix.
 */
package my.dtv.com.mydtvfinder.models;

public class RemoteButtonIR {

    private String IR;

    public String getIR ()
    {
        return IR;
    }

    public void setIR (String IR)
    {
        this.IR = IR;
    }

    @Override
    public String toString() {
        return "ClassPojo [IR = " + IR + "]";
    }
}
