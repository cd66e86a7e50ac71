/*
 * Builds a screen that initializes the DianJin platform, registers its activation and offer-wall
 * listeners, and fills a layout with a colored banner, a text view, buttons and an input field.
 * Each click listener gets this activity plus the view it works on. The platform is destroyed in
 * onDestroy. Back presses open an exit confirmation dialog instead of leaving directly.
 */
package com.nd.dianjin;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it2388.dartwar.R;
import com.nd.dianjin.utility.BannerColorConfig;

/*
 * 点金主Activity
 */
public class DianJinDemo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化（应用ID与密钥）
		DianJinPlatform.initialize(this, 0, "YOUR_APP_KEY");
		// 设置回调以得到应用已经使用
		DianJinPlatform.setAppActivatedListener(new AppActivatedListener(this));

		// The layout must be set first, because the findViewById lookups below return null without
		// it.
		setContentView(R.layout.exit_dialog);
		// 设置Banner, 初始化完成后添加到页面布局里面
		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner);
		
		// 设置Banner的颜色
		BannerColorConfig colorConfig = new BannerColorConfig();		
		// The colors are set on the config before it reaches the banner constructor, which
		// receives the finished config.
		colorConfig.setBackgroundColor(Color.BLUE); 
		colorConfig.setDetailColor(Color.WHITE);
		colorConfig.setNameColor(Color.WHITE);
		colorConfig.setRewardColor(Color.WHITE);
		//设置Banner动画
		OfferBanner banner = new OfferBanner(this, 10000, OfferBanner.AnimationType.ANIMATION_PUSHLEFT, colorConfig);
		
		bannerLayout.addView(banner);

		TextView demoText = (TextView) findViewById(R.id.textview);

		// 初始化积分墙按钮
		Button button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new OpenOfferWallClickListener(this));

		// 设置积分墙消失的监听器
		DianJinPlatform.setOfferWallStateListener(new OfferWallStateListener(this));

		// 初始化显示按钮
		Button showText = (Button) findViewById(R.id.showtext);
		showText.setOnClickListener(new ShowTextClickListener(this, demoText));
		
		// 初始化输入框
		EditText input = (EditText) findViewById(R.id.edittext);
		// 读取按钮
		Button getInput = (Button) findViewById(R.id.get);
		getInput.setOnClickListener(new ReadInputClickListener(this, input));

		
	}
	
	@Override
	protected void onDestroy() {
		// The platform is released before the superclass teardown runs.
		DianJinPlatform.destroy();
		super.onDestroy();
		
	}

	// 回退键弹出退出确认对话框，并拦截所有按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Being not cancelable, the dialog closes only through its confirm or cancel listener.
			new AlertDialog.Builder(this).setTitle("点金Demo").setMessage("是否确认退出点金Demo?").setCancelable(false)
					.setPositiveButton("确定", new ExitConfirmListener(this))
					.setNegativeButton("取消", new ExitCancelListener(this)).show();
		}
		// Returning true for every key skips the default handling, so Back never finishes the
		// activity by itself.
		return true;
	}

}
