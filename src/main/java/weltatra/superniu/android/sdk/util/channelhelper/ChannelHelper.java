package weltatra.superniu.android.sdk.util.channelhelper;

// Gives access to the shared channel helper instance
public class ChannelHelper {
    /**
     * Delegates to UcChannelHelper, so every caller gets its shared instance.
     */
    public static UcChannelHelper getInstance(){
        return UcChannelHelper.getInstance();
    }
}
