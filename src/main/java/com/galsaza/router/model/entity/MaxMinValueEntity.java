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

  public void setMax(float paramFloat)
  {
    this.max = paramFloat;
  }

  public void setMin(float paramFloat)
  {
    this.min = paramFloat;
  }
}
