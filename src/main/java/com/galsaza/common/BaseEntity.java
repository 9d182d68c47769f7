/*
 * Gives entities an empty Parcelable and Serializable base that reports no content flags and
 * writes nothing to a parcel.
 */
package com.galsaza.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseEntity
  implements Parcelable, Serializable
{
  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags)
  {
  }
}
