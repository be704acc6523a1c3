// Stand-in for PageIndicatorView's AnimationType (com.rd.animation.type).
package com.rd.animation.type;

public enum AnimationType {
  THIN_WORM
}
