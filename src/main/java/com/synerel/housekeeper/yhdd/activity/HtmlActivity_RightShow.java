package com.synerel.housekeeper.yhdd.activity;

/**
 * The web screen with the close button on the right of the bar.
 */
public class HtmlActivity_RightShow extends CustomWebActivity {
}
