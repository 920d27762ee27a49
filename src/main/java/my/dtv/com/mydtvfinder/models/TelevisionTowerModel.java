/*
 * Holds one tower record as seven strings set together by the only constructor, which takes them
 * in field declaration order, and replaceable one at a time by one-line setters. With no
 * no-argument constructor, every instance starts with all seven values supplied, though any of
 * them may be null. toString lists the fields in that same order.
 */
package my.dtv.com.mydtvfinder.models;

public class TelevisionTowerModel {
    private String Owner;
    private String StationID;
    private String Channel;
    private String State;
    private String License;
    // Printed as "column5" by toString().
    private String Location;
    private String City;

    public String getOwner() { return Owner; }
    public void setOwner(String owner) { this.Owner = owner; }

    public String getStationID() { return StationID; }
    public void setStationID(String stationID) { this.StationID = stationID; }

    public String getChannel() { return Channel; }
    public void setChannel(String channel) { this.Channel = channel; }

    public String getState() { return State; }
    public void setState(String state) { this.State = state; }

    public String getLicense() { return License; }
    public void setLicense(String license) { this.License = license; }

    public String getLocation() { return Location; }
    public void setLocation(String location) { this.Location = location; }

    public String getCity() { return City; }
    public void setCity(String city) { this.City = city; }

    /**
     * All seven parameters are Strings, so passing location and city in swapped order compiles
     * silently. For example, a call ending (..., license, city, location) would make getLocation
     * return the city.
     */
    public TelevisionTowerModel(String owner, String stationID, String channel, String state, String license, String location, String city){
        this.Owner = owner;
        this.StationID = stationID;
        this.Channel = channel;
        this.State = state;
        this.License = license;
        this.Location = location;
        this.City = city;
    }
    @Override
    public String toString()
    {
        return "ClassPojo [Owner = "+Owner+", StationID = "+StationID+", Channel = "+Channel+", State = "+State+", License = "+License+", column5 = "+Location+", City = "+City+"]";
    }
}
