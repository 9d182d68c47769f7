/*
 * Carries PPPoE dial-up credentials, a username and a password, as two strings through a Parcel.
 * writeToParcel and the Parcel constructor must keep the same order, or the fields swap on the way
 * back.
 */
package com.galsaza.router.manager.netconfigure;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NetTypePPPoECreator;

/**
 * PPPoE拨号上网参数
 */
public class NetTypePPPoEEntity extends NetTypeEntity {
	/**
	 * A raw Creator built by NetTypePPPoECreator; Android uses the static CREATOR field to rebuild
	 * the entity from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new NetTypePPPoECreator();

	private String username;
	private String password;

	public NetTypePPPoEEntity() {
	}

	// Reads in the order writeToParcel writes.
	public NetTypePPPoEEntity(Parcel source) {
		username = source.readString();
		password = source.readString();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
		dest.writeString(password);
	}
}
