/*
 * Holds no state: the constructor reads nothing from the Parcel and ignores the byte argument.
 */
package com.selvetec.android.datacollector.update;

import android.os.Parcel;

/**
 * Version settings of the collector; VersionConfigCreator makes them from a Parcel, which carries
 * no fields of them.
 */
public class VersionConfig
{
  public VersionConfig(Parcel parcel, byte unused)
  {
  }
}
