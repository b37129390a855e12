/*
 * Builds a menu button from an inflated layout holding a text view and an image view, both
 * optional. initAttributes reads text, image, image side and text size from XML into fields. init
 * must run after it: it inflates the layout, hides the empty parts and sets RelativeLayout rules.
 * Text and image then sit side by side, or a lone part is centred. The getters expose the inner
 * views, and setText changes only the text content, not the visibility or placement chosen at
 * construction.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.helper.ViewAnimHideShow;

/**
 * Diese View ist der Big Main Menubutton.
 * Es können Bilder gesetzt werden und einen Text.
 * Beides optional.
 */
public class ViewMenuButton extends ViewAnimHideShow {

    /* ---------- Variablen ---------- */

    private TextView tvText;
    private ImageView ivImage;

    /**
     * Drawable resource id, or -1 when the button has no image; init tests for exactly -1.
     */
    private int image;
    private boolean imageLeft;
    private String text;
    private float textSize;

    /* ---------- Konstruktor ---------- */

    public ViewMenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        init();
    }

    public ViewMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        init();
    }

    public ViewMenuButton(Context context) {
        super(context);
        // initAttributes is skipped here, so text stays null and init hides the text view.
        init();
    }

    /* ---------- Methoden ---------- */

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MenuButton);

        // get text
        try {
            text = a.getString(R.styleable.MenuButton_text);
        }
        catch (Resources.NotFoundException e) {
            text = "";
        }

        // get image
        try {
            image = a.getResourceId(R.styleable.MenuButton_image, -1);
        }
        catch (Resources.NotFoundException e) {
            image = -1;
        }

        // get image position
        try {
            // Defaults to true, which puts the image on the left and the text on the right.
            imageLeft = a.getBoolean(R.styleable.MenuButton_imageLeft, true);
        }
        catch (Resources.NotFoundException e) {
            imageLeft = true;
        }

        // get text size
        try {
            // Reads android:textSize only as a resource reference such as a dimension resource. A
            // plain value or a missing attribute yields -1, which getDimensionPixelSize cannot
            // resolve, so the size falls back to 10 px.
            int textSizeId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                    "textSize", -1);
            try {
                textSize = getResources().getDimensionPixelSize(textSizeId);
            }
            catch (NullPointerException e) {
                textSize = 10;
            }
        }
        catch (Resources.NotFoundException e) {
            textSize = 10;
        }

        // All values are already copied into fields, so the TypedArray is handed back to the
        // system here.
        a.recycle();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_menubutton, this, true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // text view
        tvText = findViewById(R.id.tvText);
        tvText.setShadowLayer(1.5f, 5, 5, getContext().getResources().getColor(R.color.black_shadow));

        // image view
        ivImage = findViewById(R.id.ivImage);
        ivImage.setScaleType(ImageView.ScaleType.FIT_START);
        ivImage.setAdjustViewBounds(true);

        // take given attributes
        // define text
        if (text == null || text.equals("")) tvText.setVisibility(View.INVISIBLE);
        else {
            tvText.setText(text);
            // textSize was read as a pixel size, so the unit is PX to keep it from being scaled a
            // second time.
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // define image
        if (image == -1) {
            ivImage.setVisibility(View.INVISIBLE);
        }
        else ivImage.setImageResource(image);

        // define box and place
        if (text != null && !text.equals("")) {
            // Copying from the inflated params keeps only width and height, so the rules added
            // below are the text's only placement rules.
            RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(tvText.getLayoutParams());
            if (image != -1) {
                // With imageLeft true the text hugs the right edge and starts right of the image;
                // with false it hugs the left edge and ends left of the image.
                newLayoutParams.addRule(imageLeft ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
                newLayoutParams.addRule(imageLeft ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.ivImage);
                newLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            else newLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvText.setLayoutParams(newLayoutParams);
        }

        if (image != -1) {
            RelativeLayout.LayoutParams newParams;
            if (text == null || text.equals("")) {
                // A lone image gets the whole button area and is centred, with FIT_START scaling
                // it inside that area.
                newParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                newParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            else {
                newParams = new RelativeLayout.LayoutParams(ivImage.getLayoutParams());
                // The image takes the side named by imageLeft, opposite the edge the text rule
                // above uses.
                newParams.addRule(imageLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
                newParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            ivImage.setLayoutParams(newParams);
        }


        // The layout params were replaced after inflation, so a new layout pass is requested.
        requestLayout();
    }

    /* ---------- Getter und Setter ---------- */

    public TextView getTvText() {
        return tvText;
    }

    public void setTvText(TextView tvText) {
        this.tvText = tvText;
    }

    public ImageView getIvImage() {
        return ivImage;
    }

    public void setIvImage(ImageView ivImage) {
        this.ivImage = ivImage;
    }

    public void setText(String text) {
        tvText.setText(text);
    }
}
