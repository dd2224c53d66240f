/*
 * Lets the user draw over a saved chart screenshot. onCreate reads the image path from the intent
 * and decodes the file into a mutable bitmap. A Canvas draws into that bitmap and the background
 * ImageView shows it. It then fills two icon lists, drawing tools and colour swatches with their
 * hex codes. A horizontal RecyclerView first shows the tools; updateAdapter swaps the list and
 * click listener it uses and re-spaces the items with computeItemWidth. saveDrawing compresses
 * that same bitmap back to the original path, so whatever the canvas drew is what gets saved.
 */
package com.talrevex.chart.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.adapter.MultiTouchListener;
import com.google.android.material.slider.Slider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.view.DrawItemAdapter;

import app.chart.paint.ChartPaintClickListener;
import app.chart.paint.ChartSliderListener;

import app.chart.paint.BrokerClickListener;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Drawing on a K-line screenshot. The "screenshotPath" extra is the PNG the K-line view saved; it
 * is shown and drawn on with the picked colour, each stroke one undo step. Done writes the drawing
 * back over that file and closes the screen; cancel closes it without saving.
 */
public class ChartPaintActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    /**
     * Tab value that selects the tool icons in updateAdapter; any other value selects the colour
     * swatches.
     */
    private static final int TAB_DEFAULT = 0;

    public ConstraintLayout upsideLayout;
    public ConstraintLayout downsideLayout;
    public ConstraintLayout doneLayout;
    public ConstraintLayout undoLayout;
    public ConstraintLayout redoLayout;
    public ConstraintLayout cancelLayout;
    public Canvas canvas;
    public Bitmap drawBitmap;
    public ImageView penImage;
    public ImageView backgroundImage;
    public RecyclerView downsideRecycler;

    public final ArrayList<Integer> iconResIds = new ArrayList<>();
    /**
     * Colour swatch icons, kept index for index with itemColors by addItem, so swatch i pairs with
     * colour i.
     */
    public final ArrayList<Integer> itemIconIds;
    public final ArrayList<String> itemColors;
    public int drawOffsetX;
    public int drawOffsetY;
    public String currentColor;
    public final ChartPaintClickListener primaryListener;
    public final ChartPaintClickListener secondaryListener;
    public final ArrayList<Object> undoHistory;
    public final ArrayList<Object> redoHistory;
    public DrawItemAdapter adapter;
    public boolean drawEnabled;
    public ChartPaintActivity activity;
    public Drawable drawIcon;
    public Slider textSizeSlider;
    public final Paint paint;
    public String screenshotPath;

    public ChartPaintActivity() {
        new ArrayList<>();
        this.itemIconIds = new ArrayList<>();
        this.itemColors = new ArrayList<>();
        this.currentColor = "#FFFFFF";
        this.undoHistory = new ArrayList<>();
        this.redoHistory = new ArrayList<>();
        this.drawEnabled = true;
        // primaryListener goes to the adapter with the tool icons and secondaryListener with the
        // swatches; the second argument tells the two apart.
        this.primaryListener = new ChartPaintClickListener(this, 0);
        this.secondaryListener = new ChartPaintClickListener(this, 1);
        // The strokes' paint, in currentColor.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour is set once here from the starting value; assigning currentColor later does
        // not recolour the paint by itself.
        this.paint.setColor(Color.parseColor(currentColor));
        this.paint.setStrokeWidth(6f);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Writes the drawing over the screenshot file, tells how that went and closes the screen.
     */
    public final void saveDrawing() {
        boolean saved = false;
        // try-with-resources closes the stream even if compress throws; the screenshot file is
        // overwritten in place.
        try (FileOutputStream out = new FileOutputStream(screenshotPath)) {
            // PNG is lossless, so the quality argument 100 is ignored; compress returns false if
            // the bitmap could not be written.
            saved = drawBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any exception leaves saved false, so the failure message shows, and the screen still
            // closes.
            e.printStackTrace();
        }
        Toast.makeText(this, saved ? "圖片已儲存" : "圖片儲存失敗", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The icon and its colour must be added together to keep the two lists aligned.
     */
    public final void addItem(int resId, String color) {
        itemIconIds.add(resId);
        itemColors.add(color);
    }

    // Spacing between items; at most 11 items are laid out across the screen width.
    public final int computeItemWidth(int iconCount) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Worked example: with widthPixels 1080 and Utils.a(30.0f, activity) returning 90,
        // availableWidth is 990.
        int availableWidth = metrics.widthPixels - Utils.a(30.0f, activity);
        int count = Math.min(iconCount, 11);
        // Subtracts one icon width per item and splits the rest over the count - 1 gaps: 7 tools
        // give (990 - 630) / 6 = 60, and 11 swatches give (990 - 990) / 10 = 0. This relies on
        // activity, which init sets.
        return (availableWidth - Utils.a(30.0f, activity) * count) / (count - 1);
    }

    public final void updateAdapter(int tabType) {
        if (this.adapter != null) {
            ArrayList<Integer> firstList = iconResIds;
            ArrayList<Integer> secondList = itemIconIds;

            boolean isDefault = tabType == TAB_DEFAULT;
            // Spacing is computed from the list about to be shown: tab 0 spaces for 7 tools, any
            // other tab for 11 swatches.
            int availableCount = isDefault ? firstList.size() : secondList.size();
            int itemWidth = computeItemWidth(availableCount);

            DrawItemAdapter adapter = this.adapter;
            ArrayList<Integer> iconList = isDefault ? firstList : secondList;
            ChartPaintClickListener listener = isDefault ? this.primaryListener : this.secondaryListener;

            adapter.imageIds = iconList;
            adapter.clickListener = listener;
            adapter.margin = itemWidth;
            // The adapter's fields are swapped in place, so a full rebind is needed for the row to
            // show the new list.
            adapter.notifyDataSetChanged();
        }
    }

    public final void init() {
        this.backgroundImage = findViewById(R.id.backgroundImageView);
        this.upsideLayout = findViewById(R.id.upsideLayout);
        this.downsideLayout = findViewById(R.id.downsideLayout);
        this.downsideRecycler = findViewById(R.id.downsideRecyclerView);
        this.doneLayout = findViewById(R.id.constraintLayoutDone);
        this.undoLayout = findViewById(R.id.constraintLayoutUndo);
        this.redoLayout = findViewById(R.id.constraintLayoutRedo);
        this.cancelLayout = findViewById(R.id.constraintLayoutCancel);
        ImageView doneImage = findViewById(R.id.done);
        ImageView undoImage = findViewById(R.id.undo);
        ImageView redoImage = findViewById(R.id.redo);
        ImageView cancelImage = findViewById(R.id.cancel);
        this.penImage = findViewById(R.id.imagePen);
        this.textSizeSlider = findViewById(R.id.sliderTextSize);
        // This must run before computeItemWidth and the adapter constructor, which both read
        // activity.
        this.activity = this;
        this.drawIcon = getResources().getDrawable(R.drawable.baseline_draw_24);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chart_paint);

        init();

        // Strokes go onto a drawable copy of the screenshot, which the background image shows.
        screenshotPath = getIntent().getStringExtra("screenshotPath");
        // decodeFile returns null for a missing or undecodable file; then a blank 1x1 bitmap is
        // used so the canvas and save steps still have a bitmap.
        Bitmap screenshot = BitmapFactory.decodeFile(screenshotPath);
        // Decoded bitmaps are immutable and a Canvas can only draw into a mutable one, so a
        // mutable ARGB_8888 copy is made.
        drawBitmap = screenshot != null ? screenshot.copy(Bitmap.Config.ARGB_8888, true)
                : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(drawBitmap);
        backgroundImage.setImageBitmap(drawBitmap);

        iconResIds.add(R.mipmap.colorpicker);
        iconResIds.add(R.mipmap.line);
        iconResIds.add(R.mipmap.straightline);
        iconResIds.add(R.mipmap.arrow);
        iconResIds.add(R.mipmap.square);
        iconResIds.add(R.mipmap.text);
        iconResIds.add(R.mipmap.touch);

        // The swatch row begins with a clear icon whose colour is empty; the other ten pair an
        // icon with its hex code.
        addItem(R.drawable.baseline_clear_24, "");
        addItem(R.mipmap.white, "#FFFFFF");
        addItem(R.mipmap.orange, "#FF5938");
        addItem(R.mipmap.yellow, "#FFCB40");
        addItem(R.mipmap.green, "#C3FF47");
        addItem(R.mipmap.blue, "#00CDFF");
        addItem(R.mipmap.purple, "#B755FF");
        addItem(R.mipmap.pink, "#F459FF");
        addItem(R.mipmap.pinkred, "#D9006F");
        addItem(R.mipmap.red, "#FF000F");
        addItem(R.mipmap.grey, "#676767");

        upsideLayout.setOnClickListener(new BrokerClickListener(1));
        doneLayout.setOnClickListener(new BrokerClickListener(2));
        cancelLayout.setOnClickListener(new ChartPaintClickListener(this, 2));
        undoLayout.setOnClickListener(new ChartPaintClickListener(this, 3));
        redoLayout.setOnClickListener(new ChartPaintClickListener(this, 4));

        textSizeSlider.addOnChangeListener(new ChartSliderListener(this));

        MultiTouchListener touchListener = new MultiTouchListener(this, 4);
        this.backgroundImage.setOnTouchListener(touchListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        this.downsideRecycler.setLayoutManager(layoutManager);

        // The row starts on the tool list, so spacing is sized for the 7 tool icons, matching
        // updateAdapter with TAB_DEFAULT.
        int itemWidth = computeItemWidth(iconResIds.size());
        this.adapter = new DrawItemAdapter(activity, iconResIds, primaryListener, itemWidth);
        this.downsideRecycler.setAdapter(adapter);
    }
}
