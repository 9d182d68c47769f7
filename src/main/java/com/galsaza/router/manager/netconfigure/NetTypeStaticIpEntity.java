/*
 * Carries the four settings of a static IP connection (address, netmask, DNS and gateway) as plain
 * strings, with no format check, and sends them through a Parcel.
 */
package com.galsaza.router.manager.netconfigure;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NetTypeStaticIpCreator;

/**
 * 静态IP上网参数
 */
public class NetTypeStaticIpEntity extends NetTypeEntity {
	public static final Parcelable.Creator CREATOR = new NetTypeStaticIpCreator();

	private String ipAddr;
	private String netmask;
	private String dns;
	private String gateway;

	public NetTypeStaticIpEntity() {
	}

	// Reads in the order writeToParcel writes.
	public NetTypeStaticIpEntity(Parcel source) {
		ipAddr = source.readString();
		netmask = source.readString();
		dns = source.readString();
		gateway = source.readString();
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getDns() {
		return dns;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads in the write order ipAddr, netmask, dns, gateway. Adding a
		// field means adding it at the same place in both.
		dest.writeString(ipAddr);
		dest.writeString(netmask);
		dest.writeString(dns);
		dest.writeString(gateway);
	}
}
