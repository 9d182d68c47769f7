/*
 * Carries a router firmware update offer as six strings: status, notes, name, new version, online
 * flag and device id. RouterCheckUpdateActivity receives it as an intent extra. The anonymous
 * CREATOR and writeToParcel must list the six fields in the same order.
 */
package com.galsaza.router.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.common.BaseEntity;

/**
 * 路由器固件升级信息
 */
public class RouterUpdateEntity extends BaseEntity {
	public static final Parcelable.Creator<RouterUpdateEntity> CREATOR = new Parcelable.Creator<RouterUpdateEntity>() {
		@Override
		public RouterUpdateEntity createFromParcel(Parcel source) {
			// Built through the no-argument constructor; the fields are assigned directly because
			// the creator is nested in the class.
			RouterUpdateEntity entity = new RouterUpdateEntity();
			entity.status = source.readString();
			entity.info = source.readString();
			entity.name = source.readString();
			entity.newVersion = source.readString();
			entity.online = source.readString();
			entity.deviceId = source.readString();
			return entity;
		}

		@Override
		public RouterUpdateEntity[] newArray(int size) {
			return new RouterUpdateEntity[size];
		}
	};

	private String status;
	private String info;
	private String name;
	private String newVersion;
	/**
	 * Kept as a string here, while DeviceEntity holds online as a boolean.
	 */
	private String online;
	private String deviceId;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the order status, info, name, newVersion, online, deviceId, and
		// createFromParcel reads the same sequence; swapping two writes here would, for example,
		// put the notes into name.
		dest.writeString(status);
		dest.writeString(info);
		dest.writeString(name);
		dest.writeString(newVersion);
		dest.writeString(online);
		dest.writeString(deviceId);
	}
}
