/*
 * Settings for a video playback test. play reads only the URL and the timeout (default 10000),
 * which it passes on as milliseconds.
 */
package unnamed;

public class VideoPlayerParams extends TaskParam {

    private String name="";
    private String url="";
    private int timeout=10000;
    private int interval=500;
    private  boolean autoPlay=true;

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
