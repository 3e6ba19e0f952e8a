package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130968649;
    public static final int cardCornerRadius = 2130968650;
    public static final int cardElevation = 2130968651;
    public static final int cardMaxElevation = 2130968652;
    public static final int cardPreventCornerOverlap = 2130968653;
    public static final int cardUseCompatPadding = 2130968654;
    public static final int cardViewStyle = 2130968655;
    public static final int contentPadding = 2130968697;
    public static final int contentPaddingBottom = 2130968698;
    public static final int contentPaddingLeft = 2130968699;
    public static final int contentPaddingRight = 2130968700;
    public static final int contentPaddingTop = 2130968701;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131099692;
    public static final int cardview_light_background = 2131099693;
    public static final int cardview_shadow_end_color = 2131099694;
    public static final int cardview_shadow_start_color = 2131099695;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131165264;
    public static final int cardview_default_elevation = 2131165265;
    public static final int cardview_default_radius = 2131165266;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131689482;
    public static final int CardView = 2131689634;
    public static final int CardView_Dark = 2131689635;
    public static final int CardView_Light = 2131689636;

    private style() {}
  }

  public static final class styleable {
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 9;
    public static final int CardView_contentPaddingLeft = 10;
    public static final int CardView_contentPaddingRight = 11;
    public static final int CardView_contentPaddingTop = 12;
    /**
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <tr><th>Attribute</th></tr>
     * <tr><td>{@link #CardView_android_minHeight android:minHeight}</td></tr>
     * <tr><td>{@link #CardView_android_minWidth android:minWidth}</td></tr>
     * <tr><td>{@link #CardView_cardBackgroundColor cardBackgroundColor}</td></tr>
     * <tr><td>{@link #CardView_cardCornerRadius cardCornerRadius}</td></tr>
     * <tr><td>{@link #CardView_cardElevation cardElevation}</td></tr>
     * <tr><td>{@link #CardView_cardMaxElevation cardMaxElevation}</td></tr>
     * <tr><td>{@link #CardView_cardPreventCornerOverlap cardPreventCornerOverlap}</td></tr>
     * <tr><td>{@link #CardView_cardUseCompatPadding cardUseCompatPadding}</td></tr>
     * <tr><td>{@link #CardView_contentPadding contentPadding}</td></tr>
     * <tr><td>{@link #CardView_contentPaddingBottom contentPaddingBottom}</td></tr>
     * <tr><td>{@link #CardView_contentPaddingLeft contentPaddingLeft}</td></tr>
     * <tr><td>{@link #CardView_contentPaddingRight contentPaddingRight}</td></tr>
     * <tr><td>{@link #CardView_contentPaddingTop contentPaddingTop}</td></tr>
     * </table>
     * @see #CardView_android_minHeight
     * @see #CardView_android_minWidth
     * @see #CardView_cardBackgroundColor
     * @see #CardView_cardCornerRadius
     * @see #CardView_cardElevation
     * @see #CardView_cardMaxElevation
     * @see #CardView_cardPreventCornerOverlap
     * @see #CardView_cardUseCompatPadding
     * @see #CardView_contentPadding
     * @see #CardView_contentPaddingBottom
     * @see #CardView_contentPaddingLeft
     * @see #CardView_contentPaddingRight
     * @see #CardView_contentPaddingTop
     */
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f040049, 0x7f04004a, 0x7f04004b, 0x7f04004c, 0x7f04004d, 0x7f04004e, 0x7f040079, 0x7f04007a, 0x7f04007b, 0x7f04007c, 0x7f04007d
    };

    private styleable() {}
  }
}
