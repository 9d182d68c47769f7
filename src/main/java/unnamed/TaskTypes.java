/*
 * Maps a task type code to a display label, some English and some Chinese; any code other than 1
 * to 6 or 33 yields an empty string.
 */
package unnamed;

public class TaskTypes {

    public static final String getTypeLabel(int taskType) {
        String type = "";
        // Each case breaks, so a code gets exactly one label.
        switch (taskType) {
            case 33:
                type = "server_match";
                break;
            case 4:
                type = "ping";
                break;
            case 3:
                type = "dns";
                break;
            case 6:
                type = "traceroute";
                break;
            case 5:
                type = "带宽测速";
                break;
            case 2:
                type = "视频测速";
                break;
            case 1:
                type = "网页测速";
                break;
        }
        return type;
    }
}
