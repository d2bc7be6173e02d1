package com.mapswithme.maps.api;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int background_pattern = 2131230805;
    public static final int btn_back_gray = 2131230807;
    public static final int btn_back_gray_active = 2131230808;
    public static final int btn_back_green = 2131230809;
    public static final int btn_back_green_active = 2131230810;
    public static final int btn_gray_selector = 2131230811;
    public static final int btn_green_selector = 2131230812;
    public static final int gray = 2131230902;
    public static final int green = 2131230903;
    public static final int overflow = 2131231154;
    public static final int pattern = 2131231155;
    public static final int shadow = 2131231207;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_pro = 2131296367;

    private id() {}
  }

  public static final class layout {
    public static final int dlg_install_mwm = 2131492912;

    private layout() {}
  }

  public static final class string {
    public static final int down_pro = 2131624210;
    public static final int mwm_should_be_installed = 2131624298;
    public static final int url_pro = 2131624368;

    private string() {}
  }

  public static final class style {
    public static final int promoButton = 2131689871;

    private style() {}
  }

}
