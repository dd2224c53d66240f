package com.talrevex.base.view.object.audioplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

/**
 * Audio player page: the audio logo, the article title and date, the player controls (always
 * shown) and the playback speed button. The owner sets the player and the texts.
 */
public class AudioPlayerLayout extends BaseLinearLayout {
    public TextView titleText;
    public TextView audioDateText;
    public PlayerControlView audioPlayer;
    public TextView playSpeedBtn;

    public AudioPlayerLayout(Context context) {
        super(context, ResourceTag.語音播放頁);
        setView();
    }

    private int color(String name) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : Color.WHITE;
    }

    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        TitleView titleView = new TitleView(this.mContext, "語音播放", true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        titleView.setTitleColor(color("標題文字_c"));
        titleView.showBackButton(null);
        this.baseView.addView(titleView);

        LinearLayout content = new LinearLayout(this.mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(dp(20), dp(30), dp(20), dp(20));
        this.baseView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ImageView logoView = new ImageView(this.mContext);
        logoView.setImageResource(GalaxySetting.Factory.getImageOrColor("語音Logo_m"));
        content.addView(logoView, new LinearLayout.LayoutParams(dp(150), dp(150)));

        this.titleText = new TextView(this.mContext);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        this.titleText.setTextColor(color("語音文章標題_c"));
        this.titleText.setGravity(Gravity.CENTER);
        this.titleText.setPadding(0, dp(20), 0, dp(5));
        content.addView(this.titleText);
        GalaxySetting.Style.setBoldText(this.titleText);

        this.audioDateText = new TextView(this.mContext);
        this.audioDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.audioDateText.setTextColor(color("語音時間_c"));
        this.audioDateText.setGravity(Gravity.CENTER);
        content.addView(this.audioDateText);

        this.audioPlayer = new PlayerControlView(this.mContext);
        // The controls stay on screen; an audio page has nothing they could hide.
        this.audioPlayer.setShowTimeoutMs(0);
        LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        playerParams.setMargins(0, dp(30), 0, dp(10));
        content.addView(this.audioPlayer, playerParams);

        this.playSpeedBtn = new TextView(this.mContext);
        this.playSpeedBtn.setText("1.0x");
        this.playSpeedBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.playSpeedBtn.setTextColor(color("情報播放速率按鈕_c"));
        this.playSpeedBtn.setBackground(GalaxySetting.Factory.getDrawable("情報播放速率按鈕_d"));
        this.playSpeedBtn.setGravity(Gravity.CENTER);
        this.playSpeedBtn.setPadding(dp(12), dp(6), dp(12), dp(6));
        content.addView(this.playSpeedBtn);
    }
}
