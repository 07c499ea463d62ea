package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * When enabled, a fast scroller will be shown so that the user can quickly scroll through
     * the View.
     */
    public static final int fastScrollEnabled = 0x7f0301e0;
    /**
     * Reference to a drawable that should be used as the thumb for a horizontal fast scroller.
     */
    public static final int fastScrollHorizontalThumbDrawable = 0x7f0301e1;
    /**
     * Reference to a drawable that should be used as the track for a horizontal fast scroller.
     */
    public static final int fastScrollHorizontalTrackDrawable = 0x7f0301e2;
    /**
     * Reference to a drawable that should be used as the thumb for a vertical fast scroller
     */
    public static final int fastScrollVerticalThumbDrawable = 0x7f0301e3;
    /**
     * Reference to a drawable that should be used as the track for a vertical fast scroller.
     */
    public static final int fastScrollVerticalTrackDrawable = 0x7f0301e4;
    /**
     * Name of the {@code RecyclerView.LayoutManager} class to instantiate and use with a
     * RecyclerView.
     */
    public static final int layoutManager = 0x7f030283;
    /**
     * Whether the layout should be reversed or not.
     */
    public static final int reverseLayout = 0x7f0303bf;
    /**
     * Used with the GridLayoutManager to specify the number
     * of columns in the grid. Should be a positive integer value.
     */
    public static final int spanCount = 0x7f030406;
    /**
     * Used with the LinearLayoutManager to decide whether
     * to layout children from the end of the list or not.
     */
    public static final int stackFromEnd = 0x7f030411;
    /**
     * Default style resource for the recycler view
     */
    public static final int recyclerViewStyle = 0x7f0303b9;

    private attr() {}
  }

  public static final class dimen {
    /**
     * Default width/ height of a vertical/horizontal scrollbar
     */
    public static final int fastscroll_default_thickness = 0x7f060393;
    /**
     * Distance from the edges of a scrollbar to a scrollable view.
     */
    public static final int fastscroll_margin = 0x7f060394;
    /**
     * Minimum length of a scrollbar.
     */
    public static final int fastscroll_minimum_range = 0x7f060395;
    /**
     * Maximum scroll per frame while an item is dragged with ItemTouchHelper.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06039d;
    /**
     * Upper bound for the swipe escape velocity.
     */
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f06039e;
    /**
     * views will snap to their escaped position when the swipe velocity is over this value.
     */
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f06039f;

    private dimen() {}
  }

  public static final class id {
    /**
     * Recyclerview's ItemTouchHelper uses this tag to store the original elevation of a child view
     * before the drag (or swipe) operation. After the drag/swipe is finished, it restores its
     * original elevation.
     */
    public static final int item_touch_helper_previous_elevation = 0x7f090189;

    private id() {}
  }

  public static final class styleable {
    public static final int[] RecyclerView = { 0x010100c4, 0x010100eb, 0x010100f1, 0x7f0301e0,
      0x7f0301e1, 0x7f0301e2, 0x7f0301e3, 0x7f0301e4, 0x7f030283, 0x7f0303bf, 0x7f030406,
      0x7f030411 };
    /**
     * <p>This symbol is the offset where the {@code android.R.attr.orientation}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_android_orientation</code> to
     * get the attribute values at runtime.
     */
    public static final int RecyclerView_android_orientation = 0;
    /**
     * <p>This symbol is the offset where the {@code android.R.attr.clipToPadding}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_android_clipToPadding</code> to
     * get the attribute values at runtime.
     */
    public static final int RecyclerView_android_clipToPadding = 1;
    /**
     * <p>This symbol is the offset where the {@code android.R.attr.descendantFocusability}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_android_descendantFocusability</code> to
     * get the attribute values at runtime.
     */
    public static final int RecyclerView_android_descendantFocusability = 2;
    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollEnabled}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_fastScrollEnabled</code> to
     * get the attribute values at runtime.
     *
     *
     * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
     * @attr name androidx.recyclerview:fastScrollEnabled
     */
    public static final int RecyclerView_fastScrollEnabled = 3;
    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalThumbDrawable}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_fastScrollHorizontalThumbDrawable</code> to
     * get the attribute values at runtime.
     *
     *
     * <p>Must be a reference to another
resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>".
     * @attr name androidx.recyclerview:fastScrollHorizontalThumbDrawable
     */
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalTrackDrawable}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_fastScrollHorizontalTrackDrawable</code> to
     * get the attribute values at runtime.
     *
     *
     * <p>Must be a reference to another
resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>".
     * @attr name androidx.recyclerview:fastScrollHorizontalTrackDrawable
     */
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalThumbDrawable}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_fastScrollVerticalThumbDrawable</code> to
     * get the attribute values at runtime.
     *
     *
     * <p>Must be a reference to another
resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>".
     * @attr name androidx.recyclerview:fastScrollVerticalThumbDrawable
     */
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalTrackDrawable}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_fastScrollVerticalTrackDrawable</code> to
     * get the attribute values at runtime.
     *
     *
     * <p>Must be a reference to another
resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>".
     * @attr name androidx.recyclerview:fastScrollVerticalTrackDrawable
     */
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#layoutManager}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_layoutManager</code> to
     * get the attribute values at runtime.
     *
     *
     * <p>Must be a string value, using '\\;' to escape characters such as '\\n' or '\\uxxxx' for a unicode character.
     * @attr name androidx.recyclerview:layoutManager
     */
    public static final int RecyclerView_layoutManager = 8;
    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#reverseLayout}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_reverseLayout</code> to
     * get the attribute values at runtime.
     *
     *
     * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
     * @attr name androidx.recyclerview:reverseLayout
     */
    public static final int RecyclerView_reverseLayout = 9;
    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#spanCount}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_spanCount</code> to
     * get the attribute values at runtime.
     *
     *
     * <p>Must be an integer value, such as "<code>100</code>".
     * @attr name androidx.recyclerview:spanCount
     */
    public static final int RecyclerView_spanCount = 10;
    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#stackFromEnd}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * .<br><b>Use</b> <code>RecyclerView_stackFromEnd</code> to
     * get the attribute values at runtime.
     *
     *
     * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
     * @attr name androidx.recyclerview:stackFromEnd
     */
    public static final int RecyclerView_stackFromEnd = 11;

    private styleable() {}
  }
}
