/*
 * Runs the main mode menu as one custom-drawn view: window-scaled rectangles are hit-tested on
 * each touch to start the adventure, survival, mini-game or ranking activities, or to open the
 * about, user or Mod dialogs. The flags bn_clicked, show_dlg_user and show_dlg_theme are shared by
 * drawing and touch handling, so every change to them is followed by postInvalidate. f_set_rect
 * must run before the view is created, because drawing and hit-testing read its rectangles. On the
 * first start the Mod files are set up on a worker thread behind a progress dialog.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sohu.blog.lzn1007.aavsbb.adventure.Select_adventure_game;
import com.sohu.blog.lzn1007.aavsbb.mini.Select_mini_game;
import com.sohu.blog.lzn1007.aavsbb.survive.Select_survive_mode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectMode extends Activity
{
	/**
	 * Which button is shown pressed; none is the idle state, and only adventure, survive and mini
	 * get a grey overlay when drawn.
	 */
	enum bn {none, adventure, survive, mini, garden, switch_user, local_list};
	DrawGame dg;
	/**
	 * While true, onTouchEvent swallows every touch; it is set and cleared within onCreate.
	 */
	boolean game_loading;
	bn bn_clicked = bn.none;
	Rect r_adventure;
	Rect r_survive;
	Rect r_mini_game;
	Rect r_about;
	Rect r_ranking;
	Rect r_switch_user;
	/**
	 * Eight row rectangles shared by the user dialog and the Mod dialog, so each dialog shows at
	 * most eight entries.
	 */
	Rect[] r_dlg_user_names = new Rect[8];
	Rect r_dlg_user_bk;
	Rect r_dlg_user_ok;
	Rect r_dlg_user_add;
	Rect r_dlg_user_delete;
	Rect r_theme;
	Rect rThemeBnOk;	//主题对话框的确认按钮
	Rect rModHelp;//"Mod说明"按钮
	Point p_user_left_down;
	boolean show_dlg_user = false;
	boolean show_dlg_theme = false;

	
	List<String> lstFolderName;		//目录名称
	Rect[] r_dlg_theme_names = new Rect[8];
	/**
	 * Row 0 means the built-in default, and row k means folder k-1 of lstFolderName.
	 */
	int indexSelectTheme = 0;	//第indexSelectTheme个主题被选择
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		lstFolderName = new ArrayList<String>();
		game_loading = true;
		// Rectangles are built before the view exists, since the first onDraw and any touch read
		// them.
		f_set_rect();
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除无用的title
		dg = new DrawGame(this);
		setContentView(dg);//设定主视图
		//隐藏标题+隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Glb.cur_mode = -1;
		if(Data.f_get_first_start())//第一次启动游戏，需要判断初始化
		{
			final ProgressDialog dlg = 
				ProgressDialog.show(
						this, 										//Context
						getResources().getString(R.string.initial), //ProgressDialog标题
						getResources().getString(R.string.initial_mod));			//ProgressDialog内容
			// Mod initialisation runs off the UI thread; the thread dismisses the progress dialog
			// itself, whether or not initialisation threw. Only a finished copy marks the first
			// start done, so a failed or cut-short one is tried again at the next start.
			Thread t_ini_mod = new Thread() 
			{
				public void run()
				{
					try
					{
						FileManager.f_ini_custom_Mod(SelectMode.this);
						Data.f_set_first_start();
						Data.f_save_config();//Data保存到配置文件中
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					dlg.dismiss();	//解除dlg
				}
			};
			t_ini_mod.start();	//启动线程初始化Mod
		}	//end if(Data.f_get_first_start())
		game_loading = false;//显示用户界面
		
		//显示对话框中的名称
        
        //1.获取名称
        lstFolderName = FileManager.f_lst_folders(Glb.file_root_dir);
        
        //2.被使用的模板高亮显示
        if(Glb.file_cur_dir != null){
        	// Marks the folder whose path matches the current Mod directory, shifted by one for
        	// the default row; for example, folder "a" at position 0 matches "<root>/a" and gives
        	// index 1. With no match the default row stays selected.
        	for(int i=0;i<lstFolderName.size();i++){
        		if(Glb.file_cur_dir.getPath().equals(Glb.file_root_dir.getPath() + '/'+lstFolderName.get(i))){
        			indexSelectTheme = i+1;
        		}
        	}
        }
	}//END onCreate
	
	void f_set_rect()
	{
		// Menu rectangles are laid out on an 800x480 design grid and scaled by multiplying before
		// dividing; for example, with win_w 1600 the adventure button's left edge is 1600*260/800
		// = 520.
		r_adventure = new Rect(Glb.win_w*260/800, Glb.win_h*132/480,Glb.win_w*540/800, Glb.win_h*185/480);
		r_survive	= new Rect(Glb.win_w*260/800, Glb.win_h*242/480,Glb.win_w*540/800, Glb.win_h*295/480);
		r_mini_game	= new Rect(Glb.win_w*260/800, Glb.win_h*352/480,Glb.win_w*540/800, Glb.win_h*405/480);
		r_about 	= new Rect(Glb.win_w*200/800, Glb.win_h*20/480,Glb.win_w*580/800, Glb.win_h*80/480);
		r_theme	= new Rect(Glb.win_w*(800-147)/800, 0, Glb.win_w*800/480, Glb.win_h*50/480);
		r_ranking 	= new Rect(Glb.win_w*(800-140)/800, Glb.win_h*(440)/480,Glb.win_w*800/480, Glb.win_h*480/480);
		r_switch_user = new Rect(Glb.win_w*0/800, Glb.win_h*420/480,Glb.win_w*(800-540)/800, Glb.win_h*480/480);
		p_user_left_down = new Point(Glb.win_w*150/800, Glb.win_h*470/480);
		
		//对话框外部边框背景
		r_dlg_user_bk = new Rect(Glb.win_w*127/720, Glb.win_h*40/480,
				Glb.win_w*593/720, Glb.win_h*440/480);
		//用户名称选框
		Rect r_names_region = new Rect(r_dlg_user_bk.left + Glb.win_w*20/720, 
				r_dlg_user_bk.top + Glb.win_h*20/480, 
				r_dlg_user_bk.left + Glb.win_w*445/720, 
				r_dlg_user_bk.top + Glb.win_h*330/480);
		// The division is an int division, so the row height is truncated before it becomes a
		// float; for example, a 300-pixel region gives 300/8 = 37 per row.
		float h = r_names_region.height()/r_dlg_user_names.length;
		for(int i=0; i < r_dlg_user_names.length; i++){
			// Each row is inset by 2/480 of the window height at top and bottom, leaving a visible
			// gap between the shaded rows.
			r_dlg_user_names[i] = new Rect(r_names_region.left, 
					(int)(r_names_region.top+i*h+Glb.win_h*2/480), 
					r_names_region.right, 
					(int)(r_names_region.top+(i+1)*h-Glb.win_h*2/480));
		}
		//确认按钮位置
		r_dlg_user_ok = new Rect(r_dlg_user_bk.left + Glb.win_w*19/720, 
				r_dlg_user_bk.top + Glb.win_h*347/480, 
				r_dlg_user_bk.left + Glb.win_w*147/720,
				r_dlg_user_bk.top + Glb.win_h*388/480);
		//添加按钮位置
		r_dlg_user_add = new Rect(r_dlg_user_bk.left + Glb.win_w*167/720, 
				r_dlg_user_bk.top + Glb.win_h*347/480, 
				r_dlg_user_bk.left + Glb.win_w*295/720,
				r_dlg_user_bk.top + Glb.win_h*388/480);
		//删除按钮位置
		r_dlg_user_delete = new Rect(r_dlg_user_bk.left + Glb.win_w*318/720, 
				r_dlg_user_bk.top + Glb.win_h*347/480, 
				r_dlg_user_bk.left + Glb.win_w*445/720, 
				r_dlg_user_bk.top + Glb.win_h*388/480);
		
		//读取模板
		Rect rDlgThemeBk = new Rect(Glb.win_w*127/720, Glb.win_h*40/480,
				Glb.win_w*593/720, Glb.win_h*440/480);
		// The Mod dialog has the same bounds as the user dialog (it is drawn into r_dlg_user_bk),
		// and its OK button takes the slot that the user dialog's add button uses.
		rThemeBnOk = new Rect(rDlgThemeBk.left + Glb.win_w*167/720, 
				rDlgThemeBk.top + Glb.win_h*347/480, 
				rDlgThemeBk.left + Glb.win_w*295/720,
				rDlgThemeBk.top + Glb.win_h*388/480);
		rModHelp = new Rect(Glb.win_w*590/800, Glb.win_h*380/480,Glb.win_w*660/800, Glb.win_h*440/480);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is consumed and turned into a quit confirmation, while every other key goes to the
		// default handling.
		boolean kb_event_consumed = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK://返回键
				f_exit();
				kb_event_consumed = true;
				break;
			default://默认属性
				kb_event_consumed = super.onKeyDown(keyCode, event);
				break;
		}
		return kb_event_consumed;
	}
	void f_exit()
	{
		new AlertDialog.Builder(this)
		.setTitle("")
		.setMessage(getResources().getString(R.string.msg_quit))
		.setPositiveButton(getResources().getString(R.string.str_ok),
				new DialogInterface.OnClickListener(){
			// Quitting ends only this activity, after releasing the shared background player.
			public void onClick(DialogInterface dialog, int which){
				// The background player is stopped if it is playing and released either way; an
				// IllegalStateException from it is ignored so finish() still runs.
				try 
				{
					if(Glb.mplayer_bk.isPlaying())
						Glb.mplayer_bk.stop();
					Glb.mplayer_bk.release();
				} 
				catch (IllegalStateException e) 
				{
				}
				finish();
	        }
		})
		.setNegativeButton(getResources().getString(R.string.str_cancel),
                new DialogInterface.OnClickListener(){
          public void onClick(DialogInterface dialog, int which){
       	}})
       	.show();
	}
	
	@Override
	//当Activity重新返回前台
	protected void onResume(){
		// Clears the pressed state left by a launched mode, which removes its grey overlay and
		// lets onTouchEvent accept taps again.
		bn_clicked = bn.none;
		dg.postInvalidate();
		super.onResume();
	}
	
	@Override
	//当Activity退到后台
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){
		// Configuration and garden/shop data are saved before the menu bitmaps are recycled.
		Ad.f_finish(this);
		Data.f_save_config();
		DataManageGardenShop.f_save_garden();//植物园+商店数据保存
		f_recycle_bmp();
		super.onDestroy();
	}
	
	private class DrawGame extends View implements Runnable
	{
		Context m_context;
		public DrawGame(Context context)
		{
			super(context);
			this.setFocusable(true);
			m_context = context;
		}
		protected void onDraw(Canvas canvas)
		{
			// Bitmaps are loaded lazily on each draw, and any exception from loading or drawing is
			// caught so the view's own onDraw still runs.
			try{
				f_load_bmp();
				f_draw(canvas);
			}catch(Exception e){
			}
			super.onDraw(canvas);
		}
		void f_draw(Canvas canvas)
		{
			Paint pt = new Paint();
			pt.setARGB(255, 0, 0, 0);
			Rect rect_win = new Rect(0, 0, Glb.win_w, Glb.win_h);
			canvas.drawBitmap(Bmp.background, null, rect_win, pt);
			canvas.drawBitmap(Bmp.bk_mode, null, rect_win, pt);
			//显示当前用户
			String name = DataManageUser.f_get_name(DataManageUser.f_get_index());
			// An empty user name is shown as "default", the same label used in the user dialog.
			if(name.equals(""))
				name = "default";
			Draw.f_draw_string_left(canvas, pt, name, 
					new Point(p_user_left_down.x, p_user_left_down.y),Glb.r_win.height() * 25/480);
			pt.setARGB(100, 100, 100, 120);//灰色盖板
			switch(bn_clicked){//选中的模式
				case adventure:
					canvas.drawRect(r_adventure, pt);
					break;
				case survive:
					canvas.drawRect(r_survive, pt);
					break;
				case mini:
					canvas.drawRect(r_mini_game, pt);
					break;
				case garden:
					break;
				default:
					break;
			}
			if(show_dlg_user){//用户选择对话框
				// The dialog paint is reset to opaque black, because the pressed-button overlay
				// left it grey and translucent.
				pt.setARGB(255, 0, 0, 0);
				canvas.drawBitmap(Bmp.select_mode_user, null, r_dlg_user_bk, pt);
				int i;
				// Every row is shaded, filled or not: the current user's row at alpha 100 and the
				// others at alpha 50.
				for(i=0; i<r_dlg_user_names.length; i++)
				{
					if(i==DataManageUser.f_get_index())//被选中当前user
						pt.setAlpha(100);
					else
						pt.setAlpha(50);
					canvas.drawRect(r_dlg_user_names[i], pt);
				}
				// The dialog has rows for the first users only.
				for(i=0; i<DataManageUser.f_get_user_num() && i<r_dlg_user_names.length; i++)
				{
					// Names are drawn opaque, centred on the row's bottom edge, at three quarters
					// of the row height.
					pt.setAlpha(255);
					name = DataManageUser.f_get_name(i);
					if(name.equals(""))
						name = "default";
					Draw.f_draw_string(canvas, pt, name, 
							new Point(r_dlg_user_names[i].centerX(), r_dlg_user_names[i].bottom),
							r_dlg_user_names[i].height()*3/4);
				}//END for(i=0; i<DataManageUser.f_get_user_num(); i++)
			}
			else if(show_dlg_theme){//主题Mod选择对话框
				f_draw_dlg_theme(canvas);
			}
		}//END void f_draw(Canvas canvas)
		
		//编辑模板选择对话框的内容
		void f_draw_dlg_theme(Canvas cv){
			// A fresh Paint is black by default, so the row shading here is translucent black,
			// with the chosen row darker at alpha 100.
			Paint pt = new Paint();
			//对话框背景
			pt.setAlpha(255);
			cv.drawBitmap(Bmp.select_mode_dlg_theme, null, r_dlg_user_bk, pt);
			//内容边框方块
			int i;
			for(i=0; i<r_dlg_user_names.length; i++){
				if(i==indexSelectTheme)
					pt.setAlpha(100);
				else
					pt.setAlpha(50);
				cv.drawRect(r_dlg_user_names[i], pt);
			}//END for(i=0; i<r_dlg_user_names.length; i++)
			pt.setAlpha(255);
			//每条内容的文字(1.直接画上defalt)
			Draw.f_draw_string(cv, pt, "default",
					new Point(r_dlg_user_names[0].centerX(), r_dlg_user_names[0].bottom),
					r_dlg_user_names[0].height()*3/4);
			//(2.画判断的字段)
			// Row 0 is "default", so the dialog's rows show the first folders only.
			for(i=0; i<lstFolderName.size() && i+1<r_dlg_user_names.length; i++)
			{
				String name = lstFolderName.get(i);
				Draw.f_draw_string(cv, pt, name,
						new Point(r_dlg_user_names[i+1].centerX(), r_dlg_user_names[i+1].bottom),
						r_dlg_user_names[i+1].height()*3/4);
			}
		}//END void f_draw_dlg_theme(Canvas cv)
		
		
		public void run()
		{
			
		}//END public void run()
	}//END class DrawGame
	
	@Override
	//主要防止onResume()时触发的点击事件
	public boolean onTouchEvent(MotionEvent event){
		if(game_loading)
			return true;
		// Only ACTION_DOWN is handled; every other action goes straight to the default handler.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Once a button is marked pressed, taps are ignored until onResume resets bn_clicked.
			if(bn_clicked != bn.none)
				return true;
			int x = (int)event.getX();
			int y = (int)event.getY();
			// While a dialog is shown, taps go only to it, and the menu buttons underneath cannot
			// be hit.
			if(show_dlg_user){
				f_touch_dlg_user(x,y);
			}
			else if(show_dlg_theme){
				f_touch_dlg_theme(x, y);
			}
			else if(r_adventure.contains(x, y))
			{
				// The pressed state is set and redrawn before the activity starts, so the overlay
				// stays visible behind the transition.
				bn_clicked = bn.adventure;
				dg.postInvalidate();
				Intent i = new Intent();
				i.setClass(SelectMode.this, Select_adventure_game.class);
				startActivity(i);
			}
			else if(r_survive.contains(x, y))
			{
				bn_clicked = bn.survive;
				dg.postInvalidate();
				Intent i = new Intent();
				i.setClass(SelectMode.this, Select_survive_mode.class);
				startActivity(i);
			}
			else if(r_mini_game.contains(x, y))
			{
				bn_clicked = bn.mini;
				dg.postInvalidate();
				Intent i = new Intent();
				i.setClass(SelectMode.this, Select_mini_game.class);
				startActivity(i);
			}
			else if(r_about.contains(x, y))//"关于Game"
			{
				new AlertDialog.Builder(SelectMode.this)
				.setTitle(Glb.res.getString(R.string.app_name) + " v1.0")
				.setMessage(Glb.res.getString(R.string.msg_help))
				.setPositiveButton(getResources().getString(R.string.str_ok),
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){}
				})
				.setNeutralButton(Glb.res.getString(R.string.str_visit_blog),
						new DialogInterface.OnClickListener(){
			        public void onClick(DialogInterface dialog, int which){
			        	//启动网页浏览器
			        	Uri uri = Uri.parse(Glb.res.getString(R.string.web_blog));
			        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    		startActivity(intent);
		        	}
		        })
		        .setNegativeButton(getResources().getString(R.string.str_more_software),
		                new DialogInterface.OnClickListener(){
		          public void onClick(DialogInterface dialog, int which){
		            try
		            {
		            	Ad.f_show_more_software(SelectMode.this);
		            }
		            catch (Exception e) 
		            {
		            }
		        }})
		        .show();
			}//END 关于Game
			else if(r_ranking.contains(x, y))
			{
				// local_list is never shaded in f_draw, but it makes f_recycle_bmp keep the menu
				// bitmaps if this activity is destroyed afterwards.
				bn_clicked = bn.local_list;
				Intent i_list = new Intent();
				i_list.setClass(SelectMode.this, LocalList.class);
				startActivity(i_list);
				return true;
			}
			else if(r_theme.contains(x, y)){//单击"更换Mod"
				bn_clicked = bn.none;
				// The first start copies the Mod on its own thread, so the folders are listed again here.
				lstFolderName = FileManager.f_lst_folders(Glb.file_root_dir);
				show_dlg_theme = true;
				dg.postInvalidate();
				return true;
			}
			else if(r_switch_user.contains(x, y))
			{
				bn_clicked = bn.none;
				show_dlg_user = true;
				dg.postInvalidate();
			}
		}
		return super.onTouchEvent(event);
	}//END public boolean onTouchEvent(MotionEvent event)
	
	void f_touch_dlg_user(int x, int y)
	{
		if(r_dlg_user_ok.contains(x, y))//确认切换Data
		{
			// The dialog is hidden and redrawn before the user data is switched to the selected
			// index.
			show_dlg_user = false;//隐藏窗口
			bn_clicked = bn.none;
			dg.postInvalidate();			
			DataManageUser.f_switch_data();
		}
		else if(r_dlg_user_add.contains(x, y))
		{
			f_add_user("");
		}
		else if(r_dlg_user_delete.contains(x,y))
		{
			// Index 0 is the default user and cannot be removed, and the user is told why.
			if(DataManageUser.f_get_index() == 0)	//Default不可删除
			{
				Toast.makeText(this, Glb.res.getString(R.string.msg_no_del_default),	
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				DataManageUser.f_remove(DataManageUser.f_get_index());
				bn_clicked = bn.none;
				dg.postInvalidate();
			}
		}
		else
		{
			// Only rows that hold a user can be selected, up to the eight rows available.
			for(int i=0; i<DataManageUser.f_get_user_num() && i<r_dlg_user_names.length; i++)
			{
				if(r_dlg_user_names[i].contains(x, y))
				{
					DataManageUser.f_set_index(i);
					dg.postInvalidate();
				}
			}//END for i
		}
	}
	
	void f_touch_dlg_theme(int x, int y){
		if(rThemeBnOk.contains(x, y)){//确定按钮
			
			// Choosing default does nothing when no Mod folder is active; otherwise it clears the
			// folder, the loaded config and the Mod-specific bitmaps.
			if(indexSelectTheme==0){//选择default因为永远在第0项
				//在修改Mod之前需要清除以前的痕迹
				//1.清楚原路径
				if(Glb.file_cur_dir != null){
					Glb.file_cur_dir = null;
					ReadConfig.f_clear_config();
				
					//2.清除以前的获取的内容，否则无法找到
					Bmp.f_recycle_plant();
					Bmp.f_recycle_zomb();
					Bmp.f_load_bullet();//default中只含有barrier
					Bmp.f_recycle_back();//清除背景就可以了
				}
			}//END if(indexSelectTheme==0)
			else{
				//为新的Folder赋值
				String themePath = Glb.file_root_dir.getPath()+'/';
				// The dialog row maps back to its folder by subtracting one for the default row.
				themePath += lstFolderName.get(indexSelectTheme-1);
				Glb.file_cur_dir = new File(themePath);
				//改变Mod之前需要删除上一次的资源
				Bmp.f_recycle_plant();
				Bmp.f_recycle_zomb();
				Bmp.f_load_bullet();//default中只含有barrier
				Bmp.f_recycle_back();
				//重新读取config
				ReadConfig.f_read_config(Glb.file_cur_dir.getPath() + "/config.txt");
			}//END if..else
			show_dlg_theme = false;
			dg.postInvalidate();
		}//END if(rThemeBnOk.contains(x, y))
		else if(rModHelp.contains(x, y)){//Mod说明
			new AlertDialog.Builder(this)
				.setMessage(R.string.msg_mod_help)
				.setPositiveButton(R.string.str_ok, null)
				.show();
		}
		else{//选择了某一个Mod
			for(int i=0; i<r_dlg_user_names.length; i++)	//数组大小
			{
				// Uses <= because row 0 is default; with 2 folders, rows 0, 1 and 2 can be picked,
				// and the array length caps the rows at 7.
				if(i <= lstFolderName.size())
				{
					if(r_dlg_user_names[i].contains(x,y))
					{
						indexSelectTheme = i;
						dg.postInvalidate();
					}//END if(r_dlg_user_names[i].contains(x, y))
				}
			}//END for(int i=0; i<r_dlg_user_names.length; i++)
		}
	}//END void f_touch_dlg_theme(int x, int y)
	
	void f_add_user(String default_name)
	{
		final EditText et_name = new EditText(this);
		et_name.setText(default_name);
		new AlertDialog.Builder(this)
		.setTitle(Glb.res.getString(R.string.str_add))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(et_name)
		.setPositiveButton(Glb.res.getString(R.string.str_ok), 
			new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// 用户输入信息
					String new_name = et_name.getText().toString().trim();
					// The name is trimmed first, so a name made only of spaces counts as blank.
					if(!new_name.equals(""))
					{
						boolean name_available = true;
						//非法字符
						for(int i=0; i<new_name.length(); i++)
						{
							// Every character is checked; one rejected character, such as '_' or a
							// non-ASCII letter, fails the whole name.
							if(f_check_char_available(new_name.charAt(i)) == false)
								name_available = false;
						}
						if(name_available == false)
						{
							Toast.makeText(SelectMode.this, 
									Glb.res.getString(R.string.msg_name_alphabet_number), 
									Toast.LENGTH_SHORT).show();
							// Reopens the add dialog with the rejected text, so the user can edit
							// it instead of retyping it.
							f_add_user(new_name);
							return;
						}
						//是否已经存在
						boolean same_name = false;
						// "default" is reserved because the default user and empty names are shown
						// under that label.
						if(new_name.equals("default"))
							same_name = true;
						// Names are compared case-sensitively against each existing user, so "Bob"
						// and "bob" can both exist.
						for(int i=0; i<DataManageUser.f_get_user_num(); i++)
						{
							if(new_name.equals(DataManageUser.f_get_name(i)))
								same_name = true;
						}
						if(same_name)
						{
							Toast.makeText(SelectMode.this, 
									Glb.res.getString(R.string.msg_name_exist), 
									Toast.LENGTH_SHORT).show();
							f_add_user(new_name);
							return;
						}
						DataManageUser.f_add(new_name);
						dialog.dismiss();		//close Dialog
						dg.postInvalidate();	//刷新
					}
					else
					{
						Toast.makeText(SelectMode.this, 
								Glb.res.getString(R.string.msg_name_blank), 
								Toast.LENGTH_SHORT).show();
						f_add_user("");
					}
				}//END onClick
			}//END DialogInterface.OnClickListener()
		)//END SetPositiveButton...
		.setNegativeButton(Glb.res.getString(R.string.str_cancel), null)
		.show();//END AlertDialog.Builder()...
	}//END void f_add_user()
	/**
	 * Accepts only ASCII digits and letters, checked as three range tests.
	 */
	boolean f_check_char_available(char c)
	{
		boolean result = false;
		if(c >= '0' && c <= '9')
			result = true;
		if(c >= 'a' && c <= 'z')
			result = true;
		if(c >= 'A' && c <= 'Z')
			result = true;
		return result;
	}//END boolean f_check_char_available(char c)
	
	void f_load_bmp()
	{
		// Both menu bitmaps are decoded together, keyed on bk_mode alone, so redraws decode them
		// only once until f_recycle_bmp clears bk_mode.
		if(Bmp.bk_mode==null)//背景图,4分割
		{
			Bmp.bk_mode = BitmapFactory.decodeResource(this.getResources(), R.drawable.pvz_select_mode_bk);
			Bmp.select_mode_user = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.pvz_select_mode_user);
		}
	}//END void f_load_bmp
	
	void f_recycle_bmp()
	{
		// After the ranking list was opened, the menu and on-line/off-line bitmaps are kept, and
		// only the more-software bitmap is released.
		if(bn_clicked != bn.local_list){
			if(Bmp.bk_mode!=null)
			{
				if(!Bmp.bk_mode.isRecycled())
					Bmp.bk_mode.recycle();
				Bmp.bk_mode = null;
			}
			if(Bmp.on_line!=null)
			{
				if(!Bmp.on_line.isRecycled())
					Bmp.on_line.recycle();
				Bmp.on_line = null;
			}
			if(Bmp.off_line!=null)
			{
				if(!Bmp.off_line.isRecycled())
					Bmp.off_line.recycle();
				Bmp.off_line = null;
			}
		}
		if(Bmp.more_software!=null)
		{
			if(!Bmp.more_software.isRecycled())
				Bmp.more_software.recycle();
			Bmp.more_software = null;
		}
	}//END void f_recycle_bmp
}//END class SelectMode
