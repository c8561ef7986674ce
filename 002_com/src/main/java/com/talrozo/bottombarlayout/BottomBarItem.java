package com.talrozo.bottombarlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of a BottomBarLayout: an icon over a label, each with a normal and a selected look, and a
 * notify dot in the icon's corner.
 */
public class BottomBarItem extends LinearLayout {
    private Drawable iconNormal;
    private Drawable iconSelected;
    private int textColorNormal;
    private int textColorSelected;
    private final ImageView icon;
    private final TextView text;
    private final TextView point;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflated into this item with attach, so the lookups below search its own children.
        LayoutInflater.from(context).inflate(R.layout.item_bottom_bar, this, true);
        icon = findViewById(R.id.iv_icon);
        text = findViewById(R.id.tv_text);
        point = findViewById(R.id.tv_point);

        Attrs a = new Attrs(context, attrs);
        iconNormal = a.drawable("iconNormal");
        iconSelected = a.drawable("iconSelected");
        // The defaults apply when the attribute is absent or no attr of that name exists.
        textColorNormal = a.color("textColorNormal", context.getResources().getColor(R.color.bbl_999999));
        textColorSelected = a.color("textColorSelected", context.getResources().getColor(R.color.bbl_ff0000));
        text.setText(a.text("itemText"));
        // Sizes are in px. The default is 12sp converted, so 36 px at a scaled density of 3.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.dimension("itemTextSize",
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        int iconWidth = a.dimension("iconWidth", 0);
        int iconHeight = a.dimension("iconHeight", 0);
        // Both sizes must be given. Otherwise the layout file's icon size stays.
        if (iconWidth > 0 && iconHeight > 0) {
            icon.getLayoutParams().width = iconWidth;
            icon.getLayoutParams().height = iconHeight;
        }
        ((LayoutParams) text.getLayoutParams()).topMargin = a.dimension("itemMarginTop", 0);
        // The item starts in the normal look.
        setStatus(false);
    }

    /**
     * The item's layout attributes, looked up by name: aapt gives attrs their own ids, so the
     * committed R.styleable ids do not name them.
     */
    static final class Attrs {
        private final Context context;
        private final AttributeSet set;

        Attrs(Context context, AttributeSet set) {
            this.context = context;
            this.set = set;
        }

        private TypedArray read(String name) {
            int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            // An id of 0 means no attr of that name in this package. Each caller then returns its
            // default.
            return id == 0 || set == null ? null : context.obtainStyledAttributes(set, new int[]{id});
        }

        Drawable drawable(String name) {
            TypedArray a = read(name);
            if (a == null) return null;
            Drawable d = a.getDrawable(0);
            // A TypedArray must be recycled after reading, and before the value is returned.
            a.recycle();
            return d;
        }

        int color(String name, int def) {
            TypedArray a = read(name);
            if (a == null) return def;
            int c = a.getColor(0, def);
            a.recycle();
            return c;
        }

        int dimension(String name, int def) {
            TypedArray a = read(name);
            if (a == null) return def;
            int d = a.getDimensionPixelSize(0, def);
            a.recycle();
            return d;
        }

        boolean bool(String name, boolean def) {
            TypedArray a = read(name);
            if (a == null) return def;
            boolean b = a.getBoolean(0, def);
            a.recycle();
            return b;
        }

        CharSequence text(String name) {
            TypedArray a = read(name);
            if (a == null) return null;
            CharSequence t = a.getText(0);
            a.recycle();
            return t;
        }
    }

    /** Shows the item as the current tab or not. */
    void setStatus(boolean selected) {
        // Without a selected icon, the normal icon stays even when the item is selected.
        icon.setImageDrawable(selected && iconSelected != null ? iconSelected : iconNormal);
        text.setTextColor(selected ? textColorSelected : textColorNormal);
        // setSelected lets selector drawables and colour lists in the item's layout follow the
        // state.
        setSelected(selected);
    }

    /** Shows the dot in the icon's corner. */
    public void showNotify2() {
        point.setVisibility(View.VISIBLE);
    }

    public void hideNotify() {
        // GONE, so the hidden dot takes no space.
        point.setVisibility(View.GONE);
    }
}
