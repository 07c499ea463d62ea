package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
     */
    public static final int cardBackgroundColor = 0x7f0300a4;
    /**
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int cardCornerRadius = 0x7f0300a5;
    /**
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int cardElevation = 0x7f0300a6;
    /**
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int cardMaxElevation = 0x7f0300a8;
    /**
     * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
     */
    public static final int cardPreventCornerOverlap = 0x7f0300a9;
    /**
     * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
     */
    public static final int cardUseCompatPadding = 0x7f0300aa;
    public static final int cardViewStyle = 0x7f0300ab;
    /**
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPadding = 0x7f03014c;
    /**
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPaddingBottom = 0x7f03014d;
    /**
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPaddingLeft = 0x7f03014f;
    /**
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPaddingRight = 0x7f030150;
    /**
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPaddingTop = 0x7f030152;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 0x7f050035;
    public static final int cardview_light_background = 0x7f050036;
    public static final int cardview_shadow_end_color = 0x7f050037;
    public static final int cardview_shadow_start_color = 0x7f050038;

    private color() {}
  }

  public static final class dimen {
    /**
     * Minimum inset for shadows below Lollipop.<br>
     */
    public static final int cardview_compat_inset_shadow = 0x7f06034c;
    /**
     * Default elevation for CardView.<br>
     */
    public static final int cardview_default_elevation = 0x7f06034d;
    /**
     * Default radius for CardView.<br>
     */
    public static final int cardview_default_radius = 0x7f06034e;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 0x7f130011;
    public static final int CardView = 0x7f130121;
    public static final int CardView_Dark = 0x7f130122;
    public static final int CardView_Light = 0x7f130123;

    private style() {}
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a CardView.
     * .<br><b>Use</b> <code>CardView_android_minWidth</code>,
     * <code>CardView_android_minHeight</code>, <code>CardView_cardBackgroundColor</code>,
     * <code>CardView_cardCornerRadius</code>, <code>CardView_cardElevation</code>,
     * <code>CardView_cardMaxElevation</code>, <code>CardView_cardPreventCornerOverlap</code>,
     * <code>CardView_cardUseCompatPadding</code>, <code>CardView_contentPadding</code>,
     * <code>CardView_contentPaddingBottom</code>, <code>CardView_contentPaddingLeft</code>,
     * <code>CardView_contentPaddingRight</code>, <code>CardView_contentPaddingTop</code> to get
     * the corresponding attribute values.
     */
    public static final int[] CardView = { 0x0101013f, 0x01010140, 0x7f0300a4, 0x7f0300a5,
      0x7f0300a6, 0x7f0300a8, 0x7f0300a9, 0x7f0300aa, 0x7f03014c, 0x7f03014d, 0x7f03014f,
      0x7f030150, 0x7f030152 };
    /**
     * <p>This symbol is the offset where the {@code android.R.attr.minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_android_minWidth = 0;
    /**
     * <p>This symbol is the offset where the {@code android.R.attr.minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_android_minHeight = 1;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
     * @attr name androidx.cardview:cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     * @attr name androidx.cardview:cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     * @attr name androidx.cardview:cardElevation
     */
    public static final int CardView_cardElevation = 4;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     * @attr name androidx.cardview:cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
     * @attr name androidx.cardview:cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
     * @attr name androidx.cardview:cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     * @attr name androidx.cardview:contentPadding
     */
    public static final int CardView_contentPadding = 8;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     * @attr name androidx.cardview:contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     * @attr name androidx.cardview:contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     * @attr name androidx.cardview:contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).

<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     * @attr name androidx.cardview:contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
