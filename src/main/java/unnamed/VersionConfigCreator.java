/*
 * Parcelable creator for VersionConfig. It rebuilds an instance from a parcel through the
 * VersionConfig constructor that takes an extra byte argument, and it allocates VersionConfig
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvetec.android.datacollector.update.VersionConfig;

public final class VersionConfigCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    return new VersionConfig(parcel, (byte)0);
  }
  
  public final Object[] newArray(int size)
  {
    return new VersionConfig[size];
  }
}
