/*
 * Parcelable.Creator that rebuilds a NetTypePPPoEEntity through its Parcel constructor. The
 * untyped interface methods delegate to the typed ones, and newArray returns an array of nulls of
 * the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.router.manager.netconfigure.NetTypePPPoEEntity;

public final class NetTypePPPoECreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEntityArray(size);
	}

	public NetTypePPPoEEntity createEntity(Parcel source) {
		return new NetTypePPPoEEntity(source);
	}

	public NetTypePPPoEEntity[] newEntityArray(int size) {
		return new NetTypePPPoEEntity[size];
	}

}
