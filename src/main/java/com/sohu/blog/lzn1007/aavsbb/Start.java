package com.sohu.blog.lzn1007.aavsbb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;

/**
 * The launcher: sets every global the screens read (window size, resources, preferences, the
 * current user's records, the shared bitmaps, music, wake lock, vibrator and the app's folder on
 * external storage), then opens the main menu.
 */
public class Start extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Glb.win_w = dm.widthPixels;
		Glb.win_h = dm.heightPixels;
		Glb.r_win = new Rect(0, 0, Glb.win_w, Glb.win_h);
		Glb.res = Bmp.res = getResources();
		Glb.pk_name = Bmp.pk_name = getPackageName();
		Glb.sp = getSharedPreferences(Glb.pk_name, Context.MODE_PRIVATE);
		Glb.sp_ed = Glb.sp.edit();
		Glb.vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		Glb.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
			.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "aavsbb:game");

		// FileManager.f_lst_folders needs the folder to exist, so it is made here.
		Glb.file_sd = FileManager.f_get_sd_dir();
		Glb.file_root_dir = FileManager.f_create_dir(Glb.file_sd.getPath() + "/aavsbb");

		Data.f_load_config();
		DataManageUser.f_load();
		DataManageUser.f_switch_data();
		// Bmp.f_rect_plant reads the frame-count lists that only Glb.f_ini fills.
		Glb.f_ini();
		Bmp.f_load_bmps();
		Bmp.f_load_bullet();

		Glb.mplayer_bk = MediaPlayer.create(this, R.raw.bk);
		Glb.mplayer_bk.setLooping(true);
		if (Glb.music_on)
			Glb.mplayer_bk.start();

		startActivity(new Intent(this, SelectMode.class));
		finish();
	}
}
