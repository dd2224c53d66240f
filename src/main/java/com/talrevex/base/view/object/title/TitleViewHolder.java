/*
 * Builds a title bar by inflating the title layout into the base layout, sizing and styling a
 * centred, single-line title, and then filling four button slots (left, left-centre, right-centre,
 * right) with image or text buttons, plus an optional two-label switch on the right. setView must
 * run first, because it inflates the layout that the setters look up by id and assigns the custom
 * containers. Each setter records its button in one of four maps keyed by the hide flag. A map
 * therefore holds at most two entries, and a later call with the same flag replaces the earlier
 * one. Sizes go through mResizeUtil, while colours, images and drawables come from
 * GalaxySetting.Factory by setting key.
 */
package com.talrevex.base.view.object.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrevex.base.view.R;
import com.talrevex.base.view.object.base.BaseRelativeLayout;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.SetResolution;

import java.util.HashMap;
import java.util.Map;

class TitleViewHolder extends BaseRelativeLayout{

	/**
	 * Custom containers from the inflated layout; both stay null until setView has run, and
	 * setRightSwitchButton adds its switch to rightCustomLayout.
	 */
	private RelativeLayout leftCustomLayout, rightCustomLayout;

	/**
	 * Tracks which half of the switch is selected, true meaning the first label; it is one field
	 * per holder and every setRightSwitchButton call resets it, so two switches on one holder
	 * would share it.
	 */
	private boolean isLeft = true;
    public RelativeLayout leftLayout;
	/**
	 * Centred title text, assigned in setTitleView.
	 */
	protected TextView txtTitle;



	// 左側按鈕
	public Map<Boolean, TitleButton> leftButtonMap = new HashMap<Boolean, TitleButton>();
	// 右側按鈕
	public Map<Boolean, TitleButton> rightButtonMap = new HashMap<Boolean, TitleButton>();
	// 右側中間按鈕Map
	public Map<Boolean, TitleButton> rightCenterButtonMap = new HashMap<Boolean, TitleButton>();
	//左側中間按鈕Map
	public Map<Boolean, TitleButton> leftCenterButtonMap = new HashMap<Boolean, TitleButton>();

	public TitleViewHolder(Context context) {
		super(context);
	}

	public TitleViewHolder(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates the title layout into this view and styles it; the setters below find their
	 * children by id and depend on this having run. Any exception is printed and not rethrown, so
	 * a failure part way leaves the remaining steps undone.
	 */
	private void setTitleView() {

		try {
			// The bar spans the parent width and is 50 scaled units high; the same height is
			// applied to the constraint layout below.
			RelativeLayout.LayoutParams lParamsReference = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mResizeUtil.scaleY(50));

			AppUtil.setBackgroundResource(baseView,
					GalaxySetting.Factory.getObject("\u6a19\u984c\u80cc\u666f_m_d_c"));

			baseView.setLayoutParams(lParamsReference);

			LayoutInflater.from(mContext).inflate(R.layout.view_title_galaxy, this);

			// 自訂義左側布局
			leftCustomLayout = (RelativeLayout) findViewById(R.id.title_left_custom);

			// 自訂義右側布局
			rightCustomLayout = (RelativeLayout) findViewById(R.id.title_right_custom);

			ConstraintLayout title_constraintlayout = (ConstraintLayout) findViewById(R.id.title_constraintLayout);
			// Sizes are changed only when the inflated view already has layout params; otherwise
			// it keeps the size from the layout file.
			if (title_constraintlayout.getLayoutParams() != null) {
				title_constraintlayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				title_constraintlayout.getLayoutParams().height = mResizeUtil.scaleY(50);
			}

            title_constraintlayout.setPadding(mResizeUtil.scaleX(10), 0,
                    mResizeUtil.scaleX(10), 0);

			// 標題名稱
			txtTitle = (TextView) findViewById(R.id.title_name);
			// Leaves 130 scaled units of the stored screen width for the side buttons: for
			// example, a stored width of 1080 with scaleX(130) giving 130 yields a max width of
			// 950 pixels, and longer titles are cut with an ellipsis by the next two lines.
			txtTitle.setMaxWidth((int) (mPrefs.getFloat(SetResolution.PixelX, 0) -
					mResizeUtil.scaleX(130)));

			txtTitle.setEllipsize(TextUtils.TruncateAt.END);
			txtTitle.setSingleLine(true);
			txtTitle.setPadding(mResizeUtil.scaleX(5), 0,
					mResizeUtil.scaleX(5), 0);

			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);

			txtTitle.setTextColor(GalaxySetting.Factory.getImageOrColor("\u6a19\u984c\u6587\u5b57_c"));

			txtTitle.setGravity(Gravity.CENTER);
			txtTitle.setTypeface(Typeface.DEFAULT_BOLD);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取得左側客製化布局
	 *
	 * @return 左側客製化布局
	 */
	public RelativeLayout getLeftCustomLayout() {
		return leftCustomLayout;
	}

	/**
	 * 取得右側客製化布局
	 *
	 * @return 右側客製化布局
	 */
	public RelativeLayout getRightCustomLayout() {
		return rightCustomLayout;
	}

	/**
	 * 設定返回鈕
	 */
	public void setBackButton() {
		// Uses the back image from the setting and shows it, since a false flag means visible.
		setLeftImageButton(GalaxySetting.Factory.getImageOrColor("\u6a19\u984c\u8fd4\u56de_m"), false);
	}

	/**
	 * A true flag hides the image (GONE) and false shows it; the flag is also stored as the view's
	 * tag and used as the map key. Width and height both come from scaleY, so the button stays
	 * square.
	 */
	public void setLeftCenterImageButton(int img, boolean Visible) {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_center_image);
		if(leftImage.getLayoutParams()!=null){
			leftImage.getLayoutParams().width = mResizeUtil.scaleY(30);
			leftImage.getLayoutParams().height = mResizeUtil.scaleY(30);
		}
		leftImage.setBackgroundResource(img);
		leftImage.setTag(Visible);
		leftImage.setVisibility(Visible ? View.GONE : View.VISIBLE);
		leftCenterButtonMap.put(Visible, new TitleImageButton(img, leftImage));
	}

	/**
	 * Applies the shared text-button style, which hides the lock icon, then sets the text and
	 * registers the button with its lock and container.
	 */
	public void setLeftCenterTextButton(String textName, boolean visible) {
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.title_left_center_text_layout);
		ImageView leftLock = (ImageView) findViewById(R.id.title_left_center_lock);
		TextView leftText = (TextView) findViewById(R.id.title_left_center_text);
		leftLayout.setBackground(GalaxySetting.Factory.getDrawable("\u5de6\u4e2d\u6a19\u984c\u6309\u9215\u80cc\u666f_d"));
		setTextButtonStyle(leftLayout, leftLock, leftText);
		leftLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
		leftText.setText(textName);
		leftCenterButtonMap.put(visible, new TitleTextButton(leftLock, leftLayout));
	}

	/**
	 * Same pattern as setLeftCenterImageButton for the outer left slot; both setBackButton
	 * overloads go through here with the flag false.
	 */
	public void setLeftImageButton(int img, boolean Visible) {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		if(leftImage.getLayoutParams()!=null){
			leftImage.getLayoutParams().width = mResizeUtil.scaleY(30);
			leftImage.getLayoutParams().height = mResizeUtil.scaleY(30);
		}
		leftImage.setBackgroundResource(img);
		leftImage.setTag(Visible);
		leftImage.setVisibility(Visible ? View.GONE : View.VISIBLE);
		leftButtonMap.put(Visible, new TitleImageButton(img, leftImage));

	}

	public void setLeftTextButton(String textName, boolean Visible) {
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.title_left_text_layout);
		ImageView leftLock = (ImageView) findViewById(R.id.title_left_lock);
		TextView leftText = (TextView) findViewById(R.id.title_left_text);
		leftLayout.setBackground(GalaxySetting.Factory.getDrawable("\u5de6\u6a19\u984c\u6309\u9215\u80cc\u666f_d"));
		setTextButtonStyle(leftLayout, leftLock, leftText);
		leftLayout.setVisibility(Visible ? View.GONE : View.VISIBLE);
		leftText.setText(textName);
		leftButtonMap.put(Visible, new TitleTextButton(leftLock, leftLayout));
	}

	public void setRightCenterImageButton(int img, boolean Visible) {
		ImageView rightCenterImage = (ImageView) findViewById(R.id.title_right_center_image);
		if (rightCenterImage.getLayoutParams() != null) {
			rightCenterImage.getLayoutParams().width = mResizeUtil.scaleY(30);
			rightCenterImage.getLayoutParams().height = mResizeUtil.scaleY(30);
		}
		rightCenterImage.setBackgroundResource(img);
		rightCenterImage.setTag(Visible);
		rightCenterImage.setVisibility(Visible ? View.GONE : View.VISIBLE);
		rightCenterButtonMap.put(Visible, new TitleImageButton(img, rightCenterImage));
	}

	public void setRightCenterTextButton(String textName, boolean Visible) {
		LinearLayout rightCenterLayout = (LinearLayout) findViewById(R.id.title_right_center_text_layout);
		// setTextButtonStyle does not touch the container's visibility, so setting it before the
		// style has the same result as the other text setters.
		rightCenterLayout.setVisibility(Visible ? View.GONE : View.VISIBLE);
		ImageView rightCenterLock = (ImageView) findViewById(R.id.title_right_center_lock);
		TextView rightCenterText = (TextView) findViewById(R.id.title_right_center_text);
		rightCenterText.setText(textName);
		rightCenterLayout.setBackground(GalaxySetting.Factory.getDrawable("\u53f3\u4e2d\u6a19\u984c\u6309\u9215\u80cc\u666f_d"));
		setTextButtonStyle(rightCenterLayout, rightCenterLock,rightCenterText);

		rightCenterButtonMap.put(Visible, new TitleTextButton(
				rightCenterLock, rightCenterLayout));

	}
	/**
	 * 設定右側按鈕圖片
	 *
	 * @param img
	 *            圖片ID
	 * @param Visible
	 *            是否隱藏
	 */
	public void setRightImageButton(int img, boolean Visible) {

		// Any exception, such as a missing view, is printed rather than thrown.
		try {
			ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
			if(rightImage.getLayoutParams()!=null){
				rightImage.getLayoutParams().width = mResizeUtil.scaleY(30);
				rightImage.getLayoutParams().height = mResizeUtil.scaleY(30);
			}
			rightImage.setBackgroundResource(img);
			rightImage.setVisibility(Visible ? View.GONE : View.VISIBLE);
			rightButtonMap.put(Visible, new TitleImageButton(img, rightImage));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 右側兩個按鈕
	 *
	 * @param firstBtn
	 *            第一個按鈕
	 * @param secondBtn
	 *            第二個按鈕
	 * @param listener
	 *            監聽
	 */
	public void setRightSwitchButton(String firstBtn, String secondBtn,
			boolean Visible, final View.OnClickListener listener) {

		// The switch is created in code and added to rightCustomLayout, centred vertically at its
		// right edge, so setView must already have run.
		RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, mResizeUtil.scaleX(30));

		switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
		switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		final LinearLayout rightSwitchLayout = new LinearLayout(mContext);
		rightSwitchLayout.setGravity(Gravity.CENTER);
		// A new switch starts with the first label selected, matching the left-selected background
		// and the text colours set below.
		isLeft = true;

		rightSwitchLayout.setBackgroundResource(
				GalaxySetting.Factory.getImageOrColor("\u6a19\u984cSwitch\u6309\u9215\u9078\u5de6_m"));
		rightSwitchLayout.setOrientation(LinearLayout.HORIZONTAL);

		rightSwitchLayout.setVisibility(Visible ? View.GONE : View.VISIBLE);

		rightCustomLayout.addView(rightSwitchLayout, switchParams);

		// 按鈕一
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The same params object serves both labels; weight 1 each splits the switch width
		// equally.
		textParams.weight = 1;
		textParams.gravity = Gravity.CENTER;

		final TextView textFirst = new TextView(mContext);
		textFirst.setGravity(Gravity.CENTER);
		textFirst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		textFirst.setText(firstBtn);
		textFirst.setTextColor(GalaxySetting.Factory.getImageOrColor("\u6a19\u984cSwitch\u6309\u9215\u9078\u53d6_c"));

		rightSwitchLayout.addView(textFirst, textParams);
		GalaxySetting.Style.setMiddleBoldText(textFirst);
		// 按鈕二

		final TextView textSecond = new TextView(mContext);
		textSecond.setBackgroundColor(Color.TRANSPARENT);
		textSecond.setGravity(Gravity.CENTER);
		textSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		textSecond.setText(secondBtn);
		textSecond.setTextColor(GalaxySetting.Factory.getImageOrColor("\u6a19\u984cSwitch\u6309\u9215\u672a\u9078\u53d6_c"));

		rightSwitchLayout.addView(textSecond, textParams);
		GalaxySetting.Style.setMiddleBoldText(textSecond);

		rightSwitchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: on the first click isLeft is true, so the right-selected background is
				// shown, the second label takes the selected colour, the clicked view is tagged
				// with secondBtn and isLeft becomes false; the next click reverses this and tags
				// firstBtn.
				if (isLeft) {
					rightSwitchLayout.setBackgroundResource(
							GalaxySetting.Factory.getImageOrColor("\u6a19\u984cSwitch\u6309\u9215\u9078\u53f3_m"));
					textFirst.setTextColor(GalaxySetting.Factory.getImageOrColor("\u6a19\u984cSwitch\u6309\u9215\u672a\u9078\u53d6_c"));
					textSecond.setTextColor(GalaxySetting.Factory.getImageOrColor("\u6a19\u984cSwitch\u6309\u9215\u9078\u53d6_c"));
					v.setTag(secondBtn);

				} else {
					rightSwitchLayout.setBackgroundResource(
							GalaxySetting.Factory.getImageOrColor("\u6a19\u984cSwitch\u6309\u9215\u9078\u5de6_m"));
					textSecond.setTextColor(GalaxySetting.Factory.getImageOrColor("\u6a19\u984cSwitch\u6309\u9215\u672a\u9078\u53d6_c"));
					textFirst.setTextColor(GalaxySetting.Factory.getImageOrColor("\u6a19\u984cSwitch\u6309\u9215\u9078\u53d6_c"));
					v.setTag(firstBtn);
				}
				isLeft = !isLeft;

				// The caller's listener runs after the flip, so it can read the new selection from
				// the view's tag.
				if(listener!=null){
					listener.onClick(v);
				}
			}
		});

		// Registered in rightButtonMap under the Visible flag. This replaces any right-button
		// entry with the same flag.
		TitleImageButton icon = new TitleImageButton();
		icon.view = rightSwitchLayout;

		rightButtonMap.put(Visible, icon);

	}

	/**
	 * 設定右側按鈕文字
	 *
	 * @param textName
	 *            文字
	 * @param Visible
	 *            是否隱藏
	 */
	public void setRightTextButton(String textName, boolean Visible) {
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.title_right_text_layout);

		ImageView rightLock = (ImageView) findViewById(R.id.title_right_lock);

		TextView rightText = (TextView) findViewById(R.id.title_right_text);

		rightLayout.setBackground(GalaxySetting.Factory.getDrawable("\u53f3\u6a19\u984c\u6309\u9215\u80cc\u666f_d"));
		setTextButtonStyle(rightLayout, rightLock, rightText);
		rightLayout.setVisibility(Visible ? View.GONE : View.VISIBLE);

		rightText.setText(textName);
		rightButtonMap.put(Visible, new TitleTextButton(rightLock, rightLayout));

	}

	/**
	 * Shared styling for text buttons: a container 30 scaled units high with wrap width, a 16-unit
	 * lock icon that starts hidden, and 16sp centred text made visible.
	 */
	private void setTextButtonStyle(LinearLayout layout, ImageView img, TextView text) {
		if (layout.getLayoutParams() != null) {
			layout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layout.getLayoutParams().height = mResizeUtil.scaleY(30);
		}

		layout.setPadding(mResizeUtil.scaleX(8), 0, mResizeUtil.scaleX(8), 0);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		if(img.getLayoutParams()!=null){
			img.getLayoutParams().width = mResizeUtil.scaleY(16);
			img.getLayoutParams().height = mResizeUtil.scaleY(16);
		}

		img.setImageResource(GalaxySetting.Factory.getImageOrColor("\u6a19\u984c\u6309\u9215\u4e0a\u9396_c"));

		img.setVisibility(View.GONE);

		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		text.setTextColor(GalaxySetting.Factory.getImageOrColor("\u6a19\u984c\u6309\u9215\u6587\u5b57_c"));
		text.setGravity(Gravity.CENTER);
		text.setVisibility(View.VISIBLE);
		GalaxySetting.Style.setMiddleBoldText(text);
	}
	/**
	 * Must run before the setters: it clears baseView's background and then builds the title,
	 * which sets the background again from the setting.
	 */
	public void setView() {
		baseView.setBackgroundResource(0);
		setTitleView();
	}

	/**
	 * Shows the given drawable as the back button in the left image slot.
	 */
	public void setBackButton(int img) {

		setLeftImageButton(img, false);
	}

	/**
	 * Width and height are used as given, in pixels and without mResizeUtil scaling, and are
	 * applied only when layout params exist.
	 */
	public void setRightCenterImageButton(int img, boolean Visible, int width, int height) {
		ImageView rightCenterImage = (ImageView) findViewById(R.id.title_right_center_image);
		if (rightCenterImage.getLayoutParams() != null) {
			rightCenterImage.getLayoutParams().width = width;
			rightCenterImage.getLayoutParams().height = height;
		}
		rightCenterImage.setBackgroundResource(img);
		rightCenterImage.setTag(Visible);
		rightCenterImage.setVisibility(Visible ? View.GONE : View.VISIBLE);
		rightCenterButtonMap.put(Visible, new TitleImageButton(img, rightCenterImage));
	}

}
