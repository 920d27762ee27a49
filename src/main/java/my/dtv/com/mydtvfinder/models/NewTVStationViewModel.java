/*
 * Pairs one NewTVStation with a bearing and a distance, all set by the only constructor and
 * replaceable through setters. Both numbers are boxed Double and Float, so they may be null, and
 * unboxing a null one throws NullPointerException.
 */
package my.dtv.com.mydtvfinder.models;

public class NewTVStationViewModel {
    NewTVStation newTVStation;
    Double bearing;
    Float distance;


    public NewTVStationViewModel(NewTVStation newTVStation, Double bearing, Float distance) {
        this.newTVStation = newTVStation;
        this.bearing = bearing;
        this.distance = distance;
    }

    public NewTVStation getNewTVStation() {
        return newTVStation;
    }

    public void setNewTVStation(NewTVStation newTVStation) {
        this.newTVStation = newTVStation;
    }

    public Double getBearing() {
        return bearing;
    }

    public void setBearing(Double bearing) {
        this.bearing = bearing;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }
}
