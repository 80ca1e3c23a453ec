/*
 * Stand-in for the share SDK's one-key share panel: keeps what it is asked to share (title,
 * title link, text) and shows it in a Toast on show(Context); it posts to no platform.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private boolean ssoDisabled = false;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void show(Context context) {
        Toast.makeText(context, title + "\n" + text + "\n" + titleUrl, Toast.LENGTH_LONG).show();
    }
}
