/*
 * Holds one television station record as thirty-seven String fields, each with a plain getter and
 * setter and no logic between them. Because every field is a String, any value used as a number
 * has to be parsed by the caller, and nothing here ensures it is present or numeric. The implicit
 * no-argument constructor leaves all fields null until a setter runs, and toString reports every
 * field in one line.
 */
package my.dtv.com.mydtvfinder.models;

/**
 * No constructor is declared, so Java supplies the no-argument one; creating an instance and then
 * calling setters is the only way to fill it.
 */
public class NewTVStation {

    /**
     * Fields are declared alphabetically, which differs from the order of the accessors and of
     * toString below.
     */
    private String ahamsl;

    private String antenna_id;

    private String asrn;

    private String call_sign;

    private String cdbs_id;

    /**
     * Kept separate from virtual_channel below; nothing in this class derives one from the other
     * or checks them against each other.
     */
    private String channel;

    private String city;

    private String country;

    private String dash;

    private String dashb;

    private String dashc;

    private String directional_antenna;

    private String docket;

    private String elevation;

    private String erp;

    /**
     * Like cdbs_id, antenna_id and file_number, this identifier is stored as text, so leading
     * zeros or letters survive unchanged.
     */
    private String facility_id;

    private String file_number;

    private String frequency_offset;

    private String index_position;

    private String la;

    private String lb;

    private String lc;

    private String ld;

    private String le;

    private String lf;

    private String lg;

    private String lh;

    private String licensee;

    private String location;

    private String pattern_rotation;

    private String polarization;

    private String rchagl;

    private String service;

    private String state;

    private String status;

    private String virtual_channel;

    private String zone;

    /**
     * Accessor pairs run in the same order as toString rather than the field order. Adding a field
     * therefore means a declaration, a getter and setter, and a toString entry, or the new value
     * will be missing from the printed form.
     */
    public String getPattern_rotation ()
    {
        return pattern_rotation;
    }

    /**
     * Each setter stores its argument as given, with no trimming or null check, and the matching
     * getter returns that same reference.
     */
    public void setPattern_rotation (String pattern_rotation)
    {
        this.pattern_rotation = pattern_rotation;
    }

    public String getCdbs_id ()
    {
        return cdbs_id;
    }

    public void setCdbs_id (String cdbs_id)
    {
        this.cdbs_id = cdbs_id;
    }

    public String getCountry ()
    {
        return country;
    }

    public void setCountry (String country)
    {
        this.country = country;
    }

    public String getAhamsl ()
    {
        return ahamsl;
    }

    public void setAhamsl (String ahamsl)
    {
        this.ahamsl = ahamsl;
    }

    public String getAsrn ()
    {
        return asrn;
    }

    public void setAsrn (String asrn)
    {
        this.asrn = asrn;
    }

    public String getCity ()
    {
        return city;
    }

    public void setCity (String city)
    {
        this.city = city;
    }

    public String getChannel ()
    {
        return channel;
    }

    public void setChannel (String channel)
    {
        this.channel = channel;
    }

    public String getVirtual_channel ()
    {
        return virtual_channel;
    }

    public void setVirtual_channel (String virtual_channel)
    {
        this.virtual_channel = virtual_channel;
    }

    public String getDocket ()
    {
        return docket;
    }

    public void setDocket (String docket)
    {
        this.docket = docket;
    }

    public String getDirectional_antenna ()
    {
        return directional_antenna;
    }

    public void setDirectional_antenna (String directional_antenna)
    {
        this.directional_antenna = directional_antenna;
    }

    public String getFile_number ()
    {
        return file_number;
    }

    public void setFile_number (String file_number)
    {
        this.file_number = file_number;
    }

    public String getZone ()
    {
        return zone;
    }

    public void setZone (String zone)
    {
        this.zone = zone;
    }

    public String getFacility_id ()
    {
        return facility_id;
    }

    public void setFacility_id (String facility_id)
    {
        this.facility_id = facility_id;
    }

    public String getPolarization ()
    {
        return polarization;
    }

    public void setPolarization (String polarization)
    {
        this.polarization = polarization;
    }

    public String getCall_sign ()
    {
        return call_sign;
    }

    public void setCall_sign (String call_sign)
    {
        this.call_sign = call_sign;
    }

    public String getState ()
    {
        return state;
    }

    public void setState (String state)
    {
        this.state = state;
    }

    public String getAntenna_id ()
    {
        return antenna_id;
    }

    public void setAntenna_id (String antenna_id)
    {
        this.antenna_id = antenna_id;
    }

    public String getElevation ()
    {
        return elevation;
    }

    public void setElevation (String elevation)
    {
        this.elevation = elevation;
    }

    public String getErp ()
    {
        return erp;
    }

    public void setErp (String erp)
    {
        this.erp = erp;
    }

    public String getRchagl ()
    {
        return rchagl;
    }

    public void setRchagl (String rchagl)
    {
        this.rchagl = rchagl;
    }

    public String getLicensee ()
    {
        return licensee;
    }

    public void setLicensee (String licensee)
    {
        this.licensee = licensee;
    }

    public String getFrequency_offset ()
    {
        return frequency_offset;
    }

    public void setFrequency_offset (String frequency_offset)
    {
        this.frequency_offset = frequency_offset;
    }

    public String getLa ()
    {
        return la;
    }

    public void setLa (String la)
    {
        this.la = la;
    }

    public String getService ()
    {
        return service;
    }

    public void setService (String service)
    {
        this.service = service;
    }

    public String getLb ()
    {
        return lb;
    }

    public void setLb (String lb)
    {
        this.lb = lb;
    }

    public String getLc ()
    {
        return lc;
    }

    public void setLc (String lc)
    {
        this.lc = lc;
    }

    public String getLd ()
    {
        return ld;
    }

    public void setLd (String ld)
    {
        this.ld = ld;
    }

    public String getLe ()
    {
        return le;
    }

    public void setLe (String le)
    {
        this.le = le;
    }

    public String getLocation ()
    {
        return location;
    }

    public void setLocation (String location)
    {
        this.location = location;
    }

    public String getLf ()
    {
        return lf;
    }

    public void setLf (String lf)
    {
        this.lf = lf;
    }

    public String getLg ()
    {
        return lg;
    }

    public void setLg (String lg)
    {
        this.lg = lg;
    }

    public String getDash ()
    {
        return dash;
    }

    public void setDash (String dash)
    {
        this.dash = dash;
    }

    public String getLh ()
    {
        return lh;
    }

    public void setLh (String lh)
    {
        this.lh = lh;
    }

    /**
     * Held as a String like the rest, so sorting by it compares text: "10" sorts before "9" unless
     * the caller parses it first.
     */
    public String getIndex_position ()
    {
        return index_position;
    }

    public void setIndex_position (String index_position)
    {
        this.index_position = index_position;
    }

    public String getDashc ()
    {
        return dashc;
    }

    public void setDashc (String dashc)
    {
        this.dashc = dashc;
    }

    public String getDashb ()
    {
        return dashb;
    }

    public void setDashb (String dashb)
    {
        this.dashb = dashb;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    /**
     * Builds the text by string concatenation, so unset fields print as the word null. For an
     * instance with only city set to Springfield, the output starts ClassPojo [pattern_rotation =
     * null, cdbs_id = null, country = null, ahamsl = null, asrn = null, city = Springfield.
     */
    @Override
    public String toString() {
        // The prefix is the literal ClassPojo, not the class name, so this output reads alike with
        // the other models in this package that use the same prefix.
        return "ClassPojo [pattern_rotation = " + pattern_rotation + ", cdbs_id = " + cdbs_id + ", country = " + country + ", ahamsl = " + ahamsl + ", asrn = " + asrn + ", city = " + city + ", channel = " + channel + ", virtual_channel = " + virtual_channel + ", docket = " + docket + ", directional_antenna = " + directional_antenna + ", file_number = " + file_number + ", zone = " + zone + ", facility_id = " + facility_id + ", polarization = " + polarization + ", call_sign = " + call_sign + ", state = " + state + ", antenna_id = " + antenna_id + ", elevation = " + elevation + ", erp = " + erp + ", rchagl = " + rchagl + ", licensee = " + licensee + ", frequency_offset = " + frequency_offset + ", la = " + la + ", service = " + service + ", lb = " + lb + ", lc = " + lc + ", ld = " + ld + ", le = " + le + ", location = " + location + ", lf = " + lf + ", lg = " + lg + ", dash = " + dash + ", lh = " + lh + ", index_position = " + index_position + ", dashc = " + dashc + ", dashb = " + dashb + ", status = " + status + "]";
    }
}
