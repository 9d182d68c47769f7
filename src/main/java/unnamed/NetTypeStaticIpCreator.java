/*
 * Parcelable.Creator that rebuilds a NetTypeStaticIpEntity through its Parcel constructor. The
 * untyped interface methods delegate to the typed ones, and newArray returns an array of nulls of
 * the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.router.manager.netconfigure.NetTypeStaticIpEntity;

public final class NetTypeStaticIpCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEntityArray(size);
	}

	public NetTypeStaticIpEntity createEntity(Parcel source) {
		return new NetTypeStaticIpEntity(source);
	}

	public NetTypeStaticIpEntity[] newEntityArray(int size) {
		return new NetTypeStaticIpEntity[size];
	}

}
