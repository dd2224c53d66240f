package com.talrevex.basechart.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.adapter.CallbackRouter;
import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.marbo.MarboView;

import java.io.FileOutputStream;

/**
 * Drawing on a K-line screenshot. The "screenshotPath" extra is the PNG the K-line view saved; it
 * is shown under a pen whose colour is picked from the ten pen colours of the chart settings. The
 * title's done button writes the drawing back over that file and closes the screen; the back
 * button closes it without saving.
 */
public class ActivityPaint extends ModelBaseActivity {
    /**
     * Results handed to onEditImageComplete.
     */
    public static final int RESULT_SAVED = 1;
    public static final int RESULT_FAILED = 0;

    private String screenshotPath;
    private PaintView paintView;
    private final MarboView.EditImageCompleteListener completeListener = new CallbackRouter(this, 0);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenshotPath = getIntent().getStringExtra("screenshotPath");
        ModelResourceSetting setting = new ModelResourceSetting(ModelSetting.此App為淺色底);

        TitleView titleView = new TitleView(mContext, "繪圖");
        titleView.showBackButton(null);
        titleView.setRightTextButton("完成", false, new ViewClickDispatcher(this, 17));

        paintView = new PaintView(mContext, BitmapFactory.decodeFile(screenshotPath), setting.color畫筆1());

        LinearLayout palette = new LinearLayout(mContext);
        palette.setOrientation(LinearLayout.HORIZONTAL);
        palette.setGravity(Gravity.CENTER);
        int[] colors = {setting.color畫筆1(), setting.color畫筆2(), setting.color畫筆3(), setting.color畫筆4(),
                setting.color畫筆5(), setting.color畫筆6(), setting.color畫筆7(), setting.color畫筆8(),
                setting.color畫筆9(), setting.color畫筆10()};
        int size = Utils.convertDpToPixel(28, mContext);
        int margin = Utils.convertDpToPixel(4, mContext);
        for (int color : colors) {
            View swatch = new View(mContext);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> paintView.paint.setColor(color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            palette.addView(swatch, params);
        }

        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        contentView.addView(titleView);
        LinearLayout.LayoutParams paintParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        paintParams.weight = 1;
        contentView.addView(paintView, paintParams);
        contentView.addView(palette);
        setContentView(contentView);
    }

    /**
     * The done button: writes the screenshot with the drawing on it back to its file.
     */
    public static void onUpdateDateClick(ActivityPaint activity, View view) {
        int result = RESULT_FAILED;
        if (activity.paintView.bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(activity.screenshotPath)) {
                activity.paintView.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                result = RESULT_SAVED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.completeListener.onComplete(result);
    }

    /**
     * Tells how the save went and closes the screen.
     */
    public static void onEditImageComplete(ActivityPaint activity, int result) {
        Toast.makeText(activity, result == RESULT_SAVED ? "圖片已儲存" : "圖片儲存失敗", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     * Shows the screenshot scaled to fit, and draws each finger stroke onto a copy of it.
     */
    private static final class PaintView extends View {
        final Bitmap bitmap;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Canvas canvas;
        private final Path path = new Path();
        private float scale = 1f;
        private float offsetX;
        private float offsetY;

        PaintView(Context context, @Nullable Bitmap screenshot, int color) {
            super(context);
            // A missing or unreadable file leaves nothing to draw on.
            bitmap = screenshot == null ? null : screenshot.copy(Bitmap.Config.ARGB_8888, true);
            canvas = bitmap == null ? null : new Canvas(bitmap);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(Utils.convertDpToPixel(3, context));
        }

        @Override
        protected void onDraw(Canvas viewCanvas) {
            super.onDraw(viewCanvas);
            if (bitmap == null) {
                return;
            }
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            offsetX = (getWidth() - bitmap.getWidth() * scale) / 2f;
            offsetY = (getHeight() - bitmap.getHeight() * scale) / 2f;
            viewCanvas.save();
            viewCanvas.translate(offsetX, offsetY);
            viewCanvas.scale(scale, scale);
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
            viewCanvas.drawPath(path, paint);
            viewCanvas.restore();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (canvas == null || scale <= 0) {
                return false;
            }
            float x = (event.getX() - offsetX) / scale;
            float y = (event.getY() - offsetY) / scale;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.reset();
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    path.lineTo(x, y);
                    // The finished stroke becomes part of the picture.
                    canvas.drawPath(path, paint);
                    path.reset();
                    break;
                default:
                    return true;
            }
            invalidate();
            return true;
        }
    }
}
