/*
 * Holds a float maximum and minimum, both 0 until set; nothing here keeps min at or below max.
 */
package com.galsaza.router.model.entity;

import com.galsaza.common.BaseEntity;

public class MaxMinValueEntity extends BaseEntity
{
  private float max;
  private float min;

  public float getMax()
  {
    return this.max;
  }

  public float getMin()
  {
    return this.min;
  }

  public void setMax(float max)
  {
    this.max = max;
  }

  public void setMin(float min)
  {
    this.min = min;
  }
}
