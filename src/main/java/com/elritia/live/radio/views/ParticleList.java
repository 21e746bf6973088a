/*
 * Holds the falling icons of one GiftTrailRenderer in a Vector that the animation thread fills and
 * the renderer draws.
 */
package com.elritia.live.radio.views;

import java.util.Vector;

public final class ParticleList
{
  Vector particles;
  GiftTrailRenderer owner;
  
  public ParticleList(GiftTrailRenderer renderer)
  {
    this.particles = new Vector();
    this.owner = renderer;
  }
}
