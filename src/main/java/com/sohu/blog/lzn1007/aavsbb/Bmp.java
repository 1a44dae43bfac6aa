/*
 * Keeps the game's bitmaps as static fields that every screen shares, decodes them on demand,
 * frees them on request, and computes source rectangles that cut one cell out of a horizontal
 * strip image. Loaders check for null (most also for recycled) before decoding, so repeated calls
 * decode once, and the recycle methods null each field so the next load decodes again.
 * Backgrounds, plants, zombies and bullets first try an image file under Glb.file_cur_dir and fall
 * back to a packaged drawable looked up by name. res and pk_name must be set before any loader
 * runs, and m_matrix before f_set_matrix.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.File;

public class Bmp {
	/**
	 * Used by every decode and by getIdentifier, so it must be assigned before any loader runs;
	 * pk_name is the package passed to getIdentifier.
	 */
	public static Resources res;
	public static String pk_name;
	public static Bitmap tomb_stone = null;
	public static Bitmap bk_day, bk_pool, bk_pool_water, sentence,
	zombhead,bk_select_survive_mode,bk_seedstore,bk_shovel,bk_selected_plant,
	bk_select_mini_game, pot,pot_green, wallnut_bowlingstripe,map_hole,shovel,
	bk_pot_mode,bn_pot_mode,achieve_mark,plant_txt,adventure_game_transition_bk,
	adventure_mode_locked,select_stage_icon,select_stage_locked,
	select_mode_user,select_mode_dlg_theme,bk_select_adventure_mode;
	/**
	 * Filled in f_load_bmps from the drawables named pvz_star_0 through pvz_star_3.
	 */
	public static Bitmap[] select_stage_star = new Bitmap[4];
	public static Bitmap rank_bk, lily_pad_quadrate, plant_select, rank_bn_pre, rank_bn_next;
	public static Bitmap[] rank_title = new Bitmap[Data.rank_list_num];
	/**
	 * Indexed by kind; a slot is null until f_load_plant decodes it and again after
	 * f_recycle_plant.
	 */
	public static Bitmap[] plant = new Bitmap[Plants.kind_num];
	/**
	 * Indexed by kind; filled by f_load_zomb and cleared by f_recycle_zomb.
	 */
	public static Bitmap[] zomb = new Bitmap[Zomb.kind_num];
	
	public static Bitmap menu_bn,menu_bn_quit,menu_dlg,menu_checked,
	menu_unchecked,plant_sprout_needs,off_line,on_line,
	background,flowerpot,blast,garden_bk,ladder,gold_can,
	ice,sun,bk_sunbank,bk_flagmeter,
	garden_tools,bk_mode,
	slotmachine_bonus_txt_0,slotmachine_bonus_txt_3,slotmachine_bonus_txt_2,
	slotmachine_body,slotmachine_handle_down,slotmachine_handle_up,hamers,
	pairmatch_seeds,lianliankan_seeds,shop_bk,shop_free_gold,txt_garden_add_gold,
	shop_bug_spray,shop_fertilizer,numbers_seprator,
	stage_complete_no,stage_complete_yes,more_software,
	bn_3,bn_4,plant_sprout,brain,i_zomb_select_stage_bk,
	alphabets,numbers_black,numbers_white,numbers_green;
	
	/**
	 * Refilled for every kind on each f_load_bullet call.
	 */
	public static Bitmap[] bullets = new Bitmap[Bullet.kind_num];
	public static Bitmap[] zomb_die = new Bitmap[3];
	
	/**
	 * Scratch values shared by the rect helpers; bmp_w stays a float so the cell edges keep the
	 * fraction lost by integer division.
	 */
	static float bmp_w;
	static int bmp_h;
	static int bmp_index;
	/**
	 * Every rect helper returns this same object, so a second call overwrites the first result;
	 * copy it if two rects are needed at once.
	 */
	static Rect r = new Rect();
	/**
	 * hamers is a strip of three equal cells. With width 300, index 1 gives left 100 and right
	 * 200; with width 301, index 2 gives 200 to 301, so the last cell reaches the edge.
	 */
	public static Rect f_rect_hamer(int index) {
		bmp_w = hamers.getWidth() / 3F;
		bmp_h = hamers.getHeight();
		r.left = (int) (bmp_w * index);
		r.right = (int) (bmp_w * (index + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	/**
	 * Two cells side by side; index 0 is the left half and 1 the right.
	 */
	public static Rect f_rect_pairmatch_seeds(int index) {
		bmp_w = pairmatch_seeds.getWidth() / 2F;
		bmp_h = pairmatch_seeds.getHeight();
		r.left = (int) (bmp_w * index);
		r.right = (int) (bmp_w * (index + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	public static Rect f_rect_lianliankan_seeds(int index) {
		bmp_w = lianliankan_seeds.getWidth() / 2F;
		bmp_h = lianliankan_seeds.getHeight();
		r.left = (int) (bmp_w * index);
		r.right = (int) (bmp_w * (index + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	/**
	 * The frame count comes from Glb.lst_plant_frame_num when that entry is positive, else from
	 * Plants.frame_num. For a 480-wide strip with 6 frames, frame 2 gives left 160 and right 240.
	 * plant[kind] must already be loaded.
	 */
	public static Rect f_rect_plant(int kind, int frame) {
		if (Glb.lst_plant_frame_num.get(kind) > 0) {
			bmp_w = plant[kind].getWidth() / (float)Glb.lst_plant_frame_num.get(kind);
		}else{
			bmp_w = plant[kind].getWidth() / (float)Plants.frame_num[kind];
		}
		
		bmp_h = plant[kind].getHeight();
		r.left = (int) (bmp_w * frame);
		r.right = (int) (bmp_w * (frame + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	/**
	 * Three equal cells selected by kind, cut the same way as the hamer strip.
	 */
	public static Rect f_rect_sprout(int kind) {
		bmp_w = plant_sprout.getWidth() / 3F;
		bmp_h = plant_sprout.getHeight();
		r.left = (int) (bmp_w * kind);
		r.right = (int) (bmp_w * (kind + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	/**
	 * Same rule as f_rect_plant, using Glb.lst_zombie_frame_num first and Zomb.zomb_frame_num as
	 * the fallback; zomb[kind] must be loaded.
	 */
	public static Rect f_rect_zomb(int kind, int frame) {
		if (Glb.lst_zombie_frame_num.get(kind) > 0) {
			bmp_w = zomb[kind].getWidth() / (float)Glb.lst_zombie_frame_num.get(kind);
		}else{
			bmp_w = zomb[kind].getWidth() / (float)Zomb.zomb_frame_num[kind];
		}
		
		bmp_h = zomb[kind].getHeight();
		r.left = (int) (bmp_w * frame);
		r.right = (int) (bmp_w * (frame + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	/**
	 * Loads the pictures that many screens share. Each is decoded only while it is missing or
	 * recycled, so screens may call this on every resume.
	 */
	public static void f_load_bmps() {
		background = f_load(background, R.drawable.background);
		alphabets = f_load(alphabets, R.drawable.alphabets);
		numbers_black = f_load(numbers_black, R.drawable.numbers_black);
		numbers_green = f_load(numbers_green, R.drawable.numbers_green);
		numbers_white = f_load(numbers_white, R.drawable.pvz_numbers_white);
		numbers_seprator = f_load(numbers_seprator, R.drawable.numbers_seperator);
		menu_bn = f_load(menu_bn, R.drawable.menu_bn);
		menu_bn_quit = f_load(menu_bn_quit, R.drawable.menu_bn_quit);
		bk_shovel = f_load(bk_shovel, R.drawable.shovel_bk);
		shovel = f_load(shovel, R.drawable.shovel);
		ice = f_load(ice, R.drawable.ice);
		sun = f_load(sun, R.drawable.sun);
		bk_sunbank = f_load(bk_sunbank, R.drawable.sunbank);
		bn_3 = f_load(bn_3, R.drawable.button3);
		bn_4 = f_load(bn_4, R.drawable.button4);
		select_mode_dlg_theme = f_load(select_mode_dlg_theme, R.drawable.pvz_select_mode_theme);
		select_stage_icon = f_load(select_stage_icon, R.drawable.pvz_select_stage_icon);
		select_stage_locked = f_load(select_stage_locked, R.drawable.pvz_select_stage_locked);
		for (int i = 0; i < select_stage_star.length; i++) {
			select_stage_star[i] = f_load(select_stage_star[i], res.getIdentifier("pvz_star_" + i, "drawable", pk_name));
		}
		tomb_stone = f_load(tomb_stone, R.drawable.zomb_tomb_stone);
		zombhead = f_load(zombhead, R.drawable.zomb_head);
		bk_flagmeter = f_load(bk_flagmeter, R.drawable.zomb_flagmeter);
		Seed.bmp_seed_bk = f_load(Seed.bmp_seed_bk, R.drawable.seed_bk);
		Seed.bmp_zomb_seed = f_load(Seed.bmp_zomb_seed, R.drawable.zomb_seed);
	}
	/**
	 * Returns the given bitmap untouched unless it is null or recycled, so callers must assign the
	 * result back to their field.
	 */
	static Bitmap f_load(Bitmap bmp, int id) {
		if (bmp == null || bmp.isRecycled()) {
			return BitmapFactory.decodeResource(res, id);
		}
		return bmp;
	}
	/**
	 * Frees every plant and zombie bitmap, then asks the VM to collect.
	 */
	public static void f_recycle_bmp(){
		f_recycle_plant();
		f_recycle_zomb();
		System.gc();
	}
	/**
	 * The file Cst.fileNameBk[0] plus ".jpg" in the working directory is used only when that
	 * directory is set, the storage check passes and the file exists; any failed step falls back
	 * to the packaged day background.
	 */
	public static void f_load_back_day() {	//加载白天的背景
		if (bk_day == null || bk_day.isRecycled() == true) { //没图片才加载，否则不加载
			File file_bmp = null;
			boolean b_get = true;  //用于指示是否获得bitmap

			if (null == Glb.file_cur_dir){	//没有指定工作目下，使用 drawable下的图片
				b_get = false;
			}else{	//指定了工作目录
				file_bmp = new File(Glb.file_cur_dir,Cst.fileNameBk[0] + ".jpg");
				if (!FileManager.f_check_sd_available() || !file_bmp.exists()) {
					b_get = false;
				}
			}

			if (b_get) {
				bk_day = BitmapFactory.decodeFile(file_bmp.getPath());
			}else{
				bk_day = BitmapFactory.decodeResource(res, R.drawable.game_bk_day);
			}
		}
	}
	/**
	 * Same lookup as f_load_back_day, using Cst.fileNameBk[1] and the packaged dry pool picture.
	 */
	public static void f_load_bk_pool() {	//加载没水时的游泳池背景
		if (bk_pool == null || bk_pool.isRecycled() == true) { //没图片才加载，否则不加载
			File file_bmp = null;
			boolean b_get = true;  //用于指示是否获得bitmap

			if (null == Glb.file_cur_dir){	//没有指定工作目下，使用 drawable下的图片
				b_get = false;
			}else{	//指定了工作目录
				file_bmp = new File(Glb.file_cur_dir,Cst.fileNameBk[1] + ".jpg");
				if (!FileManager.f_check_sd_available() || !file_bmp.exists()) {
					b_get = false;
				}
			}

			if (b_get) {
				bk_pool = BitmapFactory.decodeFile(file_bmp.getPath());
			}else{
				bk_pool = BitmapFactory.decodeResource(res, R.drawable.game_bk_pool);
			}
		}
	}
	/**
	 * Same lookup again with Cst.fileNameBk[2] and the packaged full-water pool picture.
	 */
	public static void f_load_bk_pool_water() {	//加载有水时的游泳池背景
		if (bk_pool_water == null || bk_pool_water.isRecycled() == true) { //没图片才加载，否则不加载
			File file_bmp = null;
			boolean b_get = true;  //用于指示是否获得bitmap

			if (null == Glb.file_cur_dir){	//没有指定工作目下，使用 drawable下的图片
				b_get = false;
			}else{	//指定了工作目录
				file_bmp = new File(Glb.file_cur_dir,Cst.fileNameBk[2] + ".jpg");
				if (!FileManager.f_check_sd_available() || !file_bmp.exists()) {
					b_get = false;
				}
			}

			if (b_get) {
				bk_pool_water = BitmapFactory.decodeFile(file_bmp.getPath());
			}else{
				bk_pool_water = BitmapFactory.decodeResource(res, R.drawable.game_bk_full_water);
			}
		}
	}
	/**
	 * Recycles the three backgrounds and nulls them, which lets the three loaders decode again
	 * next time.
	 */
	public static void f_recycle_back(){		//回收背景
		if (null != bk_day) {
			if (bk_day.isRecycled() == false) {
				bk_day.recycle();
			}
			bk_day = null;
		}
		if (null != bk_pool) {
			if (bk_pool.isRecycled() == false) {
				bk_pool.recycle();
			}
			bk_pool = null;
		}
		if (null != bk_pool_water) {
			if (bk_pool_water.isRecycled() == false) {
				bk_pool_water.recycle();
			}
			bk_pool_water = null;
		}
	}
	/**
	 * A kind outside 0 to Plants.kind_num minus one is ignored. A slot is decoded only while null
	 * or recycled.
	 */
	public static void f_load_plant(int kind) {	//加载植物
		if(kind < 0 || kind >= Plants.kind_num){
			return;
		}
		if (plant[kind] == null || plant[kind].isRecycled() == true) { //没图片才加载，否则不加载
			boolean b_get = true;  //用于指示是否获得bitmap
			// The storage check and the directory test come first; only then is
			// Cst.fileNameAA[kind] plus ".png" looked for.
			if(FileManager.f_check_sd_available() && Glb.file_cur_dir != null){
				File file = new File(Glb.file_cur_dir,Cst.fileNameAA[kind] + ".png");
				if (file.exists()) {
					plant[kind] = BitmapFactory.decodeFile(file.getPath());
				}else{
					b_get = false;
				}
			}else{
				b_get = false;
			}
			// The drawable is found by the name plant_ plus the kind, e.g. plant_3 for kind 3.
			// ReadConfig.f_clear_config_a runs only on this fallback path.
			if(b_get == false){
				int id = res.getIdentifier("plant_" + kind, "drawable",	//读取资源中的植物 i
						pk_name);
				plant[kind] = BitmapFactory.decodeResource(res, id);
				ReadConfig.f_clear_config_a(kind);
			}
		}
	}
	public static void f_recycle_plant(){		//回收植物
		for (int i = 0; i < Plants.kind_num; i++) {
			if (null != plant[i]) {
				if (plant[i].isRecycled() == false) {
					plant[i].recycle();
				}
				plant[i] = null;
			}
		}
	}
	/**
	 * Decodes only when the slot is null, so after f_recycle_zomb nulls the slots the next call
	 * decodes again. The kind is not range-checked, so it must lie within zomb.
	 */
	public static void f_load_zomb(int kind) {	//加载僵尸
		if (zomb[kind] == null) { //没图片才加载，否则不加载
			boolean b_get = true;  //用于指示是否获得bitmap
			File file = new File(Glb.file_cur_dir,Cst.fileNameBB[kind] + ".png");
			if (FileManager.f_check_sd_available() && file.exists()) {
				zomb[kind] = BitmapFactory.decodeFile(file.getPath());
			}else{
				b_get = false;
			}

			// Fallback drawable is named b_ plus the kind, e.g. b_2; ReadConfig.f_clear_config_b
			// runs only on this path.
			if(b_get == false){
				int id = res.getIdentifier("b_" + kind, "drawable",	//读取资源中的僵尸 i
						pk_name);
				zomb[kind] = BitmapFactory.decodeResource(res, id);
				ReadConfig.f_clear_config_b(kind);
			}
		}
	}
	public static void f_recycle_zomb(){		//回收僵尸
		for (int i = 0; i < Zomb.kind_num; i++) {
			if (null != zomb[i]) {
				if (zomb[i].isRecycled() == false) {
					zomb[i].recycle();
				}
				zomb[i] = null;
			}
		}
	}
	/**
	 * Decodes every bullet kind on each call with no null check. An empty name in
	 * Cst.fileNameBullet skips the file and goes straight to the drawable bullet_ plus the index.
	 * Each decode is logged with its index, and the file name when a file was used.
	 */
	public static void f_load_bullet() {	//加载子弹
		for(int i = 0; i < Bullet.kind_num; i++){
			boolean b_get = true;  //用于指示是否获得bitmap
			File file = new File(Glb.file_cur_dir,Cst.fileNameBullet[i] + ".png");
			if (Cst.fileNameBullet[i].length() > 0 && FileManager.f_check_sd_available() && file.exists()) {
				bullets[i] = BitmapFactory.decodeFile(file.getPath());
				Logs.f_String("bullet," + i + "," + Cst.fileNameBullet[i]);
			}else{
				b_get = false;
			}

			if (b_get == false){
				int id = res.getIdentifier("bullet_" + i, "drawable",pk_name);
				bullets[i] = BitmapFactory.decodeResource(res, id);
				Logs.f_String("bullet," + i);
			}
		}
	}
	/**
	 * Recycles and nulls each bullet slot so f_load_bullet starts from empty slots.
	 */
	public static void f_recycle_bullet(){		//回收子弹
		for (int i = 0; i < Bullet.kind_num; i++){
			if (null != bullets[i]) {
				if (bullets[i].isRecycled() == false) {
					bullets[i].recycle();
				}
				bullets[i] = null;
			}
		}
	}
	/**
	 * Only null is checked here, not recycled; f_recycle_menu nulls the three fields so they are
	 * decoded again.
	 */
	public static void f_load_menu() {//加载主菜单
		if(menu_dlg == null){
			menu_dlg = BitmapFactory.decodeResource(res, R.drawable.menu_dlg);	//菜单背景
		}
		if(menu_checked == null){
			menu_checked = BitmapFactory.decodeResource(res, (R.drawable.menu_checked));	//菜单选中
		}
		if(menu_unchecked == null){
			menu_unchecked = BitmapFactory.decodeResource(res, (R.drawable.menu_unchecked));	//菜单未选中
		}
	}
	public static void f_recycle_menu() {//回收主菜单
		if(null != menu_dlg){
			if(menu_dlg.isRecycled() == false){
				menu_dlg.recycle();
			}
			menu_dlg = null;
		}
		if(null != menu_checked){
			if(menu_checked.isRecycled() == false){
				menu_checked.recycle();
			}
			menu_checked = null;
		}
		if(null != menu_unchecked){
			if(menu_unchecked.isRecycled() == false){
				menu_unchecked.recycle();
			}
			menu_unchecked = null;
		}
	}
	/**
	 * Decodes the drawable pvz_sentence_ plus k on each call and stores it in sentence, e.g.
	 * pvz_sentence_4 for k 4.
	 */
	public static void f_load_sentence(int k) {//加载句子图片
		int id = res.getIdentifier("pvz_sentence_" + k, "drawable", pk_name);
		sentence = BitmapFactory.decodeResource(res, id);
	}
	public static void f_recycle_sentence() {//回收句子图片
		if(null != sentence){
			if(sentence.isRecycled() == false){
				sentence.recycle();
			}
			sentence = null;
		}
	}
	public static void f_load_survive_mode() {//加载生存选择模式
		if(bk_select_survive_mode == null){
			bk_select_survive_mode = BitmapFactory.decodeResource(res, R.drawable.pvz_select_survive_mode);
		}
	}
	/**
	 * Recycles and nulls the survival-mode background so f_load_survive_mode decodes it again.
	 */
	public static void f_recycle_survive_mode() {//回收生存选择模式
		if(null != bk_select_survive_mode){
			if(bk_select_survive_mode.isRecycled() == false){
				bk_select_survive_mode.recycle();
			}
			bk_select_survive_mode = null;
		}
	}
	public static void f_load_select_plant() {//加载选择植物界面
		if(bk_seedstore == null){
			bk_seedstore = BitmapFactory.decodeResource(res, R.drawable.seedstore);
		}
	}
	/**
	 * Besides the seed store picture, frees all plant and zombie bitmaps, so they must be loaded
	 * again before drawing.
	 */
	public static void f_recycle_select_plant() {//回收
		if(null != bk_seedstore){
			if(bk_seedstore.isRecycled() == false){
				bk_seedstore.recycle();
			}
			bk_seedstore = null;
		}
		f_recycle_plant();
		f_recycle_zomb();
	}
	public static void f_load_mini_game() {//加载mini game
		if(bk_select_mini_game == null){
			bk_select_mini_game = BitmapFactory.decodeResource(res, R.drawable.select_mini_game);
		}
	}
	public static void f_recycle_mini_game() {//回收mini game
		if(null != bk_select_mini_game){
			if(bk_select_mini_game.isRecycled() == false){
				bk_select_mini_game.recycle();
			}
			bk_select_mini_game = null;
		}
	}
	public static void f_load_pot_mode() {//加载花盆模式
		if(bk_pot_mode == null){
			bk_pot_mode = BitmapFactory.decodeResource(res, R.drawable.bk_pot_mode);
		}
	}
	/**
	 * Also frees bn_pot_mode and achieve_mark, which f_load_pot_mode does not decode.
	 */
	public static void f_recycle_pot_mode() {//回收花盆模式
		if(null != bk_pot_mode){
			if(bk_pot_mode.isRecycled() == false){
				bk_pot_mode.recycle();
			}
			bk_pot_mode = null;
		}
		if(null != bn_pot_mode){
			if(bn_pot_mode.isRecycled() == false){
				bn_pot_mode.recycle();
			}
			bn_pot_mode = null;
		}
		if(null != achieve_mark){
			if(achieve_mark.isRecycled() == false){
				achieve_mark.recycle();
			}
			achieve_mark = null;
		}
	}
	/**
	 * Each of the two pots is decoded only while its field is null.
	 */
	public static void f_load_pot() {//加载花盆
		if(pot == null){
			pot = BitmapFactory.decodeResource(res, R.drawable.pot1);
		}
		if(pot_green == null){
			pot_green = BitmapFactory.decodeResource(res, R.drawable.pot2);
		}
	}
	public static void f_load_slotmachine_mode() {
	}
	/**
	 * Frees the machine body and both handle pictures and nulls the fields.
	 */
	public static void f_recycle_slotmachine_mode() {//回收老虎机模式
		if(null != slotmachine_body){
			if(slotmachine_body.isRecycled() == false){
				slotmachine_body.recycle();
			}
			slotmachine_body = null;
		}
		if(null != slotmachine_handle_up){
			if(slotmachine_handle_up.isRecycled() == false){
				slotmachine_handle_up.recycle();
			}
			slotmachine_handle_up = null;
		}
		if(null != slotmachine_handle_down){
			if(slotmachine_handle_down.isRecycled() == false){
				slotmachine_handle_down.recycle();
			}
			slotmachine_handle_down = null;
		}
	}
	/**
	 * plant_sprout_needs is a strip of four equal cells picked by kind.
	 */
	public static Rect f_rect_sprout_need(int kind) {
		bmp_w = plant_sprout_needs.getWidth() / 4F;
		bmp_h = plant_sprout_needs.getHeight();
		r.left = (int) (bmp_w * kind);
		r.right = (int) (bmp_w * (kind + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	/**
	 * garden_tools is a strip of five equal cells picked by kind.
	 */
	public static Rect f_rect_garden_tool(int kind) {
		bmp_w = garden_tools.getWidth() / 5F;
		bmp_h = garden_tools.getHeight();
		r.left = (int) (bmp_w * kind);
		r.right = (int) (bmp_w * (kind + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	/**
	 * Never allocated in this class; it must be created before f_set_matrix is called.
	 */
	public static Matrix m_matrix;	//变换矩阵
	/**
	 * Scales from a 900 by 600 layout to the window, then rotates about the origin, then moves to
	 * the end point; the order matters because each post step acts on the result of the one
	 * before. A 1800 by 1200 window gives sx and sy of 2.
	 */
	public static void f_set_matrix(float angle, final float bmp_width,final float end_x, final float end_y) {
		final float sx = Glb.r_win.width() / 900f;		//缩放函数
		final float sy = Glb.r_win.height() / 600f;		//缩放函数
		m_matrix.setScale(sx, sy);
		m_matrix.postRotate(angle, 0, 0);	//以 (0, 0) 为圆心，旋转
		m_matrix.postTranslate(end_x, end_y);	//平移
	}
	/**
	 * Ten digit cells, 0 to 9; num 7 on a 200-wide strip gives left 140 and right 160. The white
	 * and black helpers below work the same way.
	 */
	public static Rect f_get_number_green_rect(int num) {
	    	
	    	bmp_w = numbers_green.getWidth() / 10F;
		bmp_h = numbers_green.getHeight();
		r.left = (int) (bmp_w * num);
		r.right = (int) (bmp_w * (num + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	public static Rect f_get_number_black_rect(int num) {
    	
	    	bmp_w = numbers_black.getWidth() / 10F;
		bmp_h = numbers_black.getHeight();
		r.left = (int) (bmp_w * num);
		r.right = (int) (bmp_w * (num + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	public static Rect f_get_number_white_rect(int num) {
	    	
	    	bmp_w = numbers_white.getWidth() / 10F;
		bmp_h = numbers_white.getHeight();
		r.left = (int) (bmp_w * num);
		r.right = (int) (bmp_w * (num + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
	/**
	 * Position in this array is the cell index in the alphabets strip: letters take 0 to 25 and
	 * digits 26 to 35.
	 */
	private static final char[] alphabets_char = {
    	    'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l','m',
    	    'n','o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y','z',
    	    '0','1','2','3','4','5','6','7','8','9'
	};
	/**
	 * Scans all 36 entries for c; '3' gives index 29. Any character not in the table, such as an
	 * uppercase letter, keeps index 0 and draws the 'a' cell.
	 */
	public static Rect f_get_alphabets_rect(char c) {
	    	
	    	bmp_w = alphabets.getWidth() / 36F;
		bmp_h = alphabets.getHeight();
		int index = 0;
		for(int i = 0; i < 36; i++){
		    if(c == alphabets_char[i]){
			index = i;
		    }
		}
		r.left = (int) (bmp_w * (index));
		r.right = (int) (bmp_w * (index + 1));
		r.top = 0;
		r.bottom = bmp_h;
		return r;
	}
}
