package com.mx.talbetia.lord.ui.activity;

/**
 * The app's home screen. Its title bar colour is shared by the other screens.
 */
public class HomeActivity extends BaseActivity {
	public static int TITLE_COLOR = 0xFFE8541E;
}
