package com.sohu.blog.lzn1007.aavsbb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the app's glue to an ad network, which is not rebuilt here: it shows no ad. The
 * screens hand it their layout and show what it gives back; "more software" opens the address in
 * R.string.web_more_software.
 */
public class Ad
{
	/** The view a screen shows: its own layout, with no ad around it. */
	public static View f_get_layout(Activity activity, RelativeLayout rl)
	{
		return rl;
	}

	public static void f_show_more_software(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.web_more_software))));
	}

	/** No ad is open, so there is nothing to close. */
	public static void f_finish(Activity activity)
	{
	}
}
