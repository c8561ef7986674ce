/*
 * An EditText that edits the text of one box annotation drawn over an AnnotationView, placed in a
 * FrameLayout through its width and left and top margins. setCacheAnno loads position, font size,
 * padding, color and contents from the annotation. A TextWatcher saves the text and cursor before
 * each change. After the change it either restores that copy with a toast, when an insertion would
 * push the text below limitY or adds rejected characters, or writes the text with layout line
 * breaks back to the annotation and asks the view to scroll to the cursor. Layout passes and
 * onBoundsChanged keep the annotation rect in step with the view's bounds.
 */
package com.Zalratec.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.Toast;

import com.Zalratec.annotation.AnnotationView;

import java.io.File;
import java.util.regex.Pattern;

public class FreeTextBox extends EditText {

    private static final String TAG = "FreeTextBox";

    /**
     * Set by setCacheAnno and cleared by reset; methods that write back to it skip that step while
     * it is null.
     */
    BoxAnnotation annotation;

    /**
     * Cursor offset and text saved in beforeTextChanged; afterTextChanged puts them back when a
     * change is rejected.
     */
    private int lastSelection;
    private String lastText;
    /**
     * Set when onTextChanged rejects an insertion. It stays true through the restoring setText so
     * beforeTextChanged keeps the saved copy, and that nested onTextChanged clears it.
     */
    private boolean ignoreChange;
    /**
     * Picks which toast afterTextChanged shows: true for text running past limitY, false for
     * rejected characters.
     */
    private boolean overflowed;
    /**
     * Inner padding in view pixels. It comes from the annotation or, when that is 0, from
     * DEFAULT_FONT_SIZE converted for the page. Bottom and cursor positions add it as a float.
     */
    float padding;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;

    Context context;
    AnnotationView listener;

    public static final int DEFAULT_FONT_SIZE = 24;
    /**
     * Lowest allowed bottom in parent coordinates; Integer.MAX_VALUE means no limit until
     * setLimitY is called.
     */
    private int limitY = Integer.MAX_VALUE;

    /**
     * Last rect written to the annotation. All zeros means nothing has been written yet, which
     * makes the next layout pass call updateSelection.
     */
    Rect lastBounds = new Rect(0, 0, 0, 0);

    public FreeTextBox(Context context, AnnotationView listener) {
        super(context);
        this.context = context;
        // The typeface comes from a fixed file path only when that file exists; otherwise the
        // default typeface stays.
        File typefaceFile = new File("/data/data/com.tencent.mtt/files/font/QBSansChinese.ttf");
        if (typefaceFile.exists()) {
            setTypeface(Typeface.createFromFile(typefaceFile));
        }
        this.listener = listener;
        setGravity(Gravity.LEFT | Gravity.TOP);
        setIncludeFontPadding(false);
        setBackgroundColor(Color.TRANSPARENT);
        setLongClickable(false);
        setFocusable(true);
        // Width starts at 0 and is set from the annotation rect in setCacheAnno.
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        fParams.gravity = Gravity.LEFT | Gravity.TOP;
        fParams.topMargin = 0;
        fParams.leftMargin = 0;
        setLayoutParams(fParams);

        gestureListener = new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);

        // Every global layout pass runs onBoxSizeChanged, so size changes caused by typing reach
        // the annotation rect.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                onBoxSizeChanged();
            }
        });

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String msg = "onTextChanged  s= " + s + " start=" + start + " before=" + before + " count=" + count;

                // Changes that don't grow the text are always accepted, e.g. replacing 3
                // characters with 1 gives count - before = -2. This branch also absorbs the echo
                // of the restoring setText.
                if (count - before <= 0 || ignoreChange) {
                    ignoreChange = false;
                    overflowed = false;
                    return;
                }
                if (exceedsLimit(s.toString())) {
                    ignoreChange = true;
                    overflowed = true;
                    return;
                }

                // With start 4, before 0 and count 2, this checks characters 4 and 5, the ones
                // just inserted.
                CharSequence addingSeq = s.subSequence(start + before, start + count);
                if (containsSpecialChar(addingSeq.toString())) {
                    ignoreChange = true;
                    return;
                }

                ignoreChange = false;
                overflowed = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped while a restore is pending, so the setText(lastText) call can't
                // overwrite the copy it is restoring.
                if (!ignoreChange) {
                    lastSelection = start;
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text is neither checked nor committed, so clearing the box leaves the
                // annotation's previous contents.
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                if (ignoreChange) {
                    if (overflowed) {
                        Toast.makeText(context, "文字超出区域无法显示", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "暂不支持添加特殊字符", Toast.LENGTH_SHORT).show();
                    }
                    // This setText runs the watcher again; its onTextChanged clears ignoreChange
                    // and its afterTextChanged commits lastText before the cursor is restored
                    // here.
                    setText(lastText);
                    setSelection(lastSelection);
                    return;
                }

                // Without a FontSizeSpan, the text goes through the overridden setText to gain
                // one. That nested pass replaces the text with the same length, so count - before
                // is 0, and it commits the text.
                FontSizeSpan[] defaultSpan = s.getSpans(0, s.length(), FontSizeSpan.class);
                if (defaultSpan.length == 0) {
                    int selection = FreeTextBox.this.getSelectionStart();
                    FreeTextBox.this.setText(s);
                    FreeTextBox.this.setSelection(selection);
                    FreeTextBox.this.requestLayout();
                } else {
                    commitText(text);
                    updateSelection();
                }

            }
        });

    }

    /**
     * Expects three components from 0 to 1 and ignores anything else. Before API 26 they are
     * scaled to 0–255, e.g. {1, 0.5, 0} becomes (255, 127, 0).
     */
    private void setFontColor(float[] rgb) {
        if (rgb != null && rgb.length == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setTextColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
            } else {
                setTextColor(Color.rgb((int) (rgb[0] * 255), (int) (rgb[1] * 255), (int) (rgb[2] * 255)));
            }
        }
    }

    private void setFontSize(float fontSize) {
        // Font size and padding are stored in page units and converted with
        // listener.toPageCoordinate for the annotation's page.
        float size = this.listener.toPageCoordinate(this.annotation.getPageIndex(), fontSize);

        padding = annotation.getPadding();
        if (padding == 0) {
            // A padding of 0 means unset; the default is stored back so later loads reuse it.
            padding = listener.toPageCoordinate(annotation.getPageIndex(), DEFAULT_FONT_SIZE);
            annotation.setPadding(padding);
        }

        int paddingInt = (int) padding;
        setPadding(paddingInt, paddingInt, paddingInt, paddingInt);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setTextHint((int) size);
    }

    /**
     * Rebuilds the hint only when it is empty or its FontSizeSpan differs from size, so repeated
     * calls with the same size keep the existing hint. The span covers all five characters of the
     * hint.
     */
    private void setTextHint(int size){
        CharSequence hint = getHint();
        boolean equalContent = false;
        if(hint instanceof SpannableStringBuilder) {
            SpannableStringBuilder ssb = (SpannableStringBuilder)hint;
            FontSizeSpan[] spans = ssb.getSpans(0, hint.length(), FontSizeSpan.class);
            if(spans.length > 0) {
                if (spans[0].getSize() == size) {
                    equalContent = true;
                }
            }
        }

        if (TextUtils.isEmpty(getHint()) || !equalContent) {
            SpannableStringBuilder ssb = new SpannableStringBuilder("请输入文字");
            FontSizeSpan fontSizeSpan = new FontSizeSpan(size);
            ssb.setSpan(fontSizeSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setHint(ssb);
            setHintTextColor(0xFFAAAAAA);
        }
    }

    public float getSingleLineHeight(){
        return getTextSize();
    }

    /**
     * A null annotation is ignored. The font size is set before setText because setText tags the
     * text with the current text size. The cursor ends at the end of the loaded text.
     */
    public void setCacheAnno(BoxAnnotation anno) {
        if (anno == null) {
            return;
        }
        this.annotation = anno;
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.width = (int) this.annotation.getRect().width();
        params.leftMargin = (int) this.annotation.getRect().left;
        params.topMargin = (int) this.annotation.getRect().top;
        this.setFontSize(this.annotation.getFontSize());
        this.setFontColor(this.annotation.getColor());
        this.setText(this.annotation.getContents());
        this.setSelection(this.getText().toString().length());
    }

    public void setLimitY(int height) {
        limitY = height;
    }

    /**
     * A null text is ignored. Any other text gets a FontSizeSpan over its whole length, sized to
     * the current text size cut to int. A SpannableStringBuilder argument gets the span itself;
     * other text is copied first.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null){
            return;
        }
        int size = (int) getTextSize();
        SpannableStringBuilder ssb;
        if(text instanceof SpannableStringBuilder){
            ssb = (SpannableStringBuilder)text;
            FontSizeSpan fontSizeSpan = new FontSizeSpan(size);
            ssb.setSpan(fontSizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            ssb = new SpannableStringBuilder(text);
            FontSizeSpan fontSizeSpan = new FontSizeSpan(size);
            ssb.setSpan(fontSizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(ssb, type);
    }

    private void commitText(String text) {
        // The annotation stores the text as laid out, with a newline at every visual line break;
        // listener.showToast receives the same string.
        String noLineText = removeLineBreaks(text);
        if (annotation != null) {
            annotation.setContents(noLineText);
        }

        listener.showToast(noLineText);
    }

    /**
     * Adds the bottom of the last character's line, the top margin and padding on both sides. E.g.
     * topMargin 100, line bottom 60 and padding 10 give 180, which exceeds a limitY of 170. The
     * text grew when onTextChanged calls this, so the last offset is at least 0.
     */
    private boolean exceedsLimit(String s) {
        LayoutParams params = (LayoutParams) getLayoutParams();

        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }

        int line = layout.getLineForOffset(s.length() - 1);
        Rect bound = new Rect();
        layout.getLineBounds(line, bound);
        int viewBottom = (int) (params.topMargin + bound.bottom + 2 * padding);

        return viewBottom > limitY;
    }

    public void showInput() {
        requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(this, 0);
        listener.onResume();
        updateSelection();
    }

    /**
     * Returns the box to its unloaded state. annotation is cleared before setText("") so nothing
     * is written back, and the zero lastBounds makes the next layout refresh the scroll.
     */
    public void reset() {
        annotation = null;
        limitY = Integer.MAX_VALUE;
        this.setText("");
        padding = 0;
        lastSelection = 0;
        lastText = "";
        ignoreChange = false;
        overflowed = false;
        lastBounds = new Rect(0, 0, 0, 0);
    }

    /**
     * A fontSize of 0 or less leaves the view's size alone, but the annotation still records the
     * value. Color.parseColor throws on strings it can't parse. "#FF0000" is stored as {1, 0, 0}.
     */
    public void applyStyle(int fontSize, String fontColor) {
        if (fontSize > 0) {
            setFontSize(fontSize);
        }
        int color = Color.parseColor(fontColor);
        this.setTextColor(color);
        if (annotation != null) {
            annotation.setFontSize(fontSize);
            // The baseline is measured after setFontSize so it reflects the new paint size.
            annotation.setBaseline(getBaselineRatio(getPaint()));
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            annotation.setColor(new float[]{(float) red / 255f, (float) green / 255f, (float) blue / 255f});
        }

        // Setting the text again replaces its FontSizeSpan with one at the new size.
        setText(getText());
        setSelection(getText().toString().length());
        this.requestLayout();
    }

    /**
     * Sends the bottom of the cursor's line, in parent coordinates, to adjustScroll; nothing is
     * sent before a layout exists.
     */
    private void updateSelection() {
        Layout layout = getLayout();
        int selection = getSelectionStart();
        float selectionY = getCursorY(layout, selection);
        if (selectionY == -1) {
            return;
        }

        String msg = "updateSelectionY " + selectionY;

        listener.adjustScroll(selectionY);
    }

    private boolean containsEmoji(String source) {
        // Matches surrogate pairs with high surrogate D83C, D83D or D83E, which are code points
        // U+1F000 to U+1FBFF. The pattern is compiled on each call.
        String emojiPattern = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]";
        Pattern pattern = Pattern.compile(emojiPattern);
        return pattern.matcher(source).find();
    }

    private String removeLineBreaks(String content) {
        Layout layout = getLayout();
        if (layout == null) {
            return content;
        }

        StringBuilder sb = new StringBuilder();
        int prevLine = 0;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (TextUtils.equals("\r", c + "") || TextUtils.equals("\n", c + "")) {
                continue;
            }

            int line = layout.getLineForOffset(i);
            if (!TextUtils.equals("\n", c + "") && line > prevLine) {
                for (int j = prevLine; j < line; j++) {
                    sb.append("\n");
                    prevLine++;
                }
            }
            sb.append(c);
        }

        return sb.toString();
    }

    private void onBoxSizeChanged() {
        if (annotation == null) {
            return;
        }

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
                .getLayoutParams();
        int left = params.leftMargin;
        int top = params.topMargin;
        int width = params.width;
        int height = this.getMeasuredHeight();

        // 底部超出限制时调整y坐标
        int bottom = top + height;
        if (bottom > limitY) {
            params.width = width;
            params.leftMargin = left;
            params.topMargin = limitY - height;
            top = params.topMargin;
            bottom = limitY;
        }

        // 打开时刷新
        if (lastBounds.left == 0 && lastBounds.right == 0 && lastBounds.top == 0 && lastBounds.bottom == 0) {
            updateSelection();
        }

        // 尺寸是否变化
        if (left == lastBounds.left &&
                top == lastBounds.top &&
                width == lastBounds.width() &&
                height == lastBounds.height()) {
            return;
        }

        // 提交当前文本
        String currentText = this.getText().toString();
        commitText(currentText);

        // 更新标注
        lastBounds = new Rect(left, top, left + width, bottom);
        RectF rectF = new RectF(lastBounds);
        annotation.setRect(rectF);
        annotation.setBaseline(getBaselineRatio(getPaint()));
        listener.invalidate();
    }

    /**
     * Applies the requested rect, then predicts the text bottom with a StaticLayout at width minus
     * both paddings: topMargin plus last line bottom plus three paddings. E.g. top 100, line
     * bottom 80 and padding 10 give 210. When the text width is 0 or less the prediction stays 0.
     */
    public void onBoundsChanged(RectF rectF) {
        int left = (int) rectF.left;
        int top = (int) rectF.top;
        int width = (int) rectF.width();

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
                .getLayoutParams();
        params.width = width;
        params.leftMargin = left;
        params.topMargin = top;

        int textWidth = (int) (width - 2 * padding);
        float documentY = 0;
        if (textWidth > 0) {
            StaticLayout layout = new StaticLayout(getText(), getPaint(),
                    textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                    false);
            int contentY = getCursorY(layout, this.getText().toString().length());
            documentY = contentY + 2 * padding;
        }

        String msg = "onBoundsChanged " + documentY + " maxDocPageY " + limitY;

        // 底部不越界
        if (documentY > limitY) {
            annotation.setRect(new RectF(lastBounds));
            params.width = lastBounds.width();
            params.leftMargin = lastBounds.left;
            params.topMargin = lastBounds.top;
            return;
        }

        // Hides the keyboard when the text reaches below listener.getHalfHeight().
        if (documentY > listener.getHalfHeight()) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(FreeTextBox.this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        this.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches aren't handled here; the cursor is placed through moveCursorTo instead.
        return false;
    }

    public void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(FreeTextBox.this.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        listener.onPause();
    }

    /**
     * Returns a pixel distance, not a ratio: text size times the ascent's share of the font
     * height. E.g. top -30, bottom 10 and size 32 give 32 * 30 / 40 = 24.
     */
    public static float getBaselineRatio(Paint p) {
        float height = p.getFontMetrics().bottom - p.getFontMetrics().top;
        float ratio = (-p.getFontMetrics().top) / height;
        return p.getTextSize() * ratio;
    }

    public void translate(int offset) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
                .getLayoutParams();
        // A positive offset moves the box up.
        params.topMargin -= offset;

        this.requestLayout();
    }

    /**
     * Takes a point in parent coordinates and clamps it into the padded text area, pulling it half
     * a line height in vertically or 5 px in horizontally. It then finds the character whose line
     * holds the point and whose edges enclose it. If no character does, the cursor goes to the
     * last checked character. Empty text puts the cursor at 0.
     */
    public void moveCursorTo(float viewX, float viewY) {
        LayoutParams params = (LayoutParams) getLayoutParams();

        float lineHeight = this.getSingleLineHeight();
        float viewTop = params.topMargin + padding;
        float viewBottom = params.topMargin + this.getMeasuredHeight() - padding;
        float viewLeft = params.leftMargin + padding;
        float viewRight = params.leftMargin + getMeasuredWidth() - padding;

        if (viewY < viewTop) {
            viewY = viewTop + lineHeight / 2;
        }
        if (viewY > viewBottom) {
            viewY = viewBottom - lineHeight / 2;
        }
        if (viewX < viewLeft) {
            viewX = viewLeft + 5;
        }
        if (viewX > viewRight) {
            viewX = viewRight - 5;
        }

        float touchX = viewX - params.leftMargin - padding;
        float touchY = viewY - params.topMargin - padding;

        String str = getText().toString();
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        Rect bounds = new Rect();
        int index;
        int lineIndex;

        for (index = 0; index < str.length() - 1; index++) {
            lineIndex = layout.getLineForOffset(index);
            layout.getLineBounds(lineIndex, bounds);
            if (touchY > bounds.top && touchY < bounds.bottom) {
                //如果在同一行上，那么找到字符之间大小关系能框住触点
                while (index != str.length() - 1 && layout.getLineForOffset(index + 1) == lineIndex) {
                    float left = layout.getPrimaryHorizontal(index);
                    float right = layout.getPrimaryHorizontal(index + 1);
                    if (touchX > left && touchX < right) {
                        break;
                    }
                    index++;
                }
                break;
            }
        }
        // Only after reaching the last character can the cursor go past it, and only for a touch
        // right of the text end on that line.
        if (index == str.length() - 1) {
            lineIndex = layout.getLineForOffset(str.length());
            layout.getLineBounds(lineIndex, bounds);
            float right = layout.getPrimaryHorizontal(str.length());
            if (touchX > right && touchY > bounds.top && touchY < bounds.bottom) {
                index = str.length();
            }
        }
        setSelection(index);
        showInput();
    }

    /**
     * Bottom of the line holding selection, in parent coordinates, plus one padding; -1 when there
     * is no layout.
     */
    private int getCursorY(Layout layout, int selection) {
        if (layout == null){
            return -1;
        }
        LayoutParams params = (LayoutParams) getLayoutParams();
        int line = layout.getLineForOffset(selection);
        Rect bound = new Rect();
        layout.getLineBounds(line, bound);
        return (int) (params.topMargin + bound.bottom + padding);
    }


    private boolean containsSpecialChar(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            // Any character from U+00FF up to U+2DFF is rejected, along with the emoji range
            // checked below.
            if ((c >= '\u00FF') && (c < '\u2E00')) {
                return true;
            }
        }

        if (containsEmoji(s)) {
            return true;
        }

        return false;
    }
}
