package com.hello.scan;

public final class R {

  private R() {}

  public static final class raw {

    public static final int beep = 2131820544;

    private raw() {}
  }

}
