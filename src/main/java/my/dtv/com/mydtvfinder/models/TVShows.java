/*
 * Describes one show as five strings, VideoType, Title, ImageUrl, TVStation and VideoUrl, all set
 * by the one constructor and changeable through setters. No no-argument constructor exists, so
 * every instance must supply all five values up front, though nulls are accepted.
 */
package my.dtv.com.mydtvfinder.models;

public class TVShows {

    private String VideoType;
    private String Title;
    private String ImageUrl;
    private String TVStation;

    /**
     * These accessors sit above the VideoUrl field they use, which Java allows because field
     * position inside a class does not affect access from methods.
     */
    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    private String VideoUrl;

    /**
     * Arguments are positional Strings, so swapping title and imageUrl compiles and stores each in
     * the other's field.
     */
    public TVShows(String videoType, String title, String imageUrl, String TVStation, String videoUrl) {
        VideoType = videoType;
        Title = title;
        ImageUrl = imageUrl;
        this.TVStation = TVStation;
        VideoUrl = videoUrl;
    }

    public String getVideoType ()
    {
        return VideoType;
    }

    public void setVideoType (String VideoType)
    {
        this.VideoType = VideoType;
    }

    public String getTitle ()
    {
        return Title;
    }

    public void setTitle (String Title)
    {
        this.Title = Title;
    }

    public String getImageUrl ()
    {
        return ImageUrl;
    }

    public void setImageUrl (String ImageUrl)
    {
        this.ImageUrl = ImageUrl;
    }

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
        return "ClassPojo [VideoType = " + VideoType + ", Title = " + Title + ", ImageUrl = " + ImageUrl + ", TVStation = " + TVStation + ", VideoUrl = " + VideoUrl + "]";
    }
}
